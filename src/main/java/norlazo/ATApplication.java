package norlazo;

/**
 * Start of the item host: shows the main window in the middle of the screen.
 */
public class ATApplication {
  //Main method
  public static void main(String[] args) {
    ATFrame frame = new ATFrame();
    frame.validate();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }
}
