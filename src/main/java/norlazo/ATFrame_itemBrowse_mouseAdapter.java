/*
 * Receives mouse clicks on the item-directory Browse button, and its empty mouseClicked does
 * nothing with them.
 */
package norlazo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ATFrame_itemBrowse_mouseAdapter extends MouseAdapter {
  ATFrame adaptee;

  ATFrame_itemBrowse_mouseAdapter(ATFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {

  }
}
