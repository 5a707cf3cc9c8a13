package apis;

import nb_utils.NBEasyXML;

public class QTIv21outcomeIfPart {
	QTIv21test theTest;
	QTIv2expression logic;
	QTIv21outcomeProcessing outActions;
	
	public QTIv21outcomeIfPart (QTIv21test owner){
		theTest = owner;
	}
	
	
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception{
		int ifType, cidx;
		ifType = QTIv2define.identify(itemXML.getName(idx));
		assert(ifType==QTIv2define.QTIv21_outcomeIf||ifType==QTIv2define.QTIv21_outcomeElseIf||ifType==QTIv2define.QTIv21_outcomeElse);
		cidx = itemXML.findChildElement(idx);
		// The else part has no condition expression
		if (ifType!=QTIv2define.QTIv21_outcomeElse) {
			logic=QTIv2expression.parseNew(theTest,itemXML,cidx);
			// Any actions start at the sibling after the condition expression.
			cidx= itemXML.findNextPeer(cidx);
		}
		// With no further child the part has no actions, and doIt only evaluates the condition.
		if (cidx!=-1){
			outActions = new QTIv21outcomeProcessing(this.theTest);
			outActions.parse(itemXML,cidx);
		}
		return itemXML.findNextPeer(idx);
	}
	
	/**
	 * Checks if the outcome condition is fulfilled and run the outcome processing if it is
	 */
	public boolean doIt() throws InvalidQTIv2Exception {
		// A part with no logic, the else part, is always satisfied.
		if (logic==null || logic.resolve().isTrue()) {
			if (outActions!=null) {
				outActions.run();
			}		
			return true;
		}
		else return false;
	}
	
}
