/*
 * Parses a testPart element into a list of parts and then acts as their aggregate. parse requires
 * navigationMode and submissionMode, walks the child elements, and fills parts with visible
 * assessment sections and the contents of invisible ones. The form, item-lookup and variable
 * methods forward to every part that is not a rubric block. The tally methods sum over parts
 * picked by section identifier, and render joins the parts' HTML. parse must run before any other
 * method, since it creates parts.
 */
package apis;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv21testPart 
{
  protected QTIv2structuredBodyPart  prompt;
  protected QTIv21test theTest;
  /**
   * Holds visible assessmentSection objects and, taken from invisible sections, their own parts,
   * which may be rubric blocks or item references.
   */
  protected Vector parts;
  protected Vector assParts;
  protected String navigationMode;
  protected String submissionMode;
  
  // If true,the session of the test part must be terminated
  protected boolean endPart;
  // If endPart true, indicates why the test is stopped
  protected String finishingReason;

  
  public QTIv21testPart(QTIv21test owner)
  {
    this.theTest = owner;
    navigationMode = "";
    submissionMode = "";
    endPart = false;
    finishingReason = "";

  }
  

 public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception 
 {
  	int id, cidx;

	System.out.println("Peta aqu\ufffd i hem de veure pq...");
  	// Both lists are replaced on every parse, so a repeated parse starts empty.
  	parts = new Vector();
  	assParts = new Vector();

  	// Both mode attributes are mandatory and are kept as given, with no check of their values.
  	if(itemXML.getAttribute(idx,"navigationMode")!= null){
  		navigationMode = itemXML.getAttribute(idx,"navigationMode");
  		System.out.println("Navigation mode: "+ navigationMode);
  	} else throw new InvalidQTIv2Exception("there must be a navegationMode specified for the testPart");
  	
  	if(itemXML.getAttribute(idx,"submissionMode")!= null){
  		submissionMode = itemXML.getAttribute(idx,"submissionMode");
  		System.out.println("Submission mode: "+ submissionMode);
  	} else throw new InvalidQTIv2Exception("there must be a submissionMode specified for the testPart");

  	cidx=itemXML.findChildElement(idx);
  	// Each branch sets cidx to the next sibling from the child's parse, and the loop ends when
  	// that is -1.
  	while(cidx!=-1)
  	{
  		id = QTIv2define.identify(itemXML.getName(cidx));
 		// Any exception from a child, including the explicit throws below, is caught here. It is
 		// printed and passed on as an InvalidQTIv2Exception, so a part is never taken in part.
 		try{
 			switch(id){	
 				

 		 	case QTIv2define.QTIv21_assessmentSection:
 		 			System.out.println("1.- Cidx:" +cidx);
 		 			QTIv21assessmentSection as = new QTIv21assessmentSection(theTest);
 		 			System.out.println("2.- Cidx:" +cidx);
 		 			cidx=as.parse(itemXML,cidx);
 		 			System.out.println("Cidx:" +cidx);	
 		 			// A visible section is kept whole. For an invisible one its parts move up a
 		 			// level and String entries are dropped, so parts [itemA, "x", itemB] add itemA
 		 			// and itemB.
 		 			if (as.visible)	{
 		 				parts.add(as);
 		 			}
 		 			// Include the invisible sections's parts, not the markers of its keep-together sections
 		 			else for (int k=0;k<as.parts.size();k++) {
 		 					if (!as.parts.get(k).getClass().getCanonicalName().equals("java.lang.String")) parts.add(as.parts.get(k));
 		 				}
 		 			System.out.println("Assessment sect:" + as.rawXML);	
 		 			break;
 		 			                  
 		 	case QTIv2define.QTIv21_scoreReport:
 		 			 throw new InvalidQTIv2Exception("externalResponseProcessing is not supported by APIS.");

 		 	case QTIv2define.QTIv21_itemSessionControl:
 		 			QTIv21itemSessionControl isc = new QTIv21itemSessionControl(theTest);
 		 			cidx=isc.parse(itemXML,cidx);
 		 			
 		 			System.out.println("Item Session Control Max Atts:" +isc.maxAttempts);

 		 			break;
 		 			
 		 	// Time limits get this test part as owner, not the test.
 		 	case QTIv2define.QTIv21_timeLimits:
 		 			QTIv21timeLimits tl = new QTIv21timeLimits(this);
 		 			System.out.println("Time limits:");
 		 			cidx=tl.parse(itemXML,cidx);
 		 			break;

 		 	// Any other child aborts the whole parse.
 		 	default:
 		 		throw new InvalidQTIv2Exception("Unexpected "+itemXML.getName(cidx)+" in response processing.");
 		   }
 			
 		}catch(Exception ex){
			ex.printStackTrace();
			throw ex instanceof InvalidQTIv2Exception ? (InvalidQTIv2Exception)ex : new InvalidQTIv2Exception(ex.toString());
		}

 	}
    
   // Returns the testPart element's next sibling, not the position reached inside it.
   return(itemXML.findNextPeer(idx));
 } 


 public void setProcessedItems(UserTestCase processedItems)
 {
	 // Skips rubric blocks and casts every other part to QTIv21sectionPart; processedItems is
	 // passed unchanged to each.
	 for (int i=0; i < parts.size();i++) {
		 
		if(!parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")){
			((QTIv21sectionPart)parts.get(i)).setProcessedItems(processedItems);
		}
	 }
 }


 public void setItemsToProcess(String postStr)
 {
	 for (int i=0; i < parts.size();i++) {
		 
		if(!parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")){
			((QTIv21sectionPart)parts.get(i)).setItemsToProcess(postStr);
		}
	 }
 }


 public void addFormDataValue(String name, String value)
  {	 
	 for (int i=0; i < parts.size();i++) {
		 
		if(!parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")){
			((QTIv21sectionPart)parts.get(i)).addFormDataValue(name,value);
		}
	 }
  }
  
 /**
  * Searches parts in order and stops at the first one that reports a match; returns false when
  * none does or parts is empty.
  */
 public boolean findItem(String itemIdentifier, Vector item){
	 for (int i=0; i < parts.size();i++) {
			if(!parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")){
				if(((QTIv21sectionPart)parts.get(i)).findItem(itemIdentifier,item)) return true;
			}
		 }
	 return false;	 
 }
  
 public void findRelatedVar(String varIdentifier, String sectionIdentifier, String includeCategory, String excludeCategory, Vector relatedVarDec){
	 // Sections, and any part other than a flattened item reference, get the section filter as
	 // given, including null.
	 for (int i=0; i < parts.size();i++) {
			if(!parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")){
				// An item reference of a flattened section is in no section, so only an unfiltered lookup reaches it.
				if(sectionIdentifier== null && parts.get(i).getClass().getCanonicalName().equals("apis.QTIv21assessmentItemRef"))
					((QTIv21sectionPart)parts.get(i)).findRelatedVar(varIdentifier,includeCategory,excludeCategory,relatedVarDec);
				else
					((QTIv21sectionPart)parts.get(i)).findRelatedVar(varIdentifier,sectionIdentifier,includeCategory,excludeCategory,relatedVarDec);
			}
		 }
 }
 
 /**
  * A null sectionIdentifier sums every non-rubric part. Otherwise only top-level sections with
  * that identifier count, and item references add nothing. With parts [S1 presenting 3, an item
  * ref presenting 1], null gives 4, "S1" gives 3 and "S2" gives 0.
  */
 public int getNumberPresented(String sectionIdentifier) throws InvalidQTIv2Exception{
 	int numberPresented = 0;
 	
 	for (int i = 0; i < parts.size(); i++) {
 		
		if(!parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")){
			if(sectionIdentifier== null)
				numberPresented += ((QTIv21sectionPart)parts.get(i)).getNumberPresented();
			else if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv21assessmentSection")
				&& ((QTIv21assessmentSection)parts.get(i)).identifier.equals(sectionIdentifier))
				numberPresented += ((QTIv21assessmentSection)parts.get(i)).getNumberPresented();
		}
	}
	
    return numberPresented;
 }
 
 /**
  * Filters exactly as getNumberPresented does, summing correct answers instead.
  */
 public int getNumberCorrect(String sectionIdentifier) throws InvalidQTIv2Exception{
 	int numberCorrect = 0;
 	
 	for (int i = 0; i < parts.size(); i++) {
 		
		if(!parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")){
			if(sectionIdentifier== null)
				numberCorrect += ((QTIv21sectionPart)parts.get(i)).getNumberCorrect();
			else if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv21assessmentSection")
				&& ((QTIv21assessmentSection)parts.get(i)).identifier.equals(sectionIdentifier))
				numberCorrect += ((QTIv21assessmentSection)parts.get(i)).getNumberCorrect();
		}
	}
	
    return numberCorrect;
 }

 /**
  * Same filtering as getNumberPresented, summing incorrect answers.
  */
 public int getNumberIncorrect(String sectionIdentifier) throws InvalidQTIv2Exception{
 	int numberIncorrect = 0;
 	
 	for (int i = 0; i < parts.size(); i++) {
 		
		if(!parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")){
			if(sectionIdentifier== null)
				numberIncorrect += ((QTIv21sectionPart)parts.get(i)).getNumberIncorrect();
			else if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv21assessmentSection")
				&& ((QTIv21assessmentSection)parts.get(i)).identifier.equals(sectionIdentifier))
				numberIncorrect += ((QTIv21assessmentSection)parts.get(i)).getNumberIncorrect();
		}
	}
	
  return numberIncorrect;
 }


 /**
  * Unfiltered, each part reports through answeredItems; filtered, a matching section reports
  * through getNumberResponded.
  */
 public int getNumberResponded(String sectionIdentifier) {
 	int numberResponded = 0;
 	
 	for (int i = 0; i < parts.size(); i++) {
 		
		if(!parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")){
			if(sectionIdentifier== null)
				numberResponded += ((QTIv21sectionPart)parts.get(i)).answeredItems();
			else if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv21assessmentSection")
				&& ((QTIv21assessmentSection)parts.get(i)).identifier.equals(sectionIdentifier))
				numberResponded += ((QTIv21assessmentSection)parts.get(i)).getNumberResponded();
		}
	}
	
   return numberResponded;
 }

 /**
  * Filters like getNumberCorrect, but only sections whose visible flag is set are considered. An item
  * reference of a flattened section counts as presented, as in QTIv21assessmentSection.getNumberSelected.
  */
 public int getNumberSelected(String sectionIdentifier) {
 	int numberSelected = 0;
 	
 	for (int i = 0; i < parts.size(); i++) {
 		
		// Rubric blocks and sections whose visible flag is false are left out; other parts pass.
		if(!parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock") && (!parts.get(i).getClass().getCanonicalName().equals("apis.QTIv21assessmentSection") || ((QTIv21assessmentSection)parts.get(i)).visible)){
			if(sectionIdentifier== null)
				numberSelected += parts.get(i).getClass().getCanonicalName().equals("apis.QTIv21assessmentSection")
					? ((QTIv21assessmentSection)parts.get(i)).getNumberSelected() : ((QTIv21sectionPart)parts.get(i)).getNumberPresented();
			else if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv21assessmentSection")
				&& ((QTIv21assessmentSection)parts.get(i)).identifier.equals(sectionIdentifier))
				numberSelected += ((QTIv21assessmentSection)parts.get(i)).getNumberSelected();
		}
	}
	
   return numberSelected;
 }
 
 

 /**
  * Renders the test part as an HTML table, or a finished notice if the part has ended.
  */
  public String render() throws InvalidQTIv2Exception{ 
  	
 	String out="";
      
 	// endPart picks between the parts' content and the finished notice.
 	if (!endPart){

 		out += "<table><tr><td> <h3></h3></td></tr>";
 		out += "<tr><td>";
 		for(int n=0;n<parts.size();n++) {
 			// Parts are dispatched by class name: rubric blocks, sections, and anything else is
 			// cast to QTIv21assessmentItemRef.
 			if(parts.get(n).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")){
 				out += ((QTIv2rubricBlock)parts.get(n)).render();
 			} else if (parts.get(n).getClass().getCanonicalName().equals("apis.QTIv21assessmentSection")) {
 				out += ((QTIv21assessmentSection)parts.get(n)).render();
 			} else {
 				out += ((QTIv21assessmentItemRef)parts.get(n)).render();
 			}
 		}
 	 }
 	else {
 		// finishingReason is inserted as given; the constructor starts it empty.
 		out += "<table>" 
 			+"<tr >"
 			+"	<td ><h3>TEST PART FINISHED</h3> </td>"
 			+ "</tr>"
 			+"<tr>"
 			+"	<td ><h4> " + finishingReason + "<h4></td>"
 			+ "</tr>";
 	}
 	
 	// Both branches end with the same closing tags.
 	out +="</td></tr>";
 	out +="</table>";
 	return out;

  }
}
