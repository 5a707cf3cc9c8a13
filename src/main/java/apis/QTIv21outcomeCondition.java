package apis;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv21outcomeCondition implements QTIv2variableAction {
	QTIv21test theTest;
	Vector ifElseParts;
	
	public QTIv21outcomeCondition (QTIv21test owner){
		theTest = owner;
	}
		
	
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception{
		int cidx = itemXML.findChildElement(idx);
		ifElseParts = new Vector();

		// Each if part's parse returns its next sibling, so this consumes every child in order
		// until -1.
		while (cidx!=-1){
			QTIv21outcomeIfPart ifPart = new QTIv21outcomeIfPart(this.theTest);
			cidx=ifPart.parse(itemXML,cidx);
			ifElseParts.add(ifPart);
		}
		
		return (itemXML.findNextPeer(idx));
	}
	

	/**
	 * Stops at the first part that holds. Returns false when an exitTest in that part ended the
	 * test, else true, so the rules after the condition run.
	 */
	public boolean run() throws InvalidQTIv2Exception{
		// We find the if or else if condition that is true.
		boolean satisfied=false;
		int count=0;
		while (count<ifElseParts.size() && !satisfied) {
			satisfied = ((QTIv21outcomeIfPart)ifElseParts.get(count)).doIt();	
			count++;
		}
		if (satisfied) return theTest.continueTest;
		else return true;
	}

}
