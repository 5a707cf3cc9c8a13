package apis;

import nb_utils.NBEasyXML;

public class QTIv21testFeedback{

	private String outcomeIdentifier;
    private QTIv2outcomeDeclaration outcome;
    private String access;
    private boolean show;
    private String identifier;
    private String identifier2;
    private String title;
    private String message;
    private String message2;
    private QTIv21test theTest;
    private QTIv2outcomeDeclaration outVars;
    private QTIv2variableDeclaration tmp;

	public QTIv21testFeedback(QTIv21test owner) {
		this.theTest = owner;
		this.access = "";
		this.show = false;
		this.identifier = "";
		this.identifier2 = "";
		this.title = "";
		this.message = ""; //when show = true
		this.message2 = ""; //when show = false
		this.outcomeIdentifier = "";
		
	}
	
	public String getMessage() {
		return this.message;
	}
	
	public String getMessage2() {
		return this.message2;
	}
	
	public String getIdentifier() {
		return this.identifier;
	}
	
	 
	 public int parse(NBEasyXML testXML, int idx) throws InvalidQTIv2Exception
	 {
		int id;
		identifier=testXML.getAttribute(idx,"identifier");
				
		outcomeIdentifier=testXML.getAttribute(idx,"outcomeIdentifier");
		title=testXML.getAttribute(idx,"title");
		// An empty outcomeIdentifier rejects the feedback element.
		if (outcomeIdentifier.length()==0) throw new InvalidQTIv2Exception("feedback section does not have an outcomeIdentifier");
		if (testXML.getAttribute(idx,"showHide").equals("show")) this.show=true;
		else this.show=false;
				
		// When shown, element names that QTIv2define does not recognise (-1) are appended to
		// message. Position steps by index, not by peer, and stops at the first recognised name.
		if (show){
			int position = testXML.findChildElement(idx);
			id = QTIv2define.identify(testXML.getName(position));
			while(id==-1){
				message += testXML.getAsString(position);
				position++;
			    id = QTIv2define.identify(testXML.getName(position));
			}
		}
		else if (!show){
			// When hidden, only the content at the index right after the first child goes into
			// message2.
			int position = testXML.findChildElement(idx);
			id = QTIv2define.identify(testXML.getName(position));
			position++;
			message2+= testXML.getAsString(position);
		}
		// Returns the feedback element's next sibling, however far the content scan went.
		int next = testXML.findNextPeer(idx);
		return next;
	 }
}
