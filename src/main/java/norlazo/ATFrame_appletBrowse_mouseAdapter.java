/*
 * Keeps a reference to the frame; mouse clicks reaching this adapter are ignored because
 * mouseClicked is empty.
 */
package norlazo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ATFrame_appletBrowse_mouseAdapter extends MouseAdapter {
  ATFrame adaptee;

  ATFrame_appletBrowse_mouseAdapter(ATFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {

  }
}
