package apis;

import nb_utils.NBEasyXML;

public abstract class QTIv2bodyPart {
	protected QTIv2item theItem;
	public QTIv2bodyPart(QTIv2item owner) { theItem = owner; }
	public abstract int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception;
	public int parseLikert(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { return parse(itemXML, idx); }
	public abstract String render() throws InvalidQTIv2Exception;
	public String getSafeFormID(String id) { return id; }
	public String getSafeIdent(String id) { return id; }
}
