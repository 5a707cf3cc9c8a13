package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv2Expr_variable extends QTIv2expression {

	String identifier, itemIdentifier, outcomeIdentifier, weightIdentifier;
	float weight = 0;
	Vector weighted = new Vector();
	boolean  initExec = true;
	
	public QTIv2Expr_variable(QTIv2item owner, NBEasyXML itemXML, int idx)throws InvalidQTIv2Exception{
		super(owner, itemXML, idx);
	}

	public QTIv2Expr_variable(QTIv21test owner, NBEasyXML itemXML, int idx)throws InvalidQTIv2Exception{
		super(owner, itemXML, idx);
	}
	
	/**
	 * The identifier attribute is required. weightIdentifier is optional and stays null when
	 * absent.
	 */
	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception{
		if(!(itemXML.getAttribute(idx,"identifier")==null)){
			identifier = itemXML.getAttribute(idx,"identifier");
			if(itemXML.getAttribute(idx, "weightIdentifier")!=null){ 
				weightIdentifier = itemXML.getAttribute(idx, "weightIdentifier");
			}
			else weightIdentifier = null;
			
			// "item_outcome" refers to an outcome variable of another item
			if(identifier.contains("_")){
				// Only the first two segments are kept, so "a_b_c" gives item "a" and outcome "b".
				String [] values = identifier.split("_", -1);
				itemIdentifier = values[0];
				outcomeIdentifier = values[1];
			}
			else{
				itemIdentifier = null;
				outcomeIdentifier = null;
			}
			
			return true;
		} else throw new InvalidQTIv2Exception("identifier needed ");
	}
	
	/**
	 * True when any entry in weighted equals the item's identifier. An empty list gives false.
	 */
	public boolean checkWeighted(QTIv2item searchedItem){
		
		for(int index=0; index<weighted.size(); index++){
			if(weighted.get(index).equals(searchedItem.getIdentifier()))
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Looks up the referenced variable in the owning item or test, or in another item of the test
	 * @return a duplicate of the referenced variable
	 * @throws InvalidQTIv2Exception if the variable cannot be found
	 */
	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {		
		QTIv2variableDeclaration variable = null;
		
		weight = 0;
		if (itemIdentifier == null && outcomeIdentifier == null){	//Local variable
			// A test-owned expression reads the test's outcome variables. An item-owned one reads
			// the item's own variables.
			if(theItem == null) variable = theTest.getOutcomeVariable(identifier);
			if(theTest == null) variable = theItem.getVariable(identifier);
			if(weightIdentifier != null && theItem != null) theItem.setWeightIdentifier(weightIdentifier);
		}
		else{														//Element variable
			// Cross-item references resolve only for a test-owned expression, through the first
			// item findItem returns. A name whose first part names no item of the test, and any
			// name in an item, is the owner's own variable.
			if (theItem == null){
				Vector searchedItems = new Vector();
				if (theTest.findItem(itemIdentifier, searchedItems)){
					QTIv2item searchedItem = (QTIv2item) searchedItems.get(0);
					variable = searchedItem.getVariable(outcomeIdentifier);
					if(weightIdentifier!=null) searchedItem.setWeightIdentifier(weightIdentifier);
				} else variable = theTest.getOutcomeVariable(identifier);
			} else variable = theItem.getVariable(identifier);
		}
		
		if(variable == null) throw new InvalidQTIv2Exception("something horrible has gone wrong resolving variable "+identifier);
		return variable.getDuplicate();
	}
	
}
