package apis;

import nb_utils.NBEasyXML;

/**
 * A rubricBlock of a test section or part: the XHTML it holds, rendered as written.
 */
public class QTIv2rubricBlock {
	protected String content = "";

	public QTIv2rubricBlock(QTIv21test owner) { }

	/**
	 * Keeps the markup inside the rubricBlock.
	 * @return the next peer, -1 after the last one
	 */
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
		int end = itemXML.findEnd(idx);
		StringBuffer out = new StringBuffer();
		for (int n = idx + 1; n < end; n++)
			out.append(itemXML.getAsString(n));
		content = out.toString();
		return itemXML.findNextPeer(idx);
	}

	public String render() {
		return content;
	}
}
