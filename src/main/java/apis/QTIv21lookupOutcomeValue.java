/*
 * Sets an outcome variable from an expression during outcome processing. Each constructor binds it
 * to one owner, an item or a test, and parses its expression child. run resolves that expression
 * anew on each call and stores the result under identifier in whichever owner was set.
 */
package apis;

import nb_utils.NBEasyXML;

public class QTIv21lookupOutcomeValue implements QTIv2variableAction {
	QTIv2item theItem;
	QTIv21test theTest;
	QTIv2expression expr;
	String identifier;
	
	public QTIv21lookupOutcomeValue(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
	{
		this.theItem = owner;
        identifier = itemXML.getAttribute(idx,"identifier");
		int exidx;
		// The expression must be the first child element.
		exidx = itemXML.findChildElement(idx);
		if(exidx==-1)
			throw new InvalidQTIv2Exception("setOutcomeValue must contain an expression.");
		expr = QTIv2expression.parseNew(theItem, itemXML,exidx);
		if(expr==null)
			throw new InvalidQTIv2Exception("setOutcomeValue must contain an expression.");			
	}
	
	public QTIv21lookupOutcomeValue(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
	{
		this.theTest = owner;
		
        identifier = itemXML.getAttribute(idx,"identifier");
        
		int exidx;
		exidx = itemXML.findChildElement(idx);
		if(exidx==-1)
			throw new InvalidQTIv2Exception("lookupOutcomeValue must contain an expression.");
		expr = QTIv2expression.parseNew(theTest, itemXML,exidx);
		if(expr==null)
			throw new InvalidQTIv2Exception("lookupOutcomeValue must contain an expression.");			
	}	
	
	
	/**
	 * Always returns true, so an enclosing outcomeProcessing moves on to its next action.
	 */
	public boolean run() throws InvalidQTIv2Exception {
		if(theItem==null) {
			this.theTest.setOutcomeVariable(identifier, expr.resolve());  
		} else if(theTest==null) {
			this.theItem.setOutcomeVariable(identifier, expr.resolve());
		}
		return true;
	}

}
