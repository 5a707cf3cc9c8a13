package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

/**
 * This (<numberSelected>) expression refers to the number of items that a candidate has been required to answer
 * in a particular section within this test.
 *
 */

public class QTIv21Expr_numberSelected extends QTIv2expression {
    /**
     * Holds the sectionIdentifier attribute, or null when the element has none; only parse assigns
     * it.
     */
    String sectionIdentifier;

    public QTIv21Expr_numberSelected(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
        super(owner, itemXML, idx);
    }

    /** Parses the attributes of this expression. */
    protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
        // Both branches leave the field equal to the attribute value, so an absent attribute
        // always yields null.
        if (itemXML.getAttribute(idx, "sectionIdentifier") != null) {
            sectionIdentifier = itemXML.getAttribute(idx, "sectionIdentifier");
        }else{
            sectionIdentifier = null;
        }
        return true;
    }

    @Override
    /** Finds the numberSelected value for the test. */
    public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
        // A null sectionIdentifier is passed unchanged to the test lookup.
        QTIv2variableDeclaration variable = theTest.getNumberSelected(sectionIdentifier);
        // The message concatenates the field, so an unset section reads as "null".
        if (variable==null) throw new InvalidQTIv2Exception("something horrible has gone wrong resolving variable "+sectionIdentifier);

        //return a duplicate of the variable not the original variable
        return variable.getDuplicate();
    }
}
