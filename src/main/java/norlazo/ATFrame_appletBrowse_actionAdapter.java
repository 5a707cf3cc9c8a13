/*
 * Keeps a reference to the frame but does nothing on an action event, since its handler body is
 * empty.
 */
package norlazo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ATFrame_appletBrowse_actionAdapter implements ActionListener {
  ATFrame adaptee;

  ATFrame_appletBrowse_actionAdapter(ATFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {

  }
}
