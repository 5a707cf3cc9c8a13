package apis;

import nb_utils.NBEasyXML;

/**
 * An interaction answered with text: its form field, named getSafeFormID(responseIdentifier),
 * goes into the response variable.
 */
public class QTIv2stringInteraction extends QTIv2structuredBodyPart implements QTIv2responseVariableUpdate {
	protected String responseIdentifier;
	protected QTIv2variableDeclaration var;

	public QTIv2stringInteraction(QTIv2item owner) {
		super(owner);
		owner.registerVarUpdate(this);
	}

	/**
	 * Reads responseIdentifier, which must name a response variable.
	 * @return the index after the element's end token
	 */
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		responseIdentifier = itemXML.getAttribute(idx, "responseIdentifier");
		var = theItem.getResponseVariable(responseIdentifier);
		if (var == null)
			throw new InvalidQTIv2Exception("responseIdentifier " + responseIdentifier + " does not match a variable.");
		return itemXML.findEnd(idx) + 1;
	}

	/**
	 * Copies the text field, when posted, into the response variable. Always returns false, as
	 * the other interactions do.
	 */
	public boolean updateFromFormData() {
		String key = getSafeFormID(responseIdentifier);
		if (theItem.formData.containsKey(key)) {
			try { var.setValue((String) theItem.formData.get(key)); }
			catch (InvalidQTIv2Exception ex) { }
		}
		return false;
	}
}
