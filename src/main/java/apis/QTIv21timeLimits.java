package apis;

import nb_utils.NBEasyXML;

public class QTIv21timeLimits {
	public QTIv21timeLimits(Object owner) { }
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { return -1; }
}
