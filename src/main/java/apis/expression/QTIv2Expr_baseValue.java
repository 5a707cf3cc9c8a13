package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

/**
 * Summary <br />
 * <br /> Special attributes: <br /> <br /> 
 * <table>
 * 	 <tr>
 *     <td><b>baseType</b></td><td>baseType </td><td><em>Required</em></td>
 *   </tr>
 *   <tr><td colspan="3"><b> A baseType.</b></td></tr>   
 * </table>  
 * <br /><br /> Standard attributes: <br /> <br /> 
 * 
 * <em>None They are already identified in the previous table.</em> 
 * <br /><br />
 * Expected context<br />
 * <br/>
 * Any context 
 * <br /><br />
 * Sub-expressions<br />
 * <br/>
 * <em>None.</em> <br/> <hr /> 
 * <br /><br />
 * Result type<br />
 * <br/>
 * As specified by baseType attribute. <br />
 * Single cardinality 
 *
 *  <br/> <hr />
 *  The following notes refer to the above summary:
 *  <ul>
 *  	<li>When using a baseValue expression, and the candidate's response is the empty string, or consists only of white space, then
 *  		treat the response as NULL. Otherwise return a new variable, having the type specified by the baseType, 
 *  		and the value of the operator content.
 *  	</li>
 *  	<li>The value part of equivalent <value> expressions in the specification of candidate response may be ignored; only the candidate's responses will be used.
 *  	</li>
 *  </ul>
 */

public class QTIv2Expr_baseValue extends QTIv2expression {
	/**
	 * Built once in parse and returned by every resolve.
	 */
	QTIv2variableDeclaration content;

	public QTIv2Expr_baseValue(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		super(owner,itemXML,idx);	
	}    
    
    public QTIv2Expr_baseValue(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
        super(owner,itemXML,idx);
    }
    
	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		// The declared baseType fixes the variable type once, at parse time.
		int type=QTIv2variableDeclaration.identifyType(itemXML.getAttribute(idx,"baseType"));
		content=new QTIv2variableDeclaration(null,0,type);
		// The element's text content becomes the value.
		content.setValue(itemXML.getContent(idx));
		return true;
	}

	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		// Returns the instance built in parse rather than a copy, so every resolve of this
		// expression yields the same object.
		return this.content; // Seems too easy! How about some sanity checking on the value of the variable? 
	}

}
