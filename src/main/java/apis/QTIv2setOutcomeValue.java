package apis;

import nb_utils.NBEasyXML;

/**
 * Sets an outcome variable of the owning item or test to the value of its expression.
 */
public class QTIv2setOutcomeValue implements QTIv2variableAction {
	QTIv2item theItem;
	QTIv21test theTest;
	QTIv2expression expr;
	String identifier;

	public QTIv2setOutcomeValue(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		theTest = owner;
		identifier = itemXML.getAttribute(idx, "identifier");
		expr = QTIv2expression.parseNew(owner, itemXML, expressionIndex(itemXML, idx));
	}

	public QTIv2setOutcomeValue(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		theItem = owner;
		identifier = itemXML.getAttribute(idx, "identifier");
		expr = QTIv2expression.parseNew(owner, itemXML, expressionIndex(itemXML, idx));
	}

	private static int expressionIndex(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		int exidx = itemXML.findChildElement(idx);
		if (exidx == -1) throw new InvalidQTIv2Exception("setOutcomeValue must contain an expression.");
		return exidx;
	}

	/**
	 * Resolves the expression on every call and always returns true.
	 */
	public boolean run() throws InvalidQTIv2Exception {
		if (theItem == null) theTest.setOutcomeVariable(identifier, expr.resolve());
		else theItem.setOutcomeVariable(identifier, expr.resolve());
		return true;
	}
}
