package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

/**
 * Summary <br />
 * This expression takes a list of zero or more sub-expressions each with a single valued result of the same type and returns true if 
 * at least min and no more than max of the sub-expressions are true. Otherwise it returns false.
 * 
 * <br /><br /> Special attributes: <br /> <br /> 
 * <table>
 *   <tr>
 *     <td><b>min</b></td><td>integer (≥0) 1</td>
 *     <td>Optional: The minimum number of sub-expressions that must be true. A default value of 1.</td>   
 *   </tr>
 *   <tr>
 *     <td><b>max</b></td><td>integer (≥0) null</td>
 *     <td>Optional: The maximum number of sub-expressions that must be true. Defaults to the number of sub-expressions.</td>   
 *   </tr>
 * </table> 
 * <br /><br /> Standard attributes: <br /> <br /> 
 * 
 * <em>None.</em> 
 * <br /><br />
 * Expected context<br />
 * <br/>
 * Depends on context 
 * <br /><br />
 * Sub-expressions<br />
 * <br/>
 * Any number of expressions having single cardinality with the same baseType. <br > Failure to identify the type of each 
 * sub-expression before evaluation is an error. 
 * <br /><br />
 * Result type<br />
 * <br/>
 * boolean single | null single 
 *
 *  <br/> <hr />
 *  <em> The following notes refer to the above summary:</em>
 *  <ul>
 *  	<li>This expression takes all of its sub-expressions and evaluates them in the normal way, first checking that they all have the same
 *  		baseType; It is an error if they do not. Collect all the results from each sub-expression, and count up how many were 'true'
 *  		and how many were 'false'. Next, compare that number of true results with the min and max integer attributes specified in this expression.
 *  		If at least min and not more than max sub-expressions were true then return the Boolean value true. Otherwise return the Boolean value false.
 *  	</li> 
 *  	<li>Where the evaluation of the min or max attribute results in nulls, the value of the specified attribute defaults to 1. If the max attribute 
 *  		is null then default its value to the number of sub-expressions. That is, behaviour is as if the expression was evaluated with these replacements. If min
 *  		is null then ignore it, and return false if the number of 'true' sub-expressions is greater than max. If max is null then ignore it, 
 *  		and return false if the number of 'true' sub-expressions is less than min. If both min and max are null then the result of the 
 *  		expression is NULL.
 *  	</li>
 *  	<li>min and max are evaluated at the point when the sub-expressions are evaluated. If after an assessmentTest is marked for a second time 
 *  	the values of a min or max subexpression change then this expression might give a different result.
 *  	</li> 
 * </ul>
 */

public class QTIv2Expr_anyN extends QTIv2expression {

	/**
	 * An item or a test can own this expression; each constructor passes its owner and the element
	 * position to the shared super constructor.
	 */
	public QTIv2Expr_anyN(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		super(owner,itemXML,idx);	
	}
	
    public QTIv2Expr_anyN(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
        super(owner,itemXML,idx);
    }
	
	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		return false;
	}

	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		throw new InvalidQTIv2Exception("Unimplemented method QTIv2Expr_anyN.resolve() called."); //TODO: implement 
	}

}
