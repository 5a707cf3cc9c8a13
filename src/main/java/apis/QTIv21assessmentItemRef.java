package apis;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.Vector;

import nb_utils.NBEasyXML;

/**
 * Reference to an assessment item. The referenced item is loaded from its own XML file
 * and kept as the single part of this reference.
 */

public class QTIv21assessmentItemRef extends QTIv21sectionPart {
	

	protected String itemIdentifier;
	protected String href;
	protected String category;
	protected Vector varMappingPart; //variable mapping parts
	protected String provaRed;
	
	public QTIv21assessmentItemRef(QTIv21test owner) {
		super(owner); // call superclass constructor
		itemIdentifier = "";
		href = "";
		category = "";
		

	}
	public QTIv21assessmentItemRef(String nItemXML){
		super(nItemXML); // call superclass constructor
	}

	
	/**
	 * Parses the assessment item reference: loads the item named by the href attribute,
	 * reads the category and then the variable mappings and weights among the children.
	 * @return position of the next peer to this element or -1 if there are none.
	 */
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		// Parse out the description of the object and text if there is one
		System.out.println("Assessment Item xml:"+itemXML.ExportBlock(idx));
		provaRed=itemXML.ExportBlock(idx);
		super.parse(itemXML, idx);
		// now create an assessment item reference. We first get the file name, and then try and build it from the file. 
		QTIv2item anItem = new QTIv2item(theTest);
		String itemURL = itemXML.getAttribute(idx, "href");
		// Only the file name after the last slash is kept, e.g. "items/q1.xml" gives "q1.xml". The
		// directory in href is replaced by the lookup in loadItem.
		int p = itemURL.lastIndexOf("/");
		String itemName;
		if (p == -1)
			itemName = itemURL;
		else
			itemName = itemURL.substring(p + 1);
		// Now, we are going to create a new QTIv2item reference,
		// This is clumsy, but the item is going to be created and then
		// handed back to the test section. 
		setIdentifier(itemName);
		// setIdentifier has to run before loadItem, which builds the database key by cutting the
		// last four characters off itemIdentifier. For example "q1.xml" becomes "q1", so the name
		// must be at least four characters long.
		try {
			loadItem(itemName, anItem);
		} catch (URISyntaxException e) {
			// A malformed URI leaves the reference without its item, so it is a parse error.
			e.printStackTrace();
			throw new InvalidQTIv2Exception(e.toString());
		}
		//find the category
		if (itemXML.getAttribute(idx, "category") != null) {
			category = itemXML.getAttribute(idx, "category");
		}
		//OK, look for variable mapping, weights, according to the specification
		int cidx = itemXML.findChildElement(idx);
		
