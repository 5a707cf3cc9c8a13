package apis;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv2base {
	protected String sTestXML;
	protected NBEasyXML testXML;
	protected Vector outcomeVars;

	public QTIv2base(String xml) { }
}
