package apis;

import nb_utils.NBEasyXML;

public class QTIv2rubricBlock {
	public QTIv2rubricBlock(QTIv21test owner) { }
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { return -1; }
	public String render() { return ""; }
}
