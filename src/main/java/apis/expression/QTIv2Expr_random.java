/*
 * Picks one value at random from a container. parse stores the expression for the first child
 * element, and resolve evaluates it and copies one of its values, chosen uniformly by index, into
 * a new single-cardinality response declaration of the same type.
 */
package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2responseDeclaration;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

public class QTIv2Expr_random extends QTIv2expression{

	QTIv2expression content;

	public QTIv2Expr_random(QTIv2item owner, NBEasyXML itemXML, int idx)throws InvalidQTIv2Exception{
		super(owner, itemXML, idx);
	}
		
	public QTIv2Expr_random(QTIv21test owner, NBEasyXML itemXML, int idx)throws InvalidQTIv2Exception{
		super(owner, itemXML, idx);
	}

	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception{
		int cidx=itemXML.findChildElement(idx);
		if(cidx!=-1){
			if(theItem == null) content=parseNew(theTest, itemXML, cidx);
			else content=parseNew(theItem, itemXML, cidx);
			return true;
		} else throw new InvalidQTIv2Exception("empty random expression.");
	}
	
	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		QTIv2variableDeclaration in = content.resolve();
		QTIv2variableDeclaration out = new QTIv2responseDeclaration(null, 0, in.getType());
		
		int sz = in.getSize();
		double rnd = Math.random();
		// Math.random returns a value in [0,1), so with sz=3 and rnd=0.7 the index is
		// floor(2.1)=2; the check below keeps ch below sz.
		int ch = (int)Math.floor( rnd*sz);
		if(ch == sz) ch--;
		out.setValue(in.getStringValue(ch)); //value at random valueNumber
		
		return out;
	}

}
