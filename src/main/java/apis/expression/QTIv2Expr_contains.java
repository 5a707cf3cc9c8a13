package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

/**
 * Summary <br />
 * This 'single valued' expression looks for a given value within a container and returns a boolean.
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
 * Two expressions both with a single baseType.<br />
 * The first sub-expression must be a singleOrNull; the second must be a multipleOrNull or be of the same single baseType as the first sub-expression. <br />
 * Failure to identify the type of each sub-expression before evaluation is an error. 
 * <br /><br />
 * Result type<br />
 * <br/>
 * boolean single | null single 
 * 
 *
 */

public class QTIv2Expr_contains extends QTIv2expression {

	/**
	 * An item or a test can own this expression; each constructor passes its owner and the element
	 * position to the shared super constructor.
	 */
	public QTIv2Expr_contains(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		super(owner,itemXML,idx);	
	}
	
    public QTIv2Expr_contains(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
        super(owner,itemXML,idx);
    }
	
	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		return false;
	}

	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		throw new InvalidQTIv2Exception("Unimplemented method QTIv2Expr_contains.resolve() called."); //TODO: implement
	}

}
