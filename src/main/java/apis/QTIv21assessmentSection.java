package apis;

import java.util.Collections;
import java.util.Vector;

import nb_utils.NBEasyXML;

/**
 * The assessmentSection class is the container of information about 
 * an assessment item or section of items. <br>
 * 
 * A test is made up of parts. Each part contains one or more sections. Each section contains one or more items. 
 * A section is made up of: <br>
 * <ul>
 * <li> A list of rubric Blocks <p>
 * <li>These are static parts of a question. These include comments and hints etc. Rubric blocks are displayed
 * above the element they are associated with 
 * <li> A prompt
 * <li> A selection
 * <li> A ordering
 * <li> AssessmentItemRef 
 * </ul>
 *
 */
public class QTIv21assessmentSection extends QTIv21sectionPart {
protected QTIv2structuredBodyPart prompt;
protected String identifier = "";
protected String title = " untitled";
protected boolean visible = false;
protected boolean keepTogether = true;
protected Vector togetherIdentifier = new Vector();

protected QTIv21ordering anOrder;
protected QTIv21selection aSelection;
protected Vector together;
boolean shuffled = false;
boolean printedResults = false;

	public QTIv21assessmentSection(QTIv21test owner) {
		super(owner); // call superclass constructor
	}
	
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {

		// Both lists are reset, so parsing again does not add to earlier results.
		together = new Vector();
		parts = new Vector();	
		System.out.println("Assessment Section xml:"+itemXML.ExportBlock(idx));
		super.parse(itemXML, idx);
		if (itemXML.getAttribute(idx, "identifier") != null) {
			identifier = itemXML.getAttribute(idx, "identifier");
		} else {
			// identifier, title and visible are required, while keepTogether is optional and stays
			// true when absent.
			throw new InvalidQTIv2Exception("identifer needed");
		}
		// title 
		if (itemXML.getAttribute(idx, "title") != null) {
			title = itemXML.getAttribute(idx, "title");
		} else {
			throw new InvalidQTIv2Exception("title needed");
		}
		// visible
		if (itemXML.getAttribute(idx, "visible") != null) {
			// Any value other than "true" leaves visible false.
			if (itemXML.getAttribute(idx, "visible").equals("true")) {
				visible = true;
			}
		} else {
			throw new InvalidQTIv2Exception("visible attribute needed");
		}
		// keepTogether
        if (itemXML.getAttribute(idx, "keepTogether") != null) {
			// Only "false" turns keepTogether off.
			if (itemXML.getAttribute(idx, "keepTogether").equals("false")) {
				keepTogether = false;
			}
		} 
	    		
		int cidx = itemXML.findChildElement(idx);
		while (cidx != -1) {
			int id = QTIv2define.identify(itemXML.getName(cidx));
			switch (id) {
			case QTIv2define.QTIv2_rubricBlock: {
				QTIv2rubricBlock rb = new QTIv2rubricBlock(theTest);
				cidx = rb.parse(itemXML, cidx);
				// add it to the current list of parts. If the part is null, then create it. 
		        if (parts == null)
		        	parts = new Vector();
		        parts.add(rb);
				break;

			}
			case QTIv2define.QTIv21_assessmentItemRef: {
				QTIv21assessmentItemRef aiRef = new QTIv21assessmentItemRef(theTest);
				cidx = aiRef.parse(itemXML, cidx);
				
				// add it to the current list of parts. If the part is null, then create it. 
		        if (parts == null)
		        	parts = new Vector();
		        parts.add(aiRef);
				break;

			}
			case QTIv2define.QTIv21_assessmentSection: {
				QTIv21assessmentSection as = new QTIv21assessmentSection(theTest);
				cidx = as.parse(itemXML, cidx);
				// if it is visible we keep the assessmentSection that we kept in as 
				// otherwise we keep the parts of as 
				if(as.visible){
					// A visible child stays whole, while an invisible one is flattened into this
					// section's parts.
					parts.add(as);
				}else{ 
					//if .keepTogether, we keep its identifier as a marker, and save the section in together
					if(as.keepTogether){
						// checkOrdering depends on this layout. An invisible keep-together child
						// leaves its identifier String as a marker directly before its own parts,
						// and the section goes into together. The nth marker therefore matches
						// together.get(n) and is followed by exactly that section's parts.size()
						// entries. A flattened child that is not kept together hands on its own
						// together, in the order of the markers it brings.
						parts.add(as.identifier);
						together.add(as);
					}else{
						together.addAll(as.together);
					}
					//we keep the as items in parts
					for(int k=0; k<as.parts.size();k++){
						parts.add(as.parts.get(k));
					}
				}
				break;

			}
			case QTIv2define.QTIv21_ordering: {
				anOrder = new QTIv21ordering(theTest);
				cidx = anOrder.parse(itemXML, cidx);
				break;
			}
			case QTIv2define.QTIv21_selection: {
				aSelection = new QTIv21selection(theTest);
				cidx = aSelection.parse(itemXML, cidx);
				break;
			}
			case QTIv2define.QTIv21_timeLimits: {
				// Parsed with this section as owner, and the object itself is not kept here.
				QTIv21timeLimits tl = new QTIv21timeLimits(this);
				cidx = tl.parse(itemXML, cidx);
				break;
			}
			default:
				cidx = itemXML.findNextPeer(cidx);
			}
		}
		return itemXML.findNextPeer(idx);
	}
	
