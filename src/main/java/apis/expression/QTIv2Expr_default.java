package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

/**
 * Summary <br />
 * Look up a single value default value by identifier. The value of the associated defaultValue is used If the response value of the specified variable is null. 
 * <br /><br /> Special attributes: <br /> <br /> 
 * <table>
 *   <tr>
 *   	<td><b>identifier</b></td><td>identifier </td><td><em>Required</em></td>
 *   </tr>
 *   <tr>
 *   	<td colspan="3"> The identifier of a variable declared in the associated response or outcome declaration. </td>
 *   </tr>   
 * </table>   
 * <br /><br /> Standard attributes: <br /> <br /> 
 * 
 * <em>None.</em> 
 * <br /><br />
 * Expected context<br />
 * <br/>
 * Expected to be used in item level condition rules, or template processing rules. 
 * <br /><br />
 * Sub-expressions<br />
 * <br/>
 * None. 
 * <br /><br />
 * Result type<br />
 * <br/>
 * Depends upon the baseType of the associated defaultValue or NULL if no declaration is found with the given identifier or a defaultValue is not set for that declaration. 
 * 
 *
 */

public class QTIv2Expr_default extends QTIv2expression {
	
	/**
	 * An item or a test can own this expression; each constructor passes its owner and the element
	 * position to the shared super constructor.
	 */
	public QTIv2Expr_default(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		super(owner,itemXML,idx);	
	}
	
    public QTIv2Expr_default(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
        super(owner,itemXML,idx);
    }
	
	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		return false;
	}

	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		throw new InvalidQTIv2Exception("Unimplemented method QTIv2Expr_default.resolve() called."); //TODO: implement
	}

}
