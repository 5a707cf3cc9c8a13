/*
 * Builds a logical OR node over any number of child expressions. parse collects every child
 * element in document order into contents, and resolve evaluates them all and returns a boolean
 * variable that is true if any child is true.
 */
package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv2Expr_or extends QTIv2expression{
	
	Vector contents;

	public QTIv2Expr_or(QTIv2item owner, NBEasyXML itemXML, int idx)throws InvalidQTIv2Exception{
		super(owner, itemXML, idx);
	}
		
	public QTIv2Expr_or(QTIv21test owner, NBEasyXML itemXML, int idx)throws InvalidQTIv2Exception{
		super(owner, itemXML, idx);
	}

	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception{
		contents=new Vector();
		int cidx=itemXML.findChildElement(idx);
		while(cidx!=-1){
			QTIv2expression expr;
			if(theItem == null) expr=parseNew(theTest, itemXML, cidx);
			else expr=parseNew(theItem, itemXML, cidx);
			contents.add(expr);
			cidx=itemXML.findNextPeer(cidx);
		}
		return true;
	}

	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		boolean out=false;
		// Because |= is applied to a value already computed by the call, every child is resolved
		// even after one is true; with no children the result stays false.
		for(int n=0;n<contents.size();n++) out|=((QTIv2expression)contents.get(n)).resolve().isTrue();
		return QTIv2variableDeclaration.newBooleanVar(out);
	}


}
