/*
 * Defines the shared state and operations of assessment section parts. Subclasses supply
 * rendering, item lookup, form handling and result counts, and a test part calls these on each of
 * its parts. The base parse only reads the required and fixed flags, and findRelatedVar does
 * nothing unless it is overridden.
 */
package apis;

import java.util.Vector;

import nb_utils.NBEasyXML;

/**
 * Base class for the parts of an assessment section.
 */
public abstract class QTIv21sectionPart
{
  
  QTIv21test theTest;
  Vector parts;
  String rawXML;
  NBEasyXML itemXML;
  protected boolean required;
  protected boolean fixed;
  public Vector preCondition;
  public Vector branchRule;
  
  // If true,the session of the assessment section must be terminated
  protected boolean endSection;
  protected String finishingReason;
  public int page_num;
  public int page_set_size;
  int init_part, fin_part;
  
  
  public QTIv21sectionPart(QTIv21test owner)
  {
	  
    this.theTest = owner;
    required=false;
    fixed=false;
    endSection = false;
    page_num = 0;
    page_set_size = 10;
        
  }

  /**
   * Parses the raw XML but leaves theTest null and page_num and page_set_size at zero, unlike the
   * owner constructor.
   */
  public QTIv21sectionPart(String nItemXML)
  {
	  rawXML = nItemXML;
	  itemXML = new NBEasyXML(nItemXML);
  }
  
  public abstract void setProcessedItems(UserTestCase processedItems);

  public abstract void setItemsToProcess(String buffer);
  
  public abstract void addFormDataValue(String fieldName, String value);
  
  public abstract boolean findItem(String iName, Vector target);
  
  public void findRelatedVar(String varIdentifier, String includeCategory, String excludeCategory, Vector relatedVarDec) {};
  
  public void findRelatedVar(String varIdentifier, String sectionIdentifier, String includeCategory, String excludeCategory, Vector relatedVarDec) {};
  
  public abstract String render() throws InvalidQTIv2Exception;
  
  public abstract int answeredItems();
  
  public abstract int getNumberPresented();

  public abstract int getNumberCorrect();

  public abstract int getNumberIncorrect();

  public abstract String getResultInfo();

  public void setPageNum(int pageNum) {
	  page_num = pageNum;
  }
  
 
  /**
   * Returns idx unchanged rather than the next sibling, so the caller stays on the same element
   * after the flags are read.
   */
  public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
  {
	  
      // Either flag is set only by the exact text "true"; other values leave it false.
      if(itemXML.getAttribute(idx,"required")!=null && itemXML.getAttribute(idx,"required").equals("true")) {
    	  required=true;
      }
      if(itemXML.getAttribute(idx,"fixed")!=null && itemXML.getAttribute(idx,"fixed").equals("true")) {
    	  fixed=true;
      }
	  return idx;
  }

}
