/*
 * Text-area interaction: parsing reads maxStrings and an optional leading prompt, then hands the
 * same element to the string-interaction parser. Rendering emits the prompt, then a textarea named
 * from the response identifier.
 */
package apis;

import nb_utils.NBEasyXML;

public class QTIv2extendedTextInteraction extends QTIv2stringInteraction
{
	int maxStrings;

	protected QTIv2structuredBodyPart prompt;

	public QTIv2extendedTextInteraction(QTIv2item owner) { super(owner); }
	
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
	{
		// Defaults to 1 when the attribute is absent.
		maxStrings = itemXML.getIntegerAttribute(idx, "maxStrings", 1);
		// read optional prompt first (if it exists)
		int cidx = itemXML.findChildElement(idx);
		// Only the first child element is checked for a prompt.
		int id = QTIv2define.identify(itemXML.getName(cidx));
		if (id == QTIv2define.QTIv2_prompt)
		{
			if (prompt != null) throw new InvalidQTIv2Exception("Multiple prompts in extendedTextInteraction");
			prompt = new QTIv2structuredBodyPart(theItem);
			cidx = prompt.parse(itemXML, cidx);
		}

		// The superclass parse restarts from idx, not from after the prompt, and its return value
		// is what callers receive.
		return super.parse(itemXML, idx);
	}
	
	/**
	 * Same steps as parse, including the final call to the superclass's plain parse.
	 */
	public int parseLikert(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
	{
		maxStrings = itemXML.getIntegerAttribute(idx, "maxStrings", 1);
		// read optional prompt first (if it exists)
		int cidx = itemXML.findChildElement(idx);
		int id = QTIv2define.identify(itemXML.getName(cidx));
		if (id == QTIv2define.QTIv2_prompt)
		{
			if (prompt != null) throw new InvalidQTIv2Exception("Multiple prompts in extendedTextInteraction");
			prompt = new QTIv2structuredBodyPart(theItem);
			cidx = prompt.parse(itemXML, cidx);
		}

		return super.parse(itemXML, idx);
	}
	
	public String render() throws InvalidQTIv2Exception
	{
		String out = "";
		if (prompt != null)
			out += "<div class=\"prompt\">" + prompt.render() + "</div>";

		out += "<textarea cols=\"58\" rows=\"5\" name='" + getSafeFormID(responseIdentifier) + "'></textarea>";
		
		return out;
	}

}
