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
		identifier=testXML.getAttribute(idx,"identifier");
				
		outcomeIdentifier=testXML.getAttribute(idx,"outcomeIdentifier");
		title=testXML.getAttribute(idx,"title");
		// An empty outcomeIdentifier rejects the feedback element.
		if (outcomeIdentifier.length()==0) throw new InvalidQTIv2Exception("feedback section does not have an outcomeIdentifier");
		if (testXML.getAttribute(idx,"showHide").equals("show")) this.show=true;
		else this.show=false;
				
		// When shown, the feedback's content, every token between its start and end tag, is
		// appended to message.
		if (show){
			int position = idx + 1;
			while(position < testXML.findEnd(idx)){
				message += testXML.getAsString(position);
				position++;
			}
		}
		else if (!show){
			// When hidden, the same content goes into message2.
			int position = idx + 1;
			while(position < testXML.findEnd(idx)){
				message2 += testXML.getAsString(position);
				position++;
			}
		}
		// Returns the feedback element's next sibling.
		return testXML.findNextPeer(idx);
	 }
}
