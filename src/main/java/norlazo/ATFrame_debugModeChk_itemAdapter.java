/*
 * Listens to the debug-mode checkbox, but itemStateChanged is empty, so toggling it changes
 * nothing.
 */
package norlazo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ATFrame_debugModeChk_itemAdapter implements ItemListener {
  ATFrame adaptee;

  ATFrame_debugModeChk_itemAdapter(ATFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {

  }
}
