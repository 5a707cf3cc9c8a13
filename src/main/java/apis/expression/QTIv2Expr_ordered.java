/*
 * Builds an ordered container node. parse gathers each child element, in document order, as an
 * expression owned by the same item or test. resolve evaluates the children one by one into a new
 * response declaration of ordered cardinality, and the first child's resolved type becomes the
 * type of the whole container.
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

public class QTIv2Expr_ordered extends QTIv2expression{

	/** holds the child expressions of the ordered container */
	Vector contents;

	public QTIv2Expr_ordered(QTIv2item owner, NBEasyXML itemXML, int idx)throws InvalidQTIv2Exception{
		super(owner, itemXML, idx);
	}
		
	public QTIv2Expr_ordered(QTIv21test owner, NBEasyXML itemXML, int idx)throws InvalidQTIv2Exception{
		super(owner, itemXML, idx);
	}

	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception{
		contents=new Vector();
		int cidx=itemXML.findChildElement(idx);
		while(cidx!=-1){
			QTIv2expression expr=null;
			
			if(theItem == null) expr = parseNew(theTest, itemXML, cidx);
			else expr = parseNew(theItem, itemXML, cidx);
						
			contents.add(expr);
			cidx=itemXML.findNextPeer(cidx);
		}
		return true;
	}

	/**
	 * Resolve ordered expression 
	 * @return a response declaration holding the values of all child expressions
	 * @throws InvalidQTIv2Exception
	 */
	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		QTIv2variableDeclaration tmp;
		if(contents==null||contents.size()==0) throw new InvalidQTIv2Exception("empty multiple element");
		// The first child is resolved on its own because its type is needed before the container
		// can be created.
		tmp=((QTIv2expression)contents.get(0)).resolve();
		
		// cardinality 2 is ordered, after QTI's single (0) and multiple (1)
		QTIv2variableDeclaration out=new QTIv2responseDeclaration(null,2,tmp.getType());
		out.setValue(tmp);
		// Later children go through setValue in document order, starting at index 1 because index
		// 0 was already stored above.
		for(int n=1;n<contents.size();n++){
		  	out.setValue(((QTIv2expression)contents.get(n)).resolve());
		}
		
		return out;
	}


}
