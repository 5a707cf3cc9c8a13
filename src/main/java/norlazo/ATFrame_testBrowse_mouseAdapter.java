/*
 * Receives mouse clicks on the test-directory Browse button, and its empty mouseClicked does
 * nothing with them.
 */
package norlazo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ATFrame_testBrowse_mouseAdapter extends MouseAdapter {
  ATFrame adaptee;

  ATFrame_testBrowse_mouseAdapter(ATFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {

  }
}
