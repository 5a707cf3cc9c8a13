/*
 * Builds an addition node. parse collects every child element as an expression owned by the same
 * test or item, and resolve adds their numeric values as floats. A child whose resolved variable
 * has related item variables contributes the sum of those instead of its own value. The result is
 * integer type 6 only if each child resolves to type 6, and float type 4 otherwise.
 */
package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2responseDeclaration;
import apis.QTIv2variableDeclaration;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv2Expr_sum extends QTIv2expression{
	
	Vector contents, contentItem, contentTest;
	
	public QTIv2Expr_sum(QTIv2item owner, NBEasyXML itemXML, int idx)throws InvalidQTIv2Exception{
		super(owner, itemXML, idx);
	}
		
	public QTIv2Expr_sum(QTIv21test owner, NBEasyXML itemXML, int idx)throws InvalidQTIv2Exception{
		super(owner, itemXML, idx);
	}

	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception{
		contents=new Vector();
		QTIv2expression expr = null;
		
		int cidx=itemXML.findChildElement(idx);
		while(cidx!=-1){
			if(theItem == null){
				expr = parseNew(theTest, itemXML, cidx);
			}
			else if(theTest == null){
				expr = parseNew(theItem, itemXML, cidx);
			}
							
			contents.add(expr);
			cidx=itemXML.findNextPeer(cidx);
		}
		return true;
	}

	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		float out=0;
		QTIv2variableDeclaration outvar = null;
		boolean isInt = true;
		for(int n=0;n<contents.size();n++){
		  	QTIv2variableDeclaration tmpvar=((QTIv2expression)contents.get(n)).resolve();
		  	if(tmpvar == null) throw new InvalidQTIv2Exception("Null QTIv2Variable while resolving sum");
		  	// Only the child's own type is checked here, so the types of its related variables do
		  	// not change isInt.
		  	if(tmpvar.getType() != 6) isInt = false;
		  		  	
		  	if(tmpvar.getRelatedItemsVarDec().size()>0)
		  	{
		  		QTIv2variableDeclaration aux = null;
		  		Vector related = tmpvar.getRelatedItemsVarDec();
		  		for(int i=0; i<tmpvar.getRelatedItemsVarDec().size(); i++)
		  		{
		  			aux = (QTIv2variableDeclaration) related.get(i);
		  			Float tmpfloat = aux.toFloat();
		  			// Any value with no float form ends the sum early and returns a fresh float
		  			// response declaration of single cardinality instead of a partial total.
		  			if (tmpfloat == null) return new QTIv2responseDeclaration(null,0,4);
		  			out+=tmpfloat;
		  		}
		  	}
		  	else
		  	{
		  		Float tmpfloat = tmpvar.toFloat();
		  		if (tmpfloat == null) return new QTIv2responseDeclaration(null,0,4);
		  		
		  		out+=tmpfloat;
		  	}
	  	}
		
	  	if(isInt) outvar = new QTIv2variableDeclaration(null, 0, 6); //if no float present, result will be integer 
	  	else outvar = new QTIv2variableDeclaration(null, 0, 4); //or else float
	  	
	  	// Children 2 and 3, both of type 6, give the integer 5, while children 2 and 1.5 give the
	  	// float 3.5.
	  	outvar.setValue(out);
	  	return outvar;
	}

}
