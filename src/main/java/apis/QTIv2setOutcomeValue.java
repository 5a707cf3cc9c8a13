package apis;

import nb_utils.NBEasyXML;

public class QTIv2setOutcomeValue implements QTIv2variableAction {
	public QTIv2setOutcomeValue(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { }
	public QTIv2setOutcomeValue(QTIv2item owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { }
	public boolean run() throws InvalidQTIv2Exception { return true; }
}
