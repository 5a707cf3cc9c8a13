package apis;

import nb_utils.NBEasyXML;

/**
 * A part of an item's body. Each part knows its item, which names its form fields.
 */
public abstract class QTIv2bodyPart {
	protected QTIv2item theItem;

	public QTIv2bodyPart(QTIv2item owner) { theItem = owner; }

	public abstract int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception;

	/**
	 * A likert scale is read as any other body unless a part reads it otherwise.
	 */
	public int parseLikert(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { return parse(itemXML, idx); }

	public abstract String render() throws InvalidQTIv2Exception;

	/**
	 * The form field name of id: the item's form prefix, then getSafeIdent(id). For item "q 1" and
	 * "RESPONSE" it is "q-1_RESPONSE".
	 */
	public String getSafeFormID(String id) { return theItem.getFormPrefix() + getSafeIdent(id); }

	/**
	 * Keeps letters, digits, "_", "." and "-" and replaces any other character by "_".
	 */
	public String getSafeIdent(String id) {
		StringBuffer out = new StringBuffer();
		for (int n = 0; n < id.length(); n++) {
			char c = id.charAt(n);
			if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-')
				out.append(c);
			else
				out.append('_');
		}
		return out.toString();
	}
}
