/*
 * Reads the select count and withReplacement flag of a selection element and returns the index of
 * its next sibling; render adds no markup.
 */
package apis;

import nb_utils.NBEasyXML;

public class QTIv21selection
{
    protected QTIv2structuredBodyPart  prompt;
    protected QTIv21test theTest;
    protected int select;
    protected boolean withReplacement;

    public QTIv21selection(QTIv21test owner)
    {
        this.theTest = owner;
        // parse either replaces this -1 with the attribute's value or throws.
        select = -1;
        withReplacement = false;
    }


    public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
    {
    	
        // select is required, and withReplacement is read only when it is present; a non-numeric
        // select makes parseInt throw NumberFormatException.
        if(itemXML.getAttribute(idx,"select") !=null) {
            select = Integer.parseInt(itemXML.getAttribute(idx,"select"));
            if(itemXML.getAttribute(idx,"withReplacement")!=null && itemXML.getAttribute(idx,"withReplacement").equals("true")) {
                withReplacement = true;
               }
            return(itemXML.findNextPeer(idx));
          }
         else
        	 throw new InvalidQTIv2Exception("select attribute needed");
    }

    /**
     * The selection info renders as an empty string.
     */
    public String render() {
    	return "";
    }

  
}
