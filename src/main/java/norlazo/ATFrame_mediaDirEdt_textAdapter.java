/*
 * Listens for edits in the media-directory field; textValueChanged is empty, so edits do not reach
 * the server.
 */
package norlazo;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class ATFrame_mediaDirEdt_textAdapter implements TextListener {
  ATFrame adaptee;

  ATFrame_mediaDirEdt_textAdapter(ATFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void textValueChanged(TextEvent e) {

  }
}
