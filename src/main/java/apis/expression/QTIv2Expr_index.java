/*
 * Builds an expression node from the item or test owner given to either constructor, both of which
 * pass their arguments straight to the superclass. parse reads no children and returns false, and
 * resolve throws InvalidQTIv2Exception whenever it is called.
 */
package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

public class QTIv2Expr_index extends QTIv2expression
{
  public QTIv2Expr_index(QTIv2item owner, NBEasyXML itemXML, int idx )
  throws InvalidQTIv2Exception
  {
    super(owner,itemXML,idx);
  }
  public QTIv2Expr_index(QTIv21test owner, NBEasyXML itemXML, int idx)
  throws InvalidQTIv2Exception
  {
    super(owner,itemXML,idx);
  }
  
  protected boolean parse(NBEasyXML itemXML, int idx)
  throws InvalidQTIv2Exception
  { return false; }
  
  public QTIv2variableDeclaration resolve()
  throws InvalidQTIv2Exception
  { 
    throw new InvalidQTIv2Exception("Unimplemented method QTIv2Expr_index.resolve() called.");
  }
}
