package apis;

import nb_utils.NBEasyXML;

/**
 * A weight of an assessmentItemRef: its identifier and value.
 */
public class QTIv21weight {
	public String identifier;
	public float value;

	/**
	 * @return the next peer of the element
	 */
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		identifier = itemXML.getAttribute(idx, "identifier");
		value = Float.parseFloat(itemXML.getAttribute(idx, "value"));
		return itemXML.findNextPeer(idx);
	}
}
