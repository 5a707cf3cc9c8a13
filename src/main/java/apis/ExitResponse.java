package apis;

/**
 * This class defines the <exitResponse/> element of QTIv2
 * It's a special kind of variableAction that holds no attributes and whose
 * run() method does nothing but tell the QTIv2machine that it should
 * terminate the current item.
 *
 */
public class ExitResponse implements QTIv2variableAction{

    public ExitResponse(){
    }

    public boolean run(){
        // false is the signal to the QTIv2machine to end the current item. Nothing else runs.
        return false;
    }
}
