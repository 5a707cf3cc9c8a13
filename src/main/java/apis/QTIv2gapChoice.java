/*
 * Base for gap choices: it keeps the response variable, builds a form-safe name from its
 * identifier, and reads matchMax in parse.
 */
package apis;

import nb_utils.NBEasyXML;

public abstract class QTIv2gapChoice extends QTIv2structuredBodyPart
{
	protected String nm;
	protected int matchMax;
	protected String identifier;
	QTIv2variableDeclaration var;
	
	protected QTIv2gapChoice(QTIv2item owner, String id, QTIv2variableDeclaration nvar) throws InvalidQTIv2Exception
	{
		super(owner);
		var = nvar;
		identifier = id;
		nm = getSafeFormID(var.identifier);
	}
	
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
	{
		//the amount of times each gapText can be assigned to a gap
		matchMax= Integer.parseInt(itemXML.getAttribute(idx, "matchMax"));
		return super.parse(itemXML, idx);
	}

}
