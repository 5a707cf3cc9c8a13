package apis;

import java.io.Serializable;
import java.util.Vector;

public class QTIv2variableDeclaration implements Serializable {
	private static final long serialVersionUID = 1L;
	public String identifier;
	public int type;
	public int cardinality;
	public Vector value = new Vector();

	public QTIv2variableDeclaration() { }
	public QTIv2variableDeclaration(String identifier, int cardinality, int type) { }
	public static int identifyType(String baseType) { return -1; }
	public static QTIv2variableDeclaration newBooleanVar(boolean b) { return null; }
	public String getIdentifier() { return identifier; }
	public int getType() { return type; }
	public int getSize() { return value.size(); }
	public String getStringValue(int n) throws InvalidQTIv2Exception { return null; }
	public void setValue(String v) throws InvalidQTIv2Exception { }
	public void setValue(int v) throws InvalidQTIv2Exception { }
	public void setValue(float v) throws InvalidQTIv2Exception { }
	public void setValue(QTIv2variableDeclaration v) throws InvalidQTIv2Exception { }
	public Float toFloat() { return null; }
	public boolean isNull() { return true; }
	public boolean isTrue() { return false; }
	public boolean match(QTIv2variableDeclaration other) { return false; }
	public boolean containsIdentifier(String id) { return false; }
	public void deleteParts(QTIv2variableDeclaration other) { }
	public QTIv2variableDeclaration getDuplicate() { return null; }
	public Vector getRelatedItemsVarDec() { return null; }
	public void setRelatedItemsVarDec(Vector v) { }
}
