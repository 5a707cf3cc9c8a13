/*
 * Converts the value of one child expression into a new float-holding response variable. parse
 * collects every child element as a sub-expression in contents, built against the item or the test
 * owner. resolve uses only index 0: it reads that operand through toFloat and returns a new
 * QTIv2responseDeclaration that carries the value, or carries none when the operand has no value.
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

public class QTIv2Expr_integerToFloat extends QTIv2expression
{
  /**
   * Child sub-expressions in document order; resolve reads only the first, and with no children
   * contents.get(0) throws ArrayIndexOutOfBoundsException.
   */
  Vector contents;
  public QTIv2Expr_integerToFloat(QTIv2item owner, NBEasyXML itemXML, int idx )
  throws InvalidQTIv2Exception
  {
    super(owner,itemXML,idx);
  }
  public QTIv2Expr_integerToFloat(QTIv21test owner, NBEasyXML itemXML, int idx)
  throws InvalidQTIv2Exception
  {
    super(owner,itemXML,idx);
  }
  
  protected boolean parse(NBEasyXML itemXML, int idx)
  throws InvalidQTIv2Exception
  { 
    contents = new Vector();
    QTIv2expression expr = null;
    for(int cidx = itemXML.findChildElement(idx);
        cidx != -1;
        cidx = itemXML.findNextPeer(cidx)
    )
    { 
      if(this.theItem==null)
      {
        expr = QTIv2expression.parseNew(this.theTest,itemXML,cidx);
      }
      else if(this.theTest==null)
      {
        expr = QTIv2expression.parseNew(this.theItem,itemXML,cidx);
      }
      contents.add(expr);
    }
    return true; 
  }
  
  public QTIv2variableDeclaration resolve()
  throws InvalidQTIv2Exception
  { 
    Float tmpfloat;
    float out = 0;
    
    // only the first child expression is converted
    QTIv2variableDeclaration value = ((QTIv2expression)contents.get(0)).resolve();
    // A null result from resolve is treated as an error, unlike a result that merely has no value,
    // which is handled below.
    if(value==null)
    {
      throw new InvalidQTIv2Exception("Null QTIv2Variable while resolving IntegerToFloat");
    }
    tmpfloat = value.toFloat();
    if(tmpfloat==null)
    {
      // no value: return a variable without a value set
      return new QTIv2responseDeclaration(null, 0, 4);
    }
    else 
    {
      out = tmpfloat.floatValue();
      // Example: an operand whose toFloat gives 7.0 yields a new variable whose value is set to
      // 7.0f.
      QTIv2variableDeclaration outvar = new QTIv2responseDeclaration(null, 0, 4);
      outvar.setValue(out);
      return outvar;
    }    
  }
}
