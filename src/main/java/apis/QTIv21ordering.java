/*
 * Reads the shuffle flag of an ordering element and returns the index of its next sibling; render
 * adds no markup.
 */
package apis;

import nb_utils.NBEasyXML;

public class QTIv21ordering
{
    protected QTIv2structuredBodyPart  prompt;
    protected QTIv21test theTest;
    protected boolean shuffle;

    public QTIv21ordering(QTIv21test owner)
    {
        this.theTest = owner;
        shuffle = false;
    }


    public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception
    {
        // Only the exact text "true" turns shuffling on.
        if(itemXML.getAttribute(idx,"shuffle")!=null && itemXML.getAttribute(idx,"shuffle").equals("true")) {
            shuffle = true;
           }

        return(itemXML.findNextPeer(idx));
    }

    /**
     * The ordering info renders as an empty string.
     */
    public String render() {
    	return "";
    }

  
}
