/*
 * Holds the session settings read from an itemSessionControl element, with the constructor's
 * defaults kept for any attribute that is absent. parse reads the element at idx and returns the
 * index of its next sibling, so the caller's child loop can carry on from there.
 */
package apis;

import nb_utils.NBEasyXML;

public class QTIv21itemSessionControl {

	protected QTIv21test theTest;
	protected String allowComment;
	protected boolean allowReview;
	protected int maxAttempts;
	protected boolean showFeedBack;
	protected boolean showSolution;
	public QTIv21itemSessionControl(QTIv21test owner) {
		this.theTest = owner;
		this.allowComment = " ";
		this.allowReview = false;
		this.maxAttempts = 1;
		this.showFeedBack = false;
		this.showSolution = false;
	}

	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception 
	{
		if(itemXML.getAttribute(idx,"allowComment") != null)
			allowComment = itemXML.getAttribute(idx,"allowComment");
			
		// A flag becomes true only for the exact text "true"; any other value leaves the false
		// default.
		if(itemXML.getAttribute(idx,"allowReview") != null && itemXML.getAttribute(idx,"allowReview").equals("true"))
			allowReview = true;
			
		if(itemXML.getAttribute(idx,"maxAttempts") != null)
			maxAttempts = Integer.parseInt(itemXML.getAttribute(idx,"maxAttempts"));
			
		if(itemXML.getAttribute(idx,"showFeedBack") != null && itemXML.getAttribute(idx,"showFeedBack").equals("true"))
			showFeedBack = true;
			
		if(itemXML.getAttribute(idx,"showSolution") != null && itemXML.getAttribute(idx,"showSolution").equals("true"))
			showSolution = true;
		
		
		return itemXML.findNextPeer(idx);
	}
	

}
