package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2responseDeclaration;
import apis.QTIv2variableDeclaration;

import java.util.Vector;

import nb_utils.NBEasyXML;

/**
 * Summary <br />
 * This expression takes two sub-expressions both with single numerical values as their result and returns float which is the first sub-expression divided by the second.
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
 * Both first and second sub-expression should have numerical result. Failure to identify the type of each sub-expression before evaluation is an error.
 * <br /><br />
 * Result type<br />
 * <br/>
 * float | null single 
 * 
 * <br /> <hr />
 * <em> The following notes refer to the above summary:</em>
 * <ul>
 * 		<li>Integer operands are divided as floats: the result is a float, 7 and 2 give 3.5.</li>
 * 		<li>If the second operand is 0 then the result is NULL.</li>
 * 		<li>Maximum and minimum values of the result resulting from the add operation are not explicitly specified. However,
 * 		 the reader should not assume that an application will support values outside of a reasonable range. For example,
 * 		 to avoid an application catastrophically exiting with an overflow condition when processing acceptable responses" may be considered.
 * 		</li>
 * </ul>
 */

public class QTIv2Expr_divide extends QTIv2expression {
	/**
	 * Child expressions in document order; resolve uses only the first two.
	 */
	Vector contents;
	public QTIv2Expr_divide(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		super(owner,itemXML,idx);	
	}
    
    public QTIv2Expr_divide(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
        super(owner,itemXML,idx);
    }
	
	protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { 
		contents=new Vector();
		QTIv2expression expr = null;
		int cidx=itemXML.findChildElement(idx);
		while(cidx!=-1) {
			
			// A test-owned expression with no item parses its children against the test, and an
			// item-owned one parses them against the item.
			if (theItem == null)
				expr=QTIv2expression.parseNew(theTest,itemXML,cidx);
			else if (theTest == null)
				expr=QTIv2expression.parseNew(theItem,itemXML,cidx);
			contents.add(expr);
			cidx=itemXML.findNextPeer(cidx);
		}
		return true;
	}

	public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
		float out=0;
		QTIv2variableDeclaration dividend;
		QTIv2variableDeclaration divisor;
		// Fewer than two children makes Vector.get throw ArrayIndexOutOfBoundsException, and
		// children after the second are never resolved.
		dividend=((QTIv2expression)contents.get(0)).resolve();
		divisor=((QTIv2expression)contents.get(1)).resolve();
		
		if (dividend==null || divisor==null) 
			throw new InvalidQTIv2Exception("Null QTIv2Variable while resolving divide");
		
		// Both operands go through toFloat, so integer operands are also divided as floats: 7 and
		// 2 give 3.5.
		Float tmpfloat1=dividend.toFloat();
		Float tmpfloat2=divisor.toFloat();
		
		// an operand without a float value gives a variable with no value set
		if(tmpfloat1==null || tmpfloat2==null )
				return new QTIv2responseDeclaration(null, 0, 4);
		
		out=tmpfloat1/tmpfloat2;
		// A zero divisor (1/0 gives Infinity, 0/0 NaN) or a result beyond float gives NULL.
		if (Float.isInfinite(out) || Float.isNaN(out))
			return new QTIv2responseDeclaration(null, 0, 4);
		// Uses the same declaration type as the no-value result above, so both outcomes share one
		// type.
		QTIv2variableDeclaration outvar=new QTIv2responseDeclaration(null, 0, 4);
		outvar.setValue(out);
		return outvar;
	} 

}
