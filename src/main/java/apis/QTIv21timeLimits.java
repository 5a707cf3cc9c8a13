package apis;

import nb_utils.NBEasyXML;

/**
 * The timeLimits of a test, test part or section: minTime and maxTime in seconds, as written.
 */
public class QTIv21timeLimits {
	String minTime;
	String maxTime;

	public QTIv21timeLimits(Object owner) { }

	/**
	 * @return the next peer of the element
	 */
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		minTime = itemXML.getAttribute(idx, "minTime");
		maxTime = itemXML.getAttribute(idx, "maxTime");
		return itemXML.findNextPeer(idx);
	}
}
