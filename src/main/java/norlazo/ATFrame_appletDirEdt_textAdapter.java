/*
 * Keeps a reference to the frame; text changes reaching this listener are ignored because
 * textValueChanged is empty.
 */
package norlazo;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class ATFrame_appletDirEdt_textAdapter implements TextListener {
  ATFrame adaptee;

  ATFrame_appletDirEdt_textAdapter(ATFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void textValueChanged(TextEvent e) {

  }
}
