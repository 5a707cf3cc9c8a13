package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

/**
 * Summary <br />
 * Delete the subValue from the baseValue and return the result of the delete operation. 
 * <br /><br /> Special attributes: <br /> <br /> 
 * <em>None.</em> 
 * <br /><br /> Standard attributes: <br /> <br /> 
 * 
 * <em>None.</em> 
 * <br /><br />
 * Expected context<br />
 * <br/>
 * Any
 * <br /><br />
 * Sub-expressions<br />
 * <br/>
 * First sub-expression contributes the subValue whose type must be the same as the baseType of the second sub-expression. 
 * Second sub-expression should be a multiple or ordered container or NULL. 
 * <br /><br />
 * Result type<br />
 * <br/>
 * Same as the baseType of and cardinality of the second sub-expression. 
 * 
 *
 */
public class QTIv2Expr_delete extends QTIv2expression {
	/**
	 * needle is the first child, the value to remove; haystack is the second, the container.
	 */
	QTIv2expression needle;
	QTIv2expression haystack;
	public QTIv2Expr_delete(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		super(owner,itemXML,idx);	
	}
	
    public QTIv2Expr_delete(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
        super(owner,itemXML,idx);
    }
	

	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		// Only the first two children are read. Further children are ignored, and fewer than two
		// throws.
		int cidx=itemXML.findChildElement(idx);
		if (cidx!=-1) {
			if (theItem == null) needle=QTIv2expression.parseNew(theTest,itemXML,cidx);
			else needle=QTIv2expression.parseNew(theItem,itemXML,cidx);
			cidx=itemXML.findNextPeer(cidx);
			if (cidx!=-1) {
				if (theItem == null) haystack=QTIv2expression.parseNew(theTest,itemXML,cidx);
				else haystack=QTIv2expression.parseNew(theItem,itemXML,cidx);
			} else throw new InvalidQTIv2Exception("'haystack' expression missing in delete expression.");
		} else throw new InvalidQTIv2Exception("'needle' expression missing in delete expression.");
		return true;
	}

	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		// needle resolves before haystack, so exceptions surface in that order.
		QTIv2variableDeclaration del=needle.resolve();
		QTIv2variableDeclaration out=haystack.resolve();
		if (del==null || out==null) throw new InvalidQTIv2Exception("null pointer in delete - a nasty unexpected error!");
		
		// Do the delete operation...
		if (del.getType()!=out.getType()) throw new InvalidQTIv2Exception("delete element with different types");
		// The type check above runs even for a NULL needle. A NULL needle leaves the container
		// unchanged, and otherwise the haystack result is changed in place and returned.
		if (!del.isNull()) out.deleteParts(del);
		return out;
	}

}
