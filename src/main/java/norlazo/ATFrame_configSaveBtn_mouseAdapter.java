/*
 * Forwards mouse clicks on the save-configuration toolbar button to
 * ATFrame.configSaveBtn_mouseClicked, which writes the config file.
 */
package norlazo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ATFrame_configSaveBtn_mouseAdapter extends MouseAdapter {
  ATFrame adaptee;

  ATFrame_configSaveBtn_mouseAdapter(ATFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.configSaveBtn_mouseClicked(e);
  }
}
