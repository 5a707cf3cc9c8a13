/*
 * Gathers the values of several child expressions into one new response variable. parse turns each
 * child element into a sub-expression, in document order, built against the item or the test
 * owner. resolve resolves the sub-expressions in that same order, creates the result using the
 * type of the first resolved value, and passes every resolved value to setValue on that one
 * result.
 */
package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2responseDeclaration;
import apis.QTIv2variableDeclaration;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv2Expr_multiple extends QTIv2expression
{
	/**
	 * Child sub-expressions in document order; null until parse has run.
	 */
	Vector contents;
	public QTIv2Expr_multiple(QTIv2item owner, NBEasyXML itemXML, int idx )
		throws InvalidQTIv2Exception
	{
		super(owner,itemXML,idx);
	}
	public QTIv2Expr_multiple(QTIv21test owner, NBEasyXML itemXML, int idx)
	throws InvalidQTIv2Exception
	{
		super(owner,itemXML,idx);
	}
	
	protected boolean parse(NBEasyXML itemXML, int idx)
		throws InvalidQTIv2Exception
	{ 
		contents = new Vector();
		for(int cidx = itemXML.findChildElement(idx);
			cidx != -1;
			cidx = itemXML.findNextPeer(cidx)
			)
		{ 
			QTIv2expression expr;
			if(this.theItem==null) expr = QTIv2expression.parseNew(this.theTest,itemXML,cidx);
			else expr = QTIv2expression.parseNew(this.theItem,itemXML,cidx);
			contents.add(expr);
		}
		return true; 
	}

	public QTIv2variableDeclaration resolve()
	throws InvalidQTIv2Exception
	{
		QTIv2variableDeclaration tmp;
		// Both a null list and zero children fail here instead of producing an empty result.
		if((contents==null)||(contents.size()==0))
		{
			throw new InvalidQTIv2Exception("empty multiple element");
		}
	
		// the first element decides the base type of the result
		tmp = ((QTIv2expression)contents.get(0)).resolve();
	  QTIv2variableDeclaration out = new QTIv2responseDeclaration(null, 1, tmp.getType());
	  out.setValue(tmp);
	  // The loop starts at 1 because index 0 was resolved and passed to setValue above. Example:
	  // three children lead to setValue calls with the results of children 0, 1 and 2, in that
	  // order.
	  for(int n=1; n<contents.size(); n++)
	  {
	  	tmp = ((QTIv2expression)contents.get(n)).resolve();
	  	out.setValue(tmp);
	  }
	  return out;
	}
	
}
