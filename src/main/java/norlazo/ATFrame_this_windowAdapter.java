/*
 * Forwards window-closed events to ATFrame.this_windowClosed; other window events fall to
 * WindowAdapter's empty defaults.
 */
package norlazo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ATFrame_this_windowAdapter extends WindowAdapter {
  ATFrame adaptee;

  ATFrame_this_windowAdapter(ATFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosed(WindowEvent e) {
    adaptee.this_windowClosed(e);
  }
}
