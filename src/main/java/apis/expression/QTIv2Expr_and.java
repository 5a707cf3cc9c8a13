package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import java.util.Vector;

import nb_utils.NBEasyXML;

/**
 * Summary <br />
 * This 'valued' expression takes zero or more child expressions, each with single data value as their result and returns 
 * boolean that is true if all the sub-expressions are true, and otherwise false. 
 * 
 * <br /><br /> Special attributes: <br /> <br /> 
 * 
 * <em>None.</em> <br /><br /> Standard attributes: <br /> <br /> 
 * 
 * <em>None.</em> 
 * <br /><br />
 * Expected context<br />
 * <br/>
 * Depends on context 
 * <br /><br />
 * Sub-expressions<br />
 * <br/>
 * Expressions expecting a single value, or within an expression evaluating to a single value, which
 * will return a boolean.<br />Failure to identify the type of each sub-expression before evaluation
 * is an error. 
 * <br /><br />
 * Result type<br />
 * <br/>
 * boolean single | null single 
 * 
 *
 */

public class QTIv2Expr_and extends QTIv2expression {
	/**
	 * Child expressions in document order; only parse fills it.
	 */
	Vector contents;
	
	public QTIv2Expr_and(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		super(owner,itemXML,idx);	
	}
	
    public QTIv2Expr_and(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
        super(owner,itemXML,idx);
    }
	
	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { 
		// A fresh Vector on each parse, so parsing again replaces the children instead of adding
		// to them.
		contents=new Vector();
		int cidx=itemXML.findChildElement(idx);
		while(cidx!=-1) {
			QTIv2expression expr;
			if (theItem == null) expr=QTIv2expression.parseNew(theTest,itemXML,cidx);
			else expr=QTIv2expression.parseNew(theItem,itemXML,cidx);
			contents.add(expr);
			cidx=itemXML.findNextPeer(cidx);
		}
		return true;
	}

	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		// Starts at true, so an and with no children resolves to true.
		boolean out=true;
		// The &= operator does not short-circuit: every child is resolved even after one is false,
		// so an exception from a later child still propagates.
		for(int n=0; n<contents.size(); n++) out&=(((QTIv2expression)contents.get(n)).resolve().isTrue());
		return QTIv2variableDeclaration.newBooleanVar(out);
	}

}
