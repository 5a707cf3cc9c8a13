/*
 * Variable action with no fields whose run method always returns false.
 */
package apis;

class ExitTest implements QTIv2variableAction
{
    public ExitTest(){
    }

    public boolean run() {
        return false;
    }
}
