package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

/**
 * Summary <br />
 * This expression returns a boolean which is true if the duration of the expression identified by the first sub-expression is less than the 
 * duration of the expression identified by the second sub-expression. Otherwise it returns false.
 * <br /><br /> Special attributes: <br /> <br /> 
 * 
 * <em>None.</em> <br /><br /> Standard attributes: <br /> <br /> 
 * 
 * <em>None.</em> 
 * <br /><br />
 * Expected context<br />
 * <br/>
 * Expected to be used in item level condition rules, or template processing rules. 
 * <br /><br />
 * Sub-expressions<br />
 * <br/>
 * There must be two sub-expressions both evaluating to durations expressed in seconds. <br />
 * Failure to identify the type of each sub-expression before evaluation is an error. 
 * <br /><br />
 * Result type<br />
 * <br/>
 * boolean single 
 * <br/>
 * <hr />
 * <em>
 * 	<ul>
 * 		<li>
 * 			Each sub-expression MUST be considered to evaluate to a duration. 
 * 			Duration is expressed in seconds.
 * 		</li>
 * 		<li>
 * 			Where either one or both of the times specified by the sub-expression cannot be evaluated for example, 
 * 			due to an undefined outcomeVariable then such a determination is unknown. In this case the 
 * 			durationLT expression MUST be evaluated to null. 
 * 		</li>
 * 	</ul>
 * </em>
 *
 */

public class QTIv2Expr_durationLT extends QTIv2expression {

	/**
	 * An item or a test can own this expression; each constructor passes its owner and the element
	 * position to the shared super constructor.
	 */
	public QTIv2Expr_durationLT(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		super(owner,itemXML,idx);	
	}
	
    public QTIv2Expr_durationLT(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
        super(owner,itemXML,idx);
    }
	
	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		return false;
	}

	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		throw new InvalidQTIv2Exception("Unimplemented method QTIv2Expr_durationLT.resolve() called."); //TODO: implement
	}

}
