/*
 * Listens for edits in the test-directory field; textValueChanged is empty, so edits do not reach
 * the server.
 */
package norlazo;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class ATFrame_testDirEdt_textAdapter implements TextListener {
  ATFrame adaptee;

  ATFrame_testDirEdt_textAdapter(ATFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void textValueChanged(TextEvent e) {

  }
}
