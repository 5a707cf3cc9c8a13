package apis;

import java.util.Vector;

import nb_utils.NBEasyXML;

/**
 * Base of an assessment test: keeps its XML text and the parsed token list of it.
 */
public class QTIv2base {
	protected String sTestXML;
	protected NBEasyXML testXML;
	/**
	 * Outcome declarations; null until the first one is added.
	 */
	protected Vector outcomeVars;

	public QTIv2base(String xml) {
		sTestXML = xml;
		testXML = new NBEasyXML(xml);
	}
}
