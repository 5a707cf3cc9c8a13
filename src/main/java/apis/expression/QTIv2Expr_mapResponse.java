/*
 * Looks up a response variable named by the identifier attribute of a mapResponse element and
 * returns the result of that variable's own mapResponse. parse checks the element name and reads
 * the identifier once. resolve fetches the variable from the owning item on each call.
 */
package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2item;
import apis.QTIv2responseDeclaration;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

public class QTIv2Expr_mapResponse extends QTIv2expression
{
  String identifier;
  public QTIv2Expr_mapResponse(QTIv2item owner, NBEasyXML itemXML, int idx )
  throws InvalidQTIv2Exception
  {
    super(owner,itemXML,idx);
  }
  public QTIv2Expr_mapResponse(QTIv21test owner, NBEasyXML itemXML, int idx)
  throws InvalidQTIv2Exception
  {
    super(owner,itemXML,idx);
  }
  
  protected boolean parse(NBEasyXML itemXML, int idx)
  throws InvalidQTIv2Exception
  { 
    // The element at idx must itself be named mapResponse; any other name fails parsing.
    if(itemXML.getName(idx).equals("mapResponse"))
    {
      identifier = itemXML.getAttribute(idx,"identifier");
      // An empty identifier is rejected while parsing, so resolve always has a non-empty name to
      // look up.
      if(identifier.length()==0)
      {
        throw new InvalidQTIv2Exception("Invalid or no identifier in mapResponse");
      }
    }
    else 
    { throw new InvalidQTIv2Exception("Something went wrong reading mapResponse"); }
    return true; 
  }
  
  public QTIv2variableDeclaration resolve()
  throws InvalidQTIv2Exception
  { 
    // The lookup goes through theItem only, so the variable must be found on the owning item.
    QTIv2variableDeclaration variable = theItem.getVariable(identifier);
    if(variable==null)
    { 
      throw new InvalidQTIv2Exception("Something horrible has gone wrong resolving variable "+identifier); 
    }
    // The cast requires the found variable to be a QTIv2responseDeclaration; any other subclass
    // raises ClassCastException.
    return ((QTIv2responseDeclaration)variable).mapResponse();
  }
}
