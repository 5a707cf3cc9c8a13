package apis.expression;

import apis.InvalidQTIv2Exception;
import apis.QTIv21test;
import apis.QTIv2expression;
import apis.QTIv2variableDeclaration;

import nb_utils.NBEasyXML;

/**
 * This valued expression takes the value of an item variable attached to an individual item and associates that
 * value with a test-level variable. The expression collects the values of, for example, SCORE across all items
 * associated with the current test instance. This collected value of the variable can be accessed
 * via the <testVariables> expression.
 *
 */
public class QTIv21Expr_testVariables extends QTIv2expression{
    /**
     * Each field mirrors one attribute of the element; the optional ones stay null when the
     * attribute is absent.
     */
    String variableIdentifier;
    String sectionIdentifier;
    String baseType;
    String weightIdentifier;
    String includeCategory;
    String excludeCategory;

    public QTIv21Expr_testVariables(QTIv21test owner, NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
        super(owner, itemXML, idx);
    }

    /**
     * Assigns the variableIdentifier to the variableIdentifier attribute and checks for the optional sectionIdentifier,
     * weightIdentifier, includeCategory and excludeCategory attributes.
     */
    protected boolean parse(NBEasyXML itemXML, int idx) throws InvalidQTIv2Exception {
        // Read with no presence check, so a missing variableIdentifier stays null and reaches
        // getTestVariable as null.
        variableIdentifier = itemXML.getAttribute(idx, "variableIdentifier");

        if (itemXML.getAttribute(idx, "sectionIdentifier") != null) {
            sectionIdentifier = itemXML.getAttribute(idx, "sectionIdentifier");
        }else{
            sectionIdentifier = null;
        }

        if (itemXML.getAttribute(idx, "weightIdentifier") != null) {
            weightIdentifier = itemXML.getAttribute(idx, "weightIdentifier");
        }else{
            weightIdentifier = null;
        }

        if (itemXML.getAttribute(idx, "includeCategory") != null) {
            includeCategory = itemXML.getAttribute(idx, "includeCategory");
        }else{
            includeCategory= null;
        }

        if (itemXML.getAttribute(idx, "excludeCategory") != null) {
            excludeCategory = itemXML.getAttribute(idx, "excludeCategory");
        }else{
            excludeCategory= null;
        }
        return true;
    }

    @Override
    /**
     * Collects the values of the variables with identifier = "variableIdentifier" from the items in the
     * current test, optionally limited by section and category, and returns a copy of the collected value.
     */
    public QTIv2variableDeclaration resolve() throws InvalidQTIv2Exception {
        // Section and both category filters go to the lookup together, and any of them may be
        // null.
        QTIv2variableDeclaration variable = theTest.getTestVariable(variableIdentifier, sectionIdentifier, includeCategory, excludeCategory);

        //if this expression has a weightIdentifier defined - set it for the current test
        if(weightIdentifier != null){
            // The weight is stored on the test before the result is checked, so it stays set even
            // when this resolve then throws.
            theTest.setWeightIdentifier(weightIdentifier);
        }

        if (variable == null)
            throw new InvalidQTIv2Exception("something horrible has gone wrong resolving variable " + variableIdentifier);

        // A lookup that matches no items is an error here, not a zero or empty value; for example,
        // a section filter that selects no item holding the variable throws.
        if (variable.getRelatedItemsVarDec().size() ==0){
            throw new InvalidQTIv2Exception("there are no matches resolving testVariable " + variableIdentifier);
        }

        //return a duplicate of the variable not the original variable
        return variable.getDuplicate();
    }
}
