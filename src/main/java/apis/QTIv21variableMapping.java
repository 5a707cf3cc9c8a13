package apis;

import nb_utils.NBEasyXML;

/**
 * A variableMapping of an assessmentItemRef: the item's sourceIdentifier is known as targetIdentifier.
 */
public class QTIv21variableMapping {
	public String sourceIdentifier;
	public String targetIdentifier;

	/**
	 * @return the next peer of the element
	 */
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		sourceIdentifier = itemXML.getAttribute(idx, "sourceIdentifier");
		targetIdentifier = itemXML.getAttribute(idx, "targetIdentifier");
		return itemXML.findNextPeer(idx);
	}
}
