package apis;

import nb_utils.NBEasyXML;

public class QTIv2itemBody extends QTIv2structuredBodyPart
{
	QTIv2item owner;
	/**
	 * owner holds the same item that is passed to the superclass.
	 */
	public QTIv2itemBody(QTIv2item item) { super(item); owner = item; }
	
	public String render() throws InvalidQTIv2Exception
	{
		String out = "";
	
		// just go through each part and render
		for(int n=0; n < parts.size(); n++)
		{
			out += ((QTIv2bodyPart)parts.get(n)).render();
		}
	
		return out;
	}
	
	// choose whether we are a “likert” item or normal
	public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
	{
		String classType = itemXML.getAttribute(idx, "class");
		// A missing class attribute and any value other than "likert" both use the normal parse.
		// Only "likert" switches to parseLikert.
		if (classType == null)
			return super.parse(itemXML, idx);

		else if (classType.equals("likert"))
			return super.parseLikert(itemXML, idx);
		
		else
			return super.parse(itemXML, idx);
		
		
	}
}
