package apis;

import java.util.Vector;

import nb_utils.NBEasyXML;

/**
 * An outcome variable of an item or a test; its defaultValue gives the initial value.
 */
public class QTIv2outcomeDeclaration extends QTIv2variableDeclaration {
	private static final long serialVersionUID = 1L;
	/**
	 * One QTIv21interpolationTable per interpolationTableEntry, null without an interpolationTable.
	 */
	public Vector interTables;

	public QTIv2outcomeDeclaration() { }

	/**
	 * Parses the outcomeDeclaration at position.
	 * @return the next peer of the declaration
	 */
	public int parse(int position, int id, NBEasyXML xml) throws InvalidQTIv2Exception {
		return parseDeclaration(position, xml);
	}

	protected void parseChild(int child, NBEasyXML xml) throws InvalidQTIv2Exception {
		if (xml.getName(child).equals("interpolationTable")) {
			interTables = new Vector();
			for (int c = xml.findChildElement(child); c != -1; ) {
				QTIv21interpolationTable entry = new QTIv21interpolationTable();
				c = entry.parse(c, xml);
				interTables.add(entry);
			}
		}
	}
}
