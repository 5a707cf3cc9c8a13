package apis;

import java.util.Hashtable;

import nb_utils.NBEasyXML;

/**
 * A response variable of an item, with its correct response and its mapping.
 */
public class QTIv2responseDeclaration extends QTIv2variableDeclaration {
	private static final long serialVersionUID = 1L;
	private QTIv2variableDeclaration correct;
	private Hashtable mapEntries;
	private float mapDefault;
	private Float lowerBound, upperBound;

	public QTIv2responseDeclaration() { }

	public QTIv2responseDeclaration(String identifier, int cardinality, int type) { super(identifier, cardinality, type); }

	/**
	 * Parses the responseDeclaration at position.
	 * @return the next peer of the declaration
	 */
	public int parse(int position, int id, NBEasyXML xml) throws InvalidQTIv2Exception {
		return parseDeclaration(position, xml);
	}

	protected void parseChild(int child, NBEasyXML xml) throws InvalidQTIv2Exception {
		if (xml.getName(child).equals("correctResponse")) {
			correct = new QTIv2variableDeclaration(identifier, cardinality, type);
			readValues(correct, child, xml);
		} else if (xml.getName(child).equals("mapping")) {
			mapEntries = new Hashtable();
			Float d = optFloat(xml.getAttribute(child, "defaultValue"));
			mapDefault = d == null ? 0 : d.floatValue();
			lowerBound = optFloat(xml.getAttribute(child, "lowerBound"));
			upperBound = optFloat(xml.getAttribute(child, "upperBound"));
			for (int c = xml.findChildElement(child); c != -1; c = xml.findNextPeer(c))
				mapEntries.put(xml.getAttribute(c, "mapKey"), Float.valueOf(xml.getAttribute(c, "mappedValue")));
		}
	}

	private static Float optFloat(String s) {
		return s == null ? null : Float.valueOf(s);
	}

	/**
	 * @return the correct response, null when there is none
	 */
	public QTIv2variableDeclaration getCorrect() { return correct; }

	/**
	 * @return a single float: the mapped values of the response's distinct values summed (the
	 * mapping's default for unmapped ones), then bounded
	 */
	public QTIv2variableDeclaration mapResponse() throws InvalidQTIv2Exception {
		if (mapEntries == null) throw new InvalidQTIv2Exception("no mapping for response " + identifier);
		float sum = 0;
		for (int n = 0; n < value.size(); n++) {
			if (value.indexOf(value.get(n)) < n) continue;
			Float mapped = (Float) mapEntries.get(value.get(n));
			sum += mapped == null ? mapDefault : mapped.floatValue();
		}
		if (lowerBound != null && sum < lowerBound.floatValue()) sum = lowerBound.floatValue();
		if (upperBound != null && sum > upperBound.floatValue()) sum = upperBound.floatValue();
		QTIv2variableDeclaration out = new QTIv2variableDeclaration(null, 0, 4);
		out.setValue(sum);
		return out;
	}
}
