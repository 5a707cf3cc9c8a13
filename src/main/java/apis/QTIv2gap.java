package apis;

import java.util.Vector;

import nb_utils.NBEasyXML;

public class QTIv2gap extends QTIv2structuredBodyPart
{
	String nm;
	String identifier;
	QTIv2variableDeclaration var;
	String optionList;
	Vector formNames;

	protected boolean fixed;
	
	public QTIv2gap(QTIv2item owner, String id, QTIv2variableDeclaration nvar) throws InvalidQTIv2Exception
	{
		super(owner);
		var = nvar;
		identifier = id;
		// nm comes from the shared response variable, so every gap of an interaction gets the same
		// base name. Callers append a counter to it.
		nm = getSafeFormID(var.identifier);
	}
	
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
	{		
		return super.parse(itemXML, idx);
	}
	
	/**
	 * Emits only the options and the closing tag, so the caller must write the opening select.
	 * Each option value is "choiceIdentifier gapIdentifier".
	 */
	public String render(Vector partsGap) throws InvalidQTIv2Exception
	{
		String out = "";
		
		for(int n=0; n < partsGap.size();n++)
			 out += "<option value=\"" + ((QTIv2gapChoice) partsGap.get(n)).identifier + " " + getSafeIdent(identifier)+ "\">" + ((QTIv2gapChoice) partsGap.get(n)).render() + "</option>";
		
		out += "</select>";
		
		return out;
	}
	
	// gather state sent from the client system
	// this takes the formData hashmap from the item (where it is collected when the item's
	// processResponse has been called)
	public boolean updateFromFormData()
	{
		for(int n = 0; n < formNames.size(); n++)
		{
			String key = (String) formNames.get(n);
			
			if (theItem.formData.containsKey(key))
			{
				// Each matching key overwrites var, so the last listed key wins. Values that var
				// rejects are ignored.
				try { var.setValue((String)theItem.formData.get(key)); }
				catch (InvalidQTIv2Exception ex) { }
			}
			
		}// end for

		return false;
	}
	

}
