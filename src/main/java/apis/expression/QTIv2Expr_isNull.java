/*
 * Tests whether one child expression resolves to a variable that reports itself as null, and wraps
 * the answer in a boolean variable. parse requires at least one child element and keeps the first.
 * resolve delegates the check to the resolved variable's isNull.
 */
package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

public class QTIv2Expr_isNull extends QTIv2expression
{
  /**
   * The single operand set by parse; resolve dereferences it directly.
   */
  QTIv2expression content;
  public QTIv2Expr_isNull(QTIv2item owner, NBEasyXML itemXML, int idx )
  throws InvalidQTIv2Exception
  {
    super(owner,itemXML,idx);
  }
  public QTIv2Expr_isNull(QTIv21test owner, NBEasyXML itemXML, int idx)
  throws InvalidQTIv2Exception
  {
    super(owner,itemXML,idx);
  }
  
  protected boolean parse(NBEasyXML itemXML, int idx)
  throws InvalidQTIv2Exception
  {
    int cidx = itemXML.findChildElement(idx);
    // only the first child element is used
    if(cidx != -1)
    {
      // The child is parsed against the same owner, item or test.
      if(this.theItem==null) content = QTIv2expression.parseNew(this.theTest, itemXML, cidx);
      else content = QTIv2expression.parseNew(this.theItem, itemXML, cidx);
    }
    else
    {
      // An isNull element with no child elements is rejected while parsing instead of producing a
      // result.
      throw new InvalidQTIv2Exception("empty isNull expression.");
    }
    return true;
  
  }
  public QTIv2variableDeclaration resolve()
  throws InvalidQTIv2Exception
  {
    return QTIv2variableDeclaration.newBooleanVar(content.resolve().isNull());
  }
}
