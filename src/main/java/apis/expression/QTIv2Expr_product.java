/*
 * Builds a multiplication node. parse collects every child element as an expression, and resolve
 * multiplies their numeric values as floats. The result is an integer variable (type 6) when every
 * child resolves to type 6, and a float variable (type 4) otherwise.
 */
package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv2Expr_product extends QTIv2expression{
	
	Vector contents;

	public QTIv2Expr_product(QTIv2item owner, NBEasyXML itemXML, int idx)throws InvalidQTIv2Exception{
		super(owner, itemXML, idx);
	}
		
	public QTIv2Expr_product(QTIv21test owner, NBEasyXML itemXML, int idx)throws InvalidQTIv2Exception{
		super(owner, itemXML, idx);
	}


	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception{
		contents=new Vector();
		QTIv2expression expr = null;
		int cidx=itemXML.findChildElement(idx);
		while(cidx!=-1){
			// A test-owned node parses its children under the test, and an item-owned node parses
			// them under the item.
			if(theItem == null) expr = parseNew(theTest, itemXML, cidx);
			else if(theTest == null) expr = parseNew(theItem, itemXML, cidx);
			contents.add(expr);
			cidx=itemXML.findNextPeer(cidx);
		}
		return true;
	}

	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		float out=0;
		boolean isInt = true;
		for(int n=0;n<contents.size();n++){
		  	QTIv2variableDeclaration tmpvar=((QTIv2expression)contents.get(n)).resolve();
		  	if(tmpvar == null) throw new InvalidQTIv2Exception("Null QTIv2Variable while resolving product");
		  	if(tmpvar.getType() != 6) isInt = false;
		  	
		  	Float tmpfloat = tmpvar.toFloat();
		  	// The first factor seeds the product instead of being multiplied into 0. For children
		  	// 2, 3 and 4, out goes 2, then 6, then 24.
		  	if(n==0) out = tmpfloat;
		  	else out *= tmpfloat;
		}	
		
		QTIv2variableDeclaration outvar;
		if(isInt) outvar = new QTIv2variableDeclaration(null, 0, 6); //if no float present, result will be integer 
	  	else outvar = new QTIv2variableDeclaration(null, 0, 4); //or else float
	  	
	  	outvar.setValue(out);
	  	return outvar;
	}

}
