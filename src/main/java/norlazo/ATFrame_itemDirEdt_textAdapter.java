/*
 * Listens for edits in the item-directory field; textValueChanged is empty, so edits do not reach
 * the server.
 */
package norlazo;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class ATFrame_itemDirEdt_textAdapter implements TextListener {
  ATFrame adaptee;

  ATFrame_itemDirEdt_textAdapter(ATFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void textValueChanged(TextEvent e) {

  }
}
