package apis;

import nb_utils.NBEasyXML;

/**
 * This class is only a placeholder for all types of QTIv2 item content
 * that is not supported by the QTIv2machine. It just renders the tagname
 * between paragraph markers.
 *
 * If your content is being reported as <p>QTI section <b>qti_whatever</b></p>
 * then you have to extend the QTIv2bodyPart class and write a new parse function.
 *
 */
class InfoPart extends QTIv2bodyPart{

    /**
     * render shows this text only if neither parse method has run.
     */
    String content = "<p>ERROR - InfoPart not parsed yet, and it's only a debugging placeholder class anyway!</p>";

    InfoPart(QTIv2item owner){
        super(owner);
    }

    public int parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception{
        // Only the element name is kept; its attributes and children are not read.
        content = "<p>QTI section <b>"+itemXML.getName(idx)+"</b></p>";

        /*
         * Continue with the element following the end of this one
         */
        // findEnd + 1 skips the whole element, children included, so the caller resumes after it.
        return itemXML.findEnd(idx) + 1;
    }

    /**
     * Produces the same output as parse, as a separate entry point for likert scales.
     */
    public int parseLikert(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception{
        // I need a different parse method when I am parsing a likertscale instead of an answerscale
        content = "<p>QTI section <b>"+itemXML.getName(idx)+"</b></p>";

        /*
         * Continue with the element following the end of this one
         */
        return itemXML.findEnd(idx) + 1;
    }



    public String render(){
        return content;
    }
}
