package apis;

import nb_utils.NBEasyXML;

public class QTIv2simpleChoice extends QTIv2structuredBodyPart {
	protected String nm;
	public QTIv2simpleChoice(QTIv2item owner, String id, QTIv2variableDeclaration nvar) { super(owner); }
	public String render(int n) throws InvalidQTIv2Exception { return ""; }
}
