package apis;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv2outcomeDeclaration extends QTIv2variableDeclaration {
	private static final long serialVersionUID = 1L;
	public Vector interTables;
	public QTIv2outcomeDeclaration() { }
	public int parse(int position, int id, NBEasyXML xml) throws InvalidQTIv2Exception { return -1; }
}
