package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

/**
 * Summary <br />
 * This expression takes one sub-expression and returns a boolean that is true if the sub-expression evaluates to NULL or a container with no values. 
 * If the sub-expression returns a base-types boolean then it returns true if the expression has the value NULL only. 
 * <br /><br /> Special attributes: <br /> <br /> 
 * 
 * <em>None.</em> <br /><br /> Standard attributes: <br /> <br /> 
 * 
 * <em>None.</em> 
 * <br /><br />
 * Expected context<br />
 * <br/>
 *  Depends on context 
 * <br /><br />
 * Sub-expressions<br />
 * <br/> 
 *  Any can be used as sub-expression to the empty valued expression.<br />
 * Failure to identify the type of each sub-expression before evaluation is an error. 
 * <br /><br />
 * Result type<br />
 * <br/>
 * boolean single 
 */

public class QTIv2Expr_empty extends QTIv2expression {

	/**
	 * An item or a test can own this expression; each constructor passes its owner and the element
	 * position to the shared super constructor.
	 */
	public QTIv2Expr_empty(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		super(owner,itemXML,idx);	
	}
	
    public QTIv2Expr_empty(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
        super(owner,itemXML,idx);
    }
	
	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		return false;
	}

	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		throw new InvalidQTIv2Exception("Unimplemented method QTIv2Expr_empty.resolve() called."); //TODO: implement
	}

}
