package apis;

import nb_utils.NBEasyXML;

// this is actually a QTIv2structuredBodyPart
// this implements the feedbackBlock and feedbackInline sections
public class QTIv2feedbackSection extends QTIv2structuredBodyPart
{
	// the outcome identifier triggering this conditionally displayed feedback
	private QTIv2variableDeclaration outcome;
	/**
	 * The section renders when the outcome variable holds this value (show), or when it does not
	 * (hide).
	 */
	private String triggerID;
	// whether the feedback is shown when triggered
	private boolean show;
	/**
	 * True for every element name other than feedbackInline. Block sections are wrapped in a
	 * paragraph.
	 */
	private boolean block;

	
	public QTIv2feedbackSection(QTIv2item owner) { super(owner); }
	
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
	{
		if (itemXML.getName(idx).equals("feedbackInline"))
			block = false;
		else
			block = true;
		
		triggerID = itemXML.getAttribute(idx, "identifier");
		
		String outID = itemXML.getAttribute(idx, "outcomeIdentifier");
		// An empty outcomeIdentifier is rejected, because the outcome variable must be looked up
		// here.
		if (outID.length() == 0) throw new InvalidQTIv2Exception("feedback section does not have an outcomeIdentifier");
		
		outcome = theItem.getOutcomeVariable(outID);
		if (outcome == null) throw new InvalidQTIv2Exception("outcomeVariable "+outID+" does not exist (for feedback sect.)");
		// Only outcome variables with type 5 are accepted.
		if (outcome.type != 5) throw new InvalidQTIv2Exception("outcomeVariable "+outID+" is wrong type for feedback sect.");

		// Any showHide value other than "show", including an absent one, leaves show false.
		if (itemXML.getAttribute(idx, "showHide").equals("show"))
			show = true;
		else
			show = false;
		
		return super.parse(itemXML, idx);
	}
	
	public String render() throws InvalidQTIv2Exception
	{
		String out = "";
		String rend = "";

		if (block) rend = "<p>";
		rend += super.render();
		if (block) rend += "</p>";

		// A "show" section renders when the outcome holds triggerID, a "hide" section when it
		// does not.
		if (outcome.containsIdentifier(triggerID) == show)
			out = rend;
		
		return out;
	}
	
	// the identifier which triggers this feedback section
	public String getResponseId()
	{
		return triggerID;
	}

	public boolean getShow()
	{
		return show;
	}
	
}
