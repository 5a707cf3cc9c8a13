package apis;

import java.io.Serializable;
import java.util.Vector;

import nb_utils.NBEasyXML;

/**
 * A typed QTI value: identifier, cardinality (0 single, 1 multiple), base type (QTI's base types
 * in alphabetical order, see identifyType) and a Vector holding the canonical text of each value.
 */
public class QTIv2variableDeclaration implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String[] BASE_TYPES = { "boolean", "directedPair", "duration", "file", "float",
			"identifier", "integer", "pair", "point", "string", "uri" };
	public String identifier;
	public int type;
	public int cardinality;
	public Vector value = new Vector();
	private Vector relatedItemsVarDec = new Vector();

	public QTIv2variableDeclaration() { }

	public QTIv2variableDeclaration(String identifier, int cardinality, int type) {
		this.identifier = identifier;
		this.cardinality = cardinality;
		this.type = type;
	}

	/**
	 * @return the id of a baseType name, -1 when unknown or null
	 */
	public static int identifyType(String baseType) {
		for (int n = 0; n < BASE_TYPES.length; n++)
			if (BASE_TYPES[n].equals(baseType)) return n;
		return -1;
	}

	public static QTIv2variableDeclaration newBooleanVar(boolean b) {
		QTIv2variableDeclaration out = new QTIv2variableDeclaration(null, 0, 0);
		out.value.add(String.valueOf(b));
		return out;
	}

	/**
	 * Reads identifier, cardinality, baseType and the values of defaultValue; every other child
	 * element goes to parseChild. Shared by the response and outcome declarations.
	 * @return the next peer of the declaration
	 */
	protected int parseDeclaration(int position, NBEasyXML xml) throws InvalidQTIv2Exception {
		identifier = xml.getAttribute(position, "identifier");
		cardinality = "single".equals(xml.getAttribute(position, "cardinality")) ? 0 : 1;
		type = identifyType(xml.getAttribute(position, "baseType"));
		for (int c = xml.findChildElement(position); c != -1; c = xml.findNextPeer(c)) {
			if (xml.getName(c).equals("defaultValue")) readValues(this, c, xml);
			else parseChild(c, xml);
		}
		return xml.findNextPeer(position);
	}

	/**
	 * Reads one child element of a declaration other than defaultValue.
	 */
	protected void parseChild(int child, NBEasyXML xml) throws InvalidQTIv2Exception { }

	/**
	 * Sets each value child of element idx into var.
	 */
	protected static void readValues(QTIv2variableDeclaration var, int idx, NBEasyXML xml) throws InvalidQTIv2Exception {
		for (int c = xml.findChildElement(idx); c != -1; c = xml.findNextPeer(c))
			if (xml.getName(c).equals("value")) var.setValue(xml.getContent(c));
	}

	public String getIdentifier() { return identifier; }
	public int getType() { return type; }
	public int getSize() { return value.size(); }

	public String getStringValue(int n) throws InvalidQTIv2Exception {
		if (n < 0 || n >= value.size()) throw new InvalidQTIv2Exception("no value " + n + " in variable " + identifier);
		return (String) value.get(n);
	}

	/**
	 * A single variable is overwritten, a multiple one gathers the value. Empty or white space
	 * text is NULL: it clears a single variable and adds nothing to a multiple one.
	 */
	public void setValue(String v) throws InvalidQTIv2Exception {
		if (v == null || v.trim().length() == 0) {
			if (cardinality == 0) value.clear();
			return;
		}
		try {
			if (type == 0) v = String.valueOf(v.trim().equals("true"));
			else if (type == 4) v = Float.toString(Float.parseFloat(v));
			else if (type == 6) v = String.valueOf(Math.round(Double.parseDouble(v)));
		} catch (NumberFormatException ex) {
			throw new InvalidQTIv2Exception("'" + v + "' is not a number for variable " + identifier);
		}
		if (cardinality == 0) value.clear();
		value.add(v);
	}

	public void setValue(int v) throws InvalidQTIv2Exception { setValue(Integer.toString(v)); }

	public void setValue(float v) throws InvalidQTIv2Exception { setValue(Float.toString(v)); }

	/**
	 * Copies the values of v: a single variable takes them instead of its own, a multiple one adds them.
	 */
	public void setValue(QTIv2variableDeclaration v) throws InvalidQTIv2Exception {
		if (cardinality == 0) value.clear();
		for (int n = 0; n < v.value.size(); n++) setValue((String) v.value.get(n));
	}

	/**
	 * @return the first value as Float, null when there is none or it is not numeric
	 */
	public Float toFloat() {
		try {
			return value.size() == 0 ? null : Float.valueOf((String) value.get(0));
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	public boolean isNull() {
		return value.size() == 0 || (value.size() == 1 && "".equals(value.get(0)));
	}

	public boolean isTrue() {
		return type == 0 && value.size() == 1 && "true".equals(value.get(0));
	}

	/**
	 * Equal values, in any order for a multiple variable; numbers compare numerically.
	 */
	public boolean match(QTIv2variableDeclaration other) {
		if (value.size() != other.value.size()) return false;
		boolean numeric = (type == 4 || type == 6) && (other.type == 4 || other.type == 6);
		Vector rest = new Vector(other.value);
		for (int n = 0; n < value.size(); n++) {
			int found = -1;
			for (int m = 0; m < rest.size() && found == -1; m++) {
				String a = (String) value.get(n), b = (String) rest.get(m);
				if (numeric ? Double.parseDouble(a) == Double.parseDouble(b) : a.equals(b)) found = m;
			}
			if (found == -1) return false;
			rest.remove(found);
		}
		return true;
	}

	public boolean containsIdentifier(String id) {
		return value.contains(id);
	}

	/**
	 * Removes every occurrence of other's values.
	 */
	public void deleteParts(QTIv2variableDeclaration other) {
		value.removeAll(other.value);
	}

	/**
	 * @return an independent copy with the same values and related-items declarations
	 */
	public QTIv2variableDeclaration getDuplicate() {
		QTIv2variableDeclaration out = new QTIv2variableDeclaration(identifier, cardinality, type);
		out.value.addAll(value);
		out.relatedItemsVarDec = new Vector(relatedItemsVarDec);
		return out;
	}

	public Vector getRelatedItemsVarDec() { return relatedItemsVarDec; }

	public void setRelatedItemsVarDec(Vector v) { relatedItemsVarDec = v; }
}
