package apis;

import nb_utils.NBEasyXML;

public class QTIv2stringInteraction extends QTIv2structuredBodyPart implements QTIv2responseVariableUpdate {
	protected String responseIdentifier;
	public QTIv2stringInteraction(QTIv2item owner) { super(owner); }
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { return -1; }
	public boolean updateFromFormData() { return false; }
}
