package apis;

import nb_utils.NBEasyXML;

public class QTIv21variableMapping {
	public String sourceIdentifier;
	public String targetIdentifier;
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { return -1; }
}