	public void setProcessedItems(UserTestCase processedItems) {
		
		
		if(parts!=null){
			for (int i = 0; i < parts.size(); i++) {
				
			// parts mixes rubric blocks, marker Strings and section parts, and only section parts
			// are delegated to, here and in the methods below.
			if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock") || 
					parts.get(i).getClass().getCanonicalName().equals("java.lang.String"))
			{} else {
				((QTIv21sectionPart)parts.get(i)).setProcessedItems(processedItems);
			}
		}
		}
		
		getNumberResponded();
	
	}
	
	public int answeredItems(){
		int res=0;
		if(parts!=null){
			for (int i = 0; i < parts.size(); i++) {
				
			if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock") || 
					parts.get(i).getClass().getCanonicalName().equals("java.lang.String"))
			{} else {
				res+= ((QTIv21sectionPart)parts.get(i)).answeredItems();
			}
		}
		}
		return res;
	}
			
	public void setItemsToProcess(String postStr) {
		
		
		if(parts!=null){
			for (int i = 0; i < parts.size(); i++) {
			if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock") || 
					parts.get(i).getClass().getCanonicalName().equals("java.lang.String"))
			{} else {
				((QTIv21sectionPart)parts.get(i)).setItemsToProcess(postStr);
			}
		}
		}
	}

	public void addFormDataValue(String name, String value) {
		
		
		for (int i = 0; i < parts.size(); i++) {
			if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock") || 
					parts.get(i).getClass().getCanonicalName().equals("java.lang.String"))
			{} else {
				((QTIv21sectionPart)parts.get(i)).addFormDataValue(name, value);
			}
		}
	}
	
	public void findRelatedVar(String varIdentifier, String sectionIdentifier,  String includeCategory, String excludeCategory, Vector relatedVarDec) {
		
		
		if(parts!=null){
			for (int i = 0; i < parts.size(); i++) {
				if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock") || 
						parts.get(i).getClass().getCanonicalName().equals("java.lang.String"))
				{} else {
					// With a section identifier, only the section whose identifier matches passes
					// the request on. The call below drops the section filter, so flattened parts
					// match through this section. Another section passes the filter on, so a
					// visible section nested in it can match.
					if (sectionIdentifier !=null) {
						if (identifier.equals(sectionIdentifier)) {
							((QTIv21sectionPart)parts.get(i)).findRelatedVar(varIdentifier, includeCategory, excludeCategory, relatedVarDec);
						} else {
							((QTIv21sectionPart)parts.get(i)).findRelatedVar(varIdentifier, sectionIdentifier, includeCategory, excludeCategory, relatedVarDec);
						}
					} else {
						((QTIv21sectionPart)parts.get(i)).findRelatedVar(varIdentifier, includeCategory, excludeCategory, relatedVarDec);
					}
			
				}
			}
		}
	}

	/**
	 * A nested visible section reached without a section filter, or through a section that matched
	 * it, looks through all its parts.
	 */
	public void findRelatedVar(String varIdentifier, String includeCategory, String excludeCategory, Vector relatedVarDec) {
		findRelatedVar(varIdentifier, null, includeCategory, excludeCategory, relatedVarDec);
	}

	public boolean findItem(String itemIdentifier, Vector item) {
		
		for (int i = 0; i < parts.size(); i++) {
			if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock") || 
					parts.get(i).getClass().getCanonicalName().equals("java.lang.String"))
			{} else {

				if (((QTIv21sectionPart)parts.get(i)).findItem(itemIdentifier, item)) {
					return true;
				}
			}
		}
		return false;
	}

	
	public int getNumberCorrect() {
		int numberCorrect = 0;
			for (int i = 0; i < parts.size(); i++) {
				if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock") || 
						parts.get(i).getClass().getCanonicalName().equals("java.lang.String"))
				{} else {
					numberCorrect = numberCorrect + ((QTIv21sectionPart)parts.get(i)).getNumberCorrect();
				}
			}
		return numberCorrect;
	}
	public int getNumberIncorrect() {
		int numberIncorrect = 0;
		for (int i = 0; i < parts.size(); i++) {
			if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock") || 
					parts.get(i).getClass().getCanonicalName().equals("java.lang.String"))
			{} else {
				numberIncorrect = numberIncorrect + ((QTIv21sectionPart)parts.get(i)).getNumberIncorrect();
			}
		}
		return numberIncorrect;
	}

	public int getNumberPresented() {
		int numberPresented = 0; 
		
		for (int i = 0; i < parts.size(); i++) {
			if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock") || 
					parts.get(i).getClass().getCanonicalName().equals("java.lang.String"))
			{} else {
				numberPresented = numberPresented + ((QTIv21sectionPart)parts.get(i)).getNumberPresented();
			}
		}

		return numberPresented;
	}
	
	public int getNumberSelected() {
		
		int numberSelected = 0; 
		for (int i = 0; i < parts.size(); i++) {
			if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock") || 
					parts.get(i).getClass().getCanonicalName().equals("java.lang.String"))
			{} else {
				// Invisible children were flattened during parse, so a section found here is a
				// visible one and is counted as a whole.
				if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv21assessmentSection")){
					//we are in a assessmenSection
					//only a visible section is counted here
					if(((QTIv21assessmentSection)parts.get(i)).visible){
						numberSelected = numberSelected + ((QTIv21sectionPart)parts.get(i)).getNumberPresented();
					}
				}else{
					numberSelected = numberSelected + ((QTIv21sectionPart)parts.get(i)).getNumberPresented();
				} 
			}
		}
		return numberSelected;
	}
	
	
	public int getNumberResponded(){
		int numberResponded = 0;
		if(parts!=null){
			for (int i = 0; i < parts.size(); i++) {
				if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock") || 
						parts.get(i).getClass().getCanonicalName().equals("java.lang.String"))
				{} else {
					numberResponded = numberResponded + ((QTIv21sectionPart)parts.get(i)).answeredItems();
				}
			}
		}
		return numberResponded;
	}

	public String getResultInfo() {
		String rInfo = "";
		if(parts!=null){
			for (int i = 0; i < parts.size(); i++) {
				if(parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock") || 
						parts.get(i).getClass().getCanonicalName().equals("java.lang.String"))
				{} else {

					rInfo = rInfo + ((QTIv21sectionPart)parts.get(i)).getResultInfo();
				}
			}
		}
		return rInfo;
	}
		
	public void checkSelected() {
		// The section ends when the responded count equals the selection count exactly. aSelection
		// must be set, which render checks before calling.
		if ( aSelection.select == getNumberResponded()    ) {
			endSection = true;
			finishingReason = "<h4> number of selectable questions accomplished </h4>";
		}
	}
	
	/**
	 * This will look through all parts of the assessment 
	 */
	public void checkKeepTogether() {

		// This checks for keep together
		for (int n = 0; n < parts.size(); n++) {
			// check not rubricBlock
			if (!parts.get(n).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")) {
				if (parts.get(n).getClass().getCanonicalName().equals("apis.QTIv21assessmentSection")) {
					if (!((QTIv21assessmentSection)parts.get(n)).keepTogether) {
					}
				}
			}
		}

	}
	//This collects the movable parts and places them back into the list of parts in a random order
	//It must not place rubricBlock elements in a different place
	public void checkOrdering() {
		 
		Vector toShuffle = new Vector();
		int pos = 0;
		int posTogether = 0;
		// The first pass collects movable units in order, then shuffles them. A marker contributes
		// its whole section as one unit and n jumps past that section's parts. With
		// [rubric, "S1", a, b, c] and S1 holding three parts, n goes from 1 to 4 and the loop ends.
		// Fixed parts and rubric blocks are not collected.
		for (int n = 0; n < parts.size(); n++) {
			// check not rubricBlock or fixed object 
			
			if (!parts.get(n).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")) {
				if (parts.get(n).getClass().getCanonicalName().equals("java.lang.String")) {
					// or keep together object
					toShuffle.add(together.get(posTogether));
					n = n + ((QTIv21assessmentSection)together.get(posTogether)).parts.size();
					posTogether++;
				} else {
					if (!((QTIv21sectionPart)parts.get(n)).fixed) {
						toShuffle.add(parts.get(n));
					}
				}
			}
		}
		Collections.shuffle(toShuffle);
		
		// The second pass refills every non-fixed slot from toShuffle in order. Rubric blocks,
		// markers and fixed parts keep their positions.
		for (int i = 0; i < parts.size(); i++) {
			// check not rubricBlock or fixed object 
			if (!parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock") && !parts.get(i).getClass().getCanonicalName().equals("java.lang.String")) {
				if (!((QTIv21sectionPart)parts.get(i)).fixed) {
					// or keep together object does it contain a keepTogether and part of parts have visible property?
					if (toShuffle.get(pos).getClass().getCanonicalName().equals("apis.QTIv21assessmentSection")) {
						QTIv21assessmentSection  asTogether = (QTIv21assessmentSection) toShuffle.get(pos);
						if (asTogether.keepTogether && !asTogether.visible) {
							// if so, we keep them together
							for (int j = 0; j < asTogether.parts.size(); j++) {
								//must not add a rubricblock to the part, but put it above where it is, anyway 
								if (asTogether.parts.get(j).getClass().getCanonicalName().equals("java.lang.String") || asTogether.parts.get(j).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")
										|| ((QTIv21sectionPart)asTogether.parts.get(j)).fixed) {
									// The section's own rubric blocks, markers and fixed parts
									// stay in their slots and are not placed again.
								} else if (!parts.get(i).getClass().getCanonicalName().equals("java.lang.String") && !parts.get(i).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")
										&& !((QTIv21sectionPart)parts.get(i)).fixed) {
									// Parts of a kept-together section go into consecutive slots.
									// When a slot holds a marker, rubric block or fixed part, j--
									// retries the same part one slot further on.
									parts.setElementAt(asTogether.parts.get(j), i);
									i++;
								} else {
									i++;
									j--;
								}
							}
							// Takes back the last i++, because the outer loop increments i again.
							i--;
							pos++;
						} else {
							parts.setElementAt(toShuffle.get(pos), i);
							pos++;
						}
					} else {
					//let's place the shuffled parts, only taking parts with the same definition than the original
						parts.setElementAt(toShuffle.get(pos), i);
						pos++;
					}
				}
			}
		}
		// Keeps render from reordering again on later calls.
		shuffled = true;
	}

	public String render() throws InvalidQTIv2Exception {
		String out = "";
		if (parts != null) {
			if (anOrder != null)    { 
				if (anOrder.shuffle && shuffled == false) {
					checkOrdering();
				}
			}
			
			page_num = theTest.theUser.getPage();
			// The page count rounds up. With page_set_size 5, 10 parts give 10/5+1 = 3, reduced to
			// 2, and 11 parts give 3. parts.size() counts rubric blocks and markers too.
			int total_pages = parts.size()/page_set_size+1;
			if( (total_pages-1)*page_set_size == parts.size())
				total_pages--;
			
			// A negative page is clamped to 0, and a page past the end renders no parts.
			if( page_num < 0)
				page_num = 0;
			
			init_part = page_num * page_set_size;
			fin_part = init_part + page_set_size ;
			
			if ( fin_part > parts.size()  ) {
				fin_part = parts.size();
			}		
			
			out += "<tr><td>";
				if(aSelection != null) {
					out = out + aSelection.render();
					checkSelected();
				}
			out +=  "</td></tr>";
			out += "<tr><td>"; 
			
				for (int n = init_part; n < fin_part ; n++) {
					
					// Markers are not rendered, so a page can show fewer than page_set_size
					// entries.
					if (!parts.get(n).getClass().getCanonicalName().equals("java.lang.String")) {
						if (parts.get(n).getClass().getCanonicalName().equals("apis.QTIv2rubricBlock")) {
							out = out + ((QTIv2rubricBlock)parts.get(n)).render();
						} else {
							out = out + ((QTIv21sectionPart)parts.get(n)).render();
						}
						}
				}
			out += "</td></tr>";
			
			
			out += "</table>";
			
			//next button
			if(total_pages > 1){
			// Next appears only when this page stops before the last part, and Previous only when
			// the page does not start at 0. Both send the target page in the PAGE field.
			if(fin_part != parts.size()){
				out += "<form/><form method=\"post\" action=\"QTIPost.do?url=" + theTest.getFile() +"&amp;identifier=" + theTest.getId() + "\">";
				out += "<form method='GET'>";
				out += "<input type='hidden' name='file' value='"+ theTest.getFile() +"'>";
				out += "</input>";
				out += "<input type='hidden' name='identifier' value='"+ theTest.getId() +"'>";
				out += "</input>";
				out += "<input type='hidden' name='PAGE' value='"+ (page_num+1) +"'/>";
				out += "<input type='submit' value='Next'></input></form></form>";
			}
			//previous button
			if (init_part != 0){
				out += "<form/><form method=\"post\" action=\"QTIPost.do?url=" + theTest.getFile() +"&amp;identifier=" + theTest.getId() + "\">";
				out += "<form method='GET'>";
				out += "<input type='hidden' name='file' value='"+ theTest.getFile() +"'>";
				out += "</input>";
				out += "<input type='hidden' name='identifier' value='"+ theTest.getId() +"'>";
				out += "</input>";
				out += "<input type='hidden' name='PAGE' value='"+(page_num-1)+"'/>";
				out += "<input type='submit' value='Previous'></input></form></form>";
			}
			}
		}
		return out;
	}

	
}