		// Each child parser returns its next sibling, so findNextPeer is only needed for unknown
		// elements.
		while (cidx != -1) {
			int id = QTIv2define.identify(itemXML.getName(cidx));
			switch (id) {
			case QTIv2define.QTIv21_variableMapping: {
				QTIv21variableMapping aVarMap = new QTIv21variableMapping();
				cidx = aVarMap.parse(itemXML, cidx);
				anItem.itemVarMapping.add(aVarMap);
				break;
			}
			case QTIv2define.QTIv21_weight: {
				QTIv21weight weight = new QTIv21weight();
				cidx = weight.parse(itemXML, cidx);
				anItem.itemWeights.add(weight);
				break;
			}
			default:
				cidx = itemXML.findNextPeer(cidx);
			}
		}
		// Runs once, after every variableMapping child has been added to the item.
		anItem.doVarMappings();
		return itemXML.findNextPeer(idx);
	}
	
	/**
	 * This loads the item from its file below the item base of the test. 
	 * @param itemName file name of the item
	 * @param anItem item to fill with the parsed content
	 * @return true if the item was loaded
	 * @throws InvalidQTIv2Exception
	 * @throws URISyntaxException 
	 */

	protected boolean loadItem(String itemName, QTIv2item anItem) throws InvalidQTIv2Exception, URISyntaxException {
		NBEasyXML itemRefXML; // this stores the object state for this reference
		
		// items are looked up in a directory named after the test file
		String test_name=theTest.file.substring(theTest.file.lastIndexOf('/')+1);
		if(test_name.lastIndexOf('.')!=-1){// strip the extension
			test_name=test_name.substring(0,test_name.lastIndexOf('.'));
		}
		// The item base is joined without a separator, so it must end with a slash. With test file
		// "tests/exam1.xml" and item "q1.xml" the path is itemBase + "exam1/q1.xml".
		String url = theTest.getItemBase()+ test_name+"/"+ itemName;
	
	DAOAssessmentItem daoitem = new DAOAssessmentItem();
	
	
	//Insert items in DB
	try {
		// item identifier without its four character extension
		String itemId=itemIdentifier.substring(0, itemIdentifier.length() - 4);
		System.out.println("anse: "+itemId);
		// The item is recorded before its file is read, so the record exists even when loading
		// fails. A database error is only logged and loading goes on.
		daoitem.setItem(itemId, "scoreable", theTest.getUser()); 
		
	} catch (SQLException e) {
		System.out.println("Error de BBDDs DAOAssessmentItem");
		e.printStackTrace();
	}
		
		try {
			System.out.println("URL: "+url+", "+"XMLContainer"+theTest.getXmlContainer());
			System.out.println("The Test: "+theTest.toString());
			itemRefXML = new NBEasyXML(new URI(url),theTest.getXmlContainer());
			
		} catch (Exception e) {
			// The second attempt looks under a directory named after the test identifier and does
			// not use the XML container. It is outside any try, so its failure reaches the caller.
			url = theTest.getItemBase() + theTest.identifier + "/" + itemName;
			itemRefXML = new NBEasyXML(new URI(url));
		}
		int position = itemRefXML.root();
		if (position == -1)
			return false;

		if (position != -1) {
			anItem.parse(itemRefXML, position);
	        // add it to the current list of parts. If the part is null, then create it. 
	        if (parts == null)
	        	parts = new Vector();
	        // parts is created only here, so the delegating methods below depend on a successful
	        // load. The loaded item is element 0.
	        parts.add(anItem);
			return true;
		}
		return false;
	}
		
	
	public void setProcessedItems(UserTestCase processedItems) {
		for (int i = 0; i < parts.size(); i++) {
			((QTIv2item)parts.get(i)).setProcessedItems(processedItems);
		}
	}

	public QTIv2variableDeclaration getOutcomeValue(String identifier) throws InvalidQTIv2Exception{
		return (((QTIv2item)parts.get(0))).getOutcomeValue(identifier);
	}
	
	public void setItemsToProcess(String postStr) {
		for (int i = 0; i < parts.size(); i++) {
			((QTIv2item)parts.get(i)).setItemsToProcess(postStr);
		}
	}
	
	public String getResultInfo() {
		String resultInfo = "";
		for (int i = 0; i < parts.size(); i++) {
			resultInfo = resultInfo + ((QTIv2item)parts.get(i)).resultInfo;
		}
		return resultInfo;
	}
	

	public void addFormDataValue(String name, String value) {
		for (int i = 0; i < parts.size(); i++) {
			((QTIv2item)parts.get(i)).addFormDataValue(name, value);
		}
	}

	/**
	 * category is a space separated list. Exclusion is checked first, so a tag named by both
	 * filters rejects, and a null include never accepts. For "easy algebra", include "algebra"
	 * with exclude "hard" gives true.
	 */
	public boolean categoryCheck(String include, String exclude ) {
		
		String [] catParts = category.split(" ");

		for ( int i = 0; i < catParts.length ; i++) {
			if (exclude != null) {
				if (catParts[i].equals(exclude)) {
					return false;
				}
			}
		}
		for( int i = 0; i < catParts.length ; i++) {
			if (include !=null) {
				if (catParts[i].equals(include)) {
					return true;
				}
			}
		}

		return false;
	}
	
	public void findRelatedVar(String varIdentifier, String includeCategory, String excludeCategory, Vector relatedVarDec) {
		for (int i = 0; i < parts.size(); i++) {
			
			// The category is ignored only when both filters are null. A lone exclude filter still
			// goes through categoryCheck and so never matches.
			if ( includeCategory ==null && excludeCategory == null) {
				((QTIv2item)parts.get(i)).findRelatedVar(varIdentifier, relatedVarDec);
			} else if (categoryCheck(includeCategory, excludeCategory)) {
				((QTIv2item)parts.get(i)).findRelatedVar(varIdentifier, relatedVarDec);
			}
		}
	}
	
	public boolean findItem(String itemIdentifier, Vector item) {
		for (int i = 0; i < parts.size(); i++) {
			if (((QTIv2item)parts.get(i)).findItem(itemIdentifier, item)) {
				return true;
			}
		}
		return false;
	}

	public int getNumberPresented() {
		
		return 1;
	}
	
	public int getNumberCorrect() {
		// Counts only the first part, as 1 or 0.
		if (((QTIv2item)parts.get(0)).getIsCorrect()) {
			return 1;
		} else {
			return 0;
		}
	}
	
	public int getNumberIncorrect() {
		if (((QTIv2item)parts.get(0)).getIsIncorrect()) {
			return 1;
		} else {
			return 0;
		}
	}
	
	public String render() throws InvalidQTIv2Exception {
		String out = "";
		for (int n = 0; n < parts.size(); n++) {
			out = out + ((QTIv2item)parts.get(n)).render();
		}
		return out;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getIdentifier() {
		return itemIdentifier;
	}
	public void setIdentifier(String identifier) {
		this.itemIdentifier = identifier;
	}
	
	public int answeredItems(){
		if (((QTIv2item)parts.get(0)).isAnswered()){
			return 1;
		}
		else{
			return 0;
		}
	}
}
