package apis;

import nb_utils.NBEasyXML;

/**
 * One choice of a choiceInteraction: an input of the response variable, labelled with its content.
 */
public class QTIv2simpleChoice extends QTIv2structuredBodyPart {
	/**
	 * Form name base of the response; QTIv2choiceInteraction builds its form names from it.
	 */
	protected String nm;
	protected String identifier;
	protected QTIv2variableDeclaration var;

	public QTIv2simpleChoice(QTIv2item owner, String id, QTIv2variableDeclaration nvar) {
		super(owner);
		identifier = id;
		var = nvar;
		nm = getSafeFormID(var.identifier);
	}

	/**
	 * Reads the choice's content.
	 * @return the next peer, -1 after the last choice
	 */
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		super.parse(itemXML, idx);
		return itemXML.findNextPeer(idx);
	}

	public int parseLikert(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		return parse(itemXML, idx);
	}

	/**
	 * A radio named nm_0 for a single response, the checkbox nm_n for a multiple one; checked when
	 * the response holds this choice.
	 */
	public String render(int n) throws InvalidQTIv2Exception {
		String out = "<label><input type=\"";
		if (var.cardinality == 0)
			out += "radio\" name=\"" + nm + "_0\"";
		else
			out += "checkbox\" name=\"" + nm + "_" + n + "\"";
		out += " value=\"" + identifier + "\"";
		if (var.containsIdentifier(identifier)) out += " checked=\"checked\"";
		return out + " /> " + render() + "</label><br />";
	}
}
