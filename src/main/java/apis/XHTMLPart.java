package apis;

import nb_utils.NBEasyXML;

public class XHTMLPart extends QTIv2bodyPart {
	public XHTMLPart(String markup, QTIv2item owner) { super(owner); }
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { return -1; }
	public String render() { return ""; }
}
