/*
 * Builds a logical negation node. parse stores the expression for the first child element, created
 * under the same item or test that owns this node. resolve evaluates that child and returns a
 * boolean variable holding the opposite of its truth value.
 */
package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

public class QTIv2Expr_not extends QTIv2expression{
	
	QTIv2expression content;

	public QTIv2Expr_not(QTIv2item owner, NBEasyXML itemXML, int idx)throws InvalidQTIv2Exception{
		super(owner, itemXML, idx);
	}
		
	public QTIv2Expr_not(QTIv21test owner, NBEasyXML itemXML, int idx)throws InvalidQTIv2Exception{
		super(owner, itemXML, idx);
	}

	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception{
		// Only the first child is taken and later siblings are never read, while an element with
		// no child at all is rejected with an exception.
		int cidx=itemXML.findChildElement(idx);
		if(cidx!=-1){
			if(theItem == null) content=parseNew(theTest, itemXML, cidx);
			else content=parseNew(theItem, itemXML, cidx);
			return true;
		} else throw new InvalidQTIv2Exception("empty not expression.");
	}

	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		if(content.resolve().isTrue()) return QTIv2variableDeclaration.newBooleanVar(false);
		else return QTIv2variableDeclaration.newBooleanVar(true);
	}


}
