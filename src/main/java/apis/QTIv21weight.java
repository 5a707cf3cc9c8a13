package apis;

import nb_utils.NBEasyXML;

public class QTIv21weight {
	public String identifier;
	public float value;
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { return -1; }
}
