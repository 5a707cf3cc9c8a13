/*
 * Parses a run of outcome rules into action objects and runs them in order against the owning
 * test. Nested outcomeConditions parse their own if parts, and those build further instances of
 * this class, so an exitTest can sit at any depth. An exitTest that returns false stops run and
 * clears the test's continueTest flag, which lets an enclosing outcomeCondition pass the stop
 * upward.
 */
package apis;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv21outcomeProcessing{
	
	QTIv21test theTest;
	Vector outActions;
	
	public QTIv21outcomeProcessing(QTIv21test owner){
		theTest = owner;
	}
	

	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		
		// The list is rebuilt on each parse, so a second parse drops the earlier actions.
		outActions = new Vector();
		int cidx, id;
		// An outcomeProcessing element holds its rules; an if part hands in its first rule itself.
		if (QTIv2define.identify(itemXML.getName(idx)) == QTIv2define.QTIv21_outcomeProcessing)
			cidx=itemXML.findChildElement(idx);
		else
			cidx=idx;
        
		// Each case moves cidx on to the next sibling, either directly or through the value an
		// outcomeCondition's parse returns.
		while(cidx != -1)
        {
        	id = QTIv2define.identify(itemXML.getName(cidx));
			// Could be a rule
			switch(id)
			{
			case QTIv2define.QTIv2_setOutcomeValue:
				outActions.add(new QTIv2setOutcomeValue(this.theTest,itemXML,cidx));
				cidx=itemXML.findNextPeer(cidx);
				break;
			case QTIv2define.QTIv21_lookupOutcomeValue:
				outActions.add(new QTIv21lookupOutcomeValue(this.theTest,itemXML,cidx));
				cidx=itemXML.findNextPeer(cidx);
				break;				
			case QTIv2define.QTIv2_externalResponseProcessing:
				throw new InvalidQTIv2Exception("externalResponseProcessing is not supported by APIS.");
			case QTIv2define.QTIv21_exitTest:
				outActions.add(new ExitTest());
				cidx=itemXML.findNextPeer(cidx);
				break;
			case QTIv2define.QTIv21_outcomeCondition:
				QTIv21outcomeCondition oc = new QTIv21outcomeCondition (this.theTest);
				cidx = oc.parse(itemXML,cidx);
				outActions.add(oc);
				break;
			default:
                  throw new InvalidQTIv2Exception("Unexpected "+itemXML.getName(cidx)+" in response processing.");
			}
			
		}

		return itemXML.findNextPeer(idx);
	}
	
	

	/**
	 * Runs actions in order and stops after the first that returns false: an exitTest, or an
	 * outcomeCondition whose matched part ran one.
	 */
	public boolean run() throws InvalidQTIv2Exception
	{
		boolean result = true;
		for(int pos = 0 ; pos < outActions.size() && result ; pos++){
			result = ((QTIv2variableAction)(outActions.get(pos))).run();
			// A finishing reason is recorded whenever an ExitTest action runs, but continueTest is
			// cleared only when that action returned false.
			if (outActions.get(pos).getClass().getCanonicalName().equals("apis.ExitTest")){
				if (!result)  
					theTest.continueTest=false;
				this.theTest.finishingReason = "EXIT TEST CONDITION ACCOMPLISHED";
			}
		}
		return result;
	}	

}
