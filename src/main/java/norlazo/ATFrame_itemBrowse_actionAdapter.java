/*
 * Listens for actions on the item-directory Browse button, but its empty handler leaves them
 * unhandled.
 */
package norlazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ATFrame_itemBrowse_actionAdapter implements ActionListener {
  ATFrame adaptee;

  ATFrame_itemBrowse_actionAdapter(ATFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {

  }
}
