/*
 * Compares exactly two child expressions using the first result's match method and returns a
 * boolean variable holding the outcome. parse builds a sub-expression for each child element
 * against the item or the test owner and rejects any count other than two, so resolve can index
 * positions 0 and 1 directly.
 */
package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv2Expr_match extends QTIv2expression
{
  Vector contents;
  public QTIv2Expr_match(QTIv2item owner, NBEasyXML itemXML, int idx )
  throws InvalidQTIv2Exception
  {
    super(owner,itemXML,idx);
  }
  public QTIv2Expr_match(QTIv21test owner, NBEasyXML itemXML, int idx)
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
      if(theItem==null) expr = QTIv2expression.parseNew(theTest,itemXML,cidx);
      else expr = QTIv2expression.parseNew(theItem,itemXML,cidx);
      contents.add(expr);
    }
    // Checking the count at parse time means a malformed match fails while being read rather than
    // later, when it is evaluated.
    if(contents.size()!=2)
    {
      throw new InvalidQTIv2Exception("match expression does not contain two expressions.");
    }
    return true; 
  }
  
  public QTIv2variableDeclaration resolve()
  throws InvalidQTIv2Exception
  { 
    assert(contents.size()==2);
    // The second operand is resolved before the first, so any side effects of resolving happen in
    // that order.
    QTIv2variableDeclaration second = ((QTIv2expression)contents.get(1)).resolve();
    QTIv2variableDeclaration first = ((QTIv2expression)contents.get(0)).resolve();
    // match is called on the first result with the second as its argument, so the first operand's
    // type decides how the comparison is made.
    if(first.match(second))
    {
      return QTIv2variableDeclaration.newBooleanVar(true);
    }
    else
    {
      return QTIv2variableDeclaration.newBooleanVar(false);
    }
  }
}
