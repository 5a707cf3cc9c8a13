package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2responseDeclaration;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

/**
 * Summary <br />
 * Look up a single value response declaration's correct response by identifier. Take the value of the correctResponse element associated with the response 
 * declaration with responseIdentifier equal to the value of the identifier attribute of this <i>correct</i> expression and return a copy of the appropriate value for the response 
 * variable. 
 * <br /><br /> Special attributes: <br /> <br /> 
 * <table>
 *   <tr>
 *     <td><b>identifier</b></td><td>identifier </td><td><em>Required</em></td>
 *   </tr>
 *   <tr><td colspan="3"><b> A response identifier.</b></td></tr>   
 * </table> 
 * <br /><br /> Standard attributes: <br /> <br /> 
 * 
 * <em>None.</em> <br/><hr /><br />
 * 
 * Expected context<br />
 * <br/>
 * Item level condition rules, or template processing rules. 
 * <br /><br />
 * Sub-expressions<br />
 * <br/>
 * None. 
 * <br /><br />
 * Result type<br />
 * <br/>
 * Depends upon the result type of the referenced responseDeclaration's correct value.  
 * <br/> <hr />
 *  <em> The following notes refer to the above summary: </em>
 *  <ul>
 *  	<li>If the expression is evaluated with outcomes set to their initial values, and/or responses set to NULL (for example, prior to any interaction with the candidate), then this rule will resolve to NULL. 
 *  		In such a situation, the 'correctness' of a response cannot be confirmed and so the result is undefined, not false. The result is likely to be (but is not limited to) the NULL value.
 *  	</li>
 *  </ul>
 */

public class QTIv2Expr_correct extends QTIv2expression {
	String identifier;	
	public QTIv2Expr_correct(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		super(owner,itemXML,idx);	
	}

    public QTIv2Expr_correct(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
        super(owner,itemXML,idx);
    }
	
	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		identifier=itemXML.getAttribute(idx,"identifier");
		assert (identifier!="");
		return true;
	}

	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		// The identifier is looked up through the owning item.
		QTIv2variableDeclaration var=theItem.getVariable(identifier);
		if (var==null) throw new InvalidQTIv2Exception("something horrible has gone wrong resolving variable "+identifier);
		// The cast requires the identifier to name a response declaration; any other kind of
		// declaration throws ClassCastException.
		QTIv2variableDeclaration cor=((QTIv2responseDeclaration)var).getCorrect();
		// A response declaration without a correct value is an error, not a NULL result.
		if (cor==null) throw new InvalidQTIv2Exception("Failed to get correct value for variable "+identifier);
		// A copy, so an operator that changes its operand in place leaves the declaration intact.
		return cor.getDuplicate();
	}

}
