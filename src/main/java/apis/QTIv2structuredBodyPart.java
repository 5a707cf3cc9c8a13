package apis;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv2structuredBodyPart extends QTIv2bodyPart {
	protected Vector parts;
	public QTIv2structuredBodyPart(QTIv2item owner) { super(owner); }
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { return -1; }
	public int parseLikert(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception { return -1; }
	public void doShuffle(Vector v, java.util.Random r) { }
	public String render() throws InvalidQTIv2Exception { return ""; }
}
