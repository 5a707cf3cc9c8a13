/*
 * Compares two child expressions numerically and yields a boolean that is true when the first is
 * greater than or equal to the second. parse builds one sub-expression per child element, in
 * document order, against the item or the test owner and keeps them in contents. resolve needs
 * exactly two of them: it resolves both, converts them to Float, compares the float values and
 * prints both operands and the result to standard output.
 */
package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv2Expr_gte extends QTIv2expression
{
  /**
   * Sub-expressions in document order, filled by parse; resolve reads only positions 0 and 1.
   */
  Vector contents;
  public QTIv2Expr_gte(QTIv2item owner, NBEasyXML itemXML, int idx )
  throws InvalidQTIv2Exception
  {
    super(owner,itemXML,idx);
  }
  public QTIv2Expr_gte(QTIv21test owner, NBEasyXML itemXML, int idx)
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
      // A test-owned node has theItem null, so the child is parsed against the test.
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
    boolean out = false;
    // A child count other than two fails here rather than comparing part of the list. Example:
    // operands 2 and 2 give true; 1 and 2 give false.
    if(contents.size()==2)
    { 
      QTIv2variableDeclaration first = ((QTIv2expression)contents.get(0)).resolve();
      QTIv2variableDeclaration second = ((QTIv2expression)contents.get(1)).resolve();
      Float f1 = first.toFloat();
      Float f2 = second.toFloat();
      // an operand without a value gives a boolean without a value (NULL)
      if(f1==null || f2==null) return new QTIv2variableDeclaration(null, 0, 0);
      System.out.println("f1 : " + f1.floatValue());
      System.out.println("f2 : " + f2.floatValue());
      if(f1.floatValue()>=f2.floatValue()) 
      { out = true; }
      
      System.out.println("out "+out);
        
      return QTIv2variableDeclaration.newBooleanVar(out);
    }
    else 
    {
      throw new InvalidQTIv2Exception("can't resolve gt with less then two elements or with just one element");
    }
  }
}
