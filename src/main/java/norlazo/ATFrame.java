/*
 * Builds a small Swing window that starts a SimplisticHTTPd server on a background thread, shows
 * its local address, and loads or saves the directories the server serves from. The constructor
 * first lays out the toolbar and status bar in jbInit. It then calls functionalityInit, which
 * starts the server, waits for its started flag, shows its URL and reads apistest.config. Config
 * values go both into the text fields and into the server's directory fields. Saving writes the
 * server's fields back, so the server object is the state the two paths share. Closing the window
 * exits the JVM.
 */
package norlazo;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ATFrame extends JFrame {
  static final long serialVersionUID = 8266471551516979662L;

  JPanel contentPane;
  JToolBar jToolBar = new JToolBar();
  JButton helpBtn = new JButton();
  JButton browserLaunchBtn = new JButton();
  JButton configLoadBtn = new JButton();
  JButton configSaveBtn = new JButton();
  ImageIcon image1;
  ImageIcon image2;
  ImageIcon image3;
  ImageIcon image4;
  JLabel statusBar = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  Checkbox debugModeChk = new Checkbox();
  Panel panel1 = new Panel();
  Label label1 = new Label();
  Label label2 = new Label();
  Label label3 = new Label();
  Label label4 = new Label();
  TextField testDirEdt = new TextField();
  TextField itemDirEdt = new TextField();
  TextField mediaDirEdt = new TextField();
  TextField appletDirEdt = new TextField();
  Button testBrowse = new Button();
  Button itemBrowse = new Button();
  Button imgBrowse = new Button();
  Button appletBrowse = new Button();

  /**
   * Server whose directory fields the config load and save read and write; its started flag and
   * getPort() drive startup and the browser URL.
   */
  SimplisticHTTPd sh = new SimplisticHTTPd();
  /**
   * Set by readConfigFile to the absolute path of apistest.config even when that file is absent,
   * and used by writeConfigFile as the save target; it is empty until that read runs.
   */
  String configNamePath = "";
  /**
   * Runs sh on its own thread; it is created with the frame but not started until
   * functionalityInit calls startServer.
   */
  Thread t = new Thread(sh);

  //Construct the frame
  public ATFrame() {
    // Enables window events for this frame so processWindowEvent receives WINDOW_CLOSING and can
    // end the process.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // Any exception from layout or server startup is only printed, leaving a partly built frame on
    // screen.
    try {
      jbInit();
      functionalityInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A Thread can be started only once, so a second call throws IllegalThreadStateException.
   */
  void startServer() {
     t.start();
  }

  //Component initialization
  private void jbInit() throws Exception  {
    // Icons are loaded as class-path resources that sit beside ATFrame.
    image1 = new ImageIcon(ATFrame.class.getResource("openFile.png"));
    image2 = new ImageIcon(ATFrame.class.getResource("closeFile.png"));
    image3 = new ImageIcon(ATFrame.class.getResource("help.png"));
    image4 = new ImageIcon(ATFrame.class.getResource("browse.png"));
    contentPane = (JPanel)this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(365, 167));
    this.setTitle("APIS item host");
    this.addWindowListener(new ATFrame_this_windowAdapter(this));
    statusBar.setText(" ");
    configLoadBtn.setIcon(image1);
    configLoadBtn.setToolTipText("Load a configuration");
    configSaveBtn.setIcon(image2);
    configSaveBtn.addMouseListener(new ATFrame_configSaveBtn_mouseAdapter(this));
    configSaveBtn.setToolTipText("Save configuration");
    helpBtn.setIcon(image3);
    helpBtn.setToolTipText("Help");
    browserLaunchBtn.setIcon(image4);
    browserLaunchBtn.setToolTipText("Launch web browser");
    browserLaunchBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        launchBrowser("http://127.0.0.1:"+sh.getPort()+"/");
      }
    });
    debugModeChk.setLabel("item debug mode");
    debugModeChk.addItemListener(new ATFrame_debugModeChk_itemAdapter(this));
    statusBar.setText("");
    label1.setText("Test directory");
    label2.setText("Item directory");
    label3.setText("Media directory!");
    testBrowse.setLabel("Browse");
    testBrowse.addActionListener(new ATFrame_testBrowse_actionAdapter(this));
    testBrowse.addMouseListener(new ATFrame_testBrowse_mouseAdapter(this));
    testDirEdt.setText("");
    testDirEdt.addTextListener(new ATFrame_testDirEdt_textAdapter(this));
    itemBrowse.setLabel("Browse");
    itemBrowse.addActionListener(new ATFrame_itemBrowse_actionAdapter(this));
    itemBrowse.addMouseListener(new ATFrame_itemBrowse_mouseAdapter(this));
    itemDirEdt.setText("");
    itemDirEdt.addTextListener(new ATFrame_itemDirEdt_textAdapter(this));
    imgBrowse.addMouseListener(new ATFrame_imgBrowse_mouseAdapter(this));
    imgBrowse.addActionListener(new ATFrame_imgBrowse_actionAdapter(this));
    imgBrowse.setLabel("Browse");
    imgBrowse.addMouseListener(new ATFrame_imgBrowse_mouseAdapter(this));
    mediaDirEdt.setText("");
    mediaDirEdt.addTextListener(new ATFrame_mediaDirEdt_textAdapter(this));
    jToolBar.add(configLoadBtn);
    jToolBar.add(configSaveBtn);
    jToolBar.add(helpBtn);
    jToolBar.add(browserLaunchBtn);
    contentPane.add(jToolBar, BorderLayout.NORTH);
    contentPane.add(statusBar, BorderLayout.SOUTH);
    contentPane.add(panel1, BorderLayout.CENTER);
  }

  private void functionalityInit() {
    startServer();
    while(!sh.started);
    String path = "http://127.0.0.1:"+sh.getPort()+"/";
    statusBar.setText("Server running on "+path);
    // The config is loaded after the server exists because its values are written straight into
    // sh's directory fields.
    readConfigFile();
  }
  
  private boolean readConfigFile() {
	  try {
		  // A relative name, so the file is resolved against the process working directory.
		  File f = new File("apistest.config");
		  configNamePath = f.getAbsolutePath();
		  if(!f.exists())
			  return false;
		  FileReader fr = new FileReader(f);
		  BufferedReader br = new BufferedReader(fr);
		  try {
			  String in = br.readLine();
			  while(in != null) {
				  in.trim();
				  // Lines starting with ';' are comments and are skipped.
				  if(!in.startsWith(";")) {
					  // Each setting is split at the first '=' and both sides are trimmed, so
					  // 'itemdir = items/a=b' gives the name itemdir and the value 'items/a=b'.
					  // Lines without '=' and unknown names are ignored, and a repeated name keeps
					  // its last value.
					  if(in.indexOf("=") != -1) {
						  String nm = in.substring(0, in.indexOf("=")).trim();
						  String vl = in.substring(in.indexOf("=")+1).trim();
						  if(nm.equals("testdir")) {
							  testDirEdt.setText(vl);
							  sh.testDir = vl;
						  } else if(nm.equals("itemdir")) {
							  itemDirEdt.setText(vl);
							  sh.itemDir = vl;
						  } else if(nm.equals("mediadir")) {
							  mediaDirEdt.setText(vl);
							  sh.mediaDir = vl;
						  } else if(nm.equals("appletdir")) {
							  appletDirEdt.setText(vl);
							  sh.appletDir = vl;
						  } 
					  }
				  }
				  in = br.readLine();
			  }
		  } catch(IOException ex1)  {
			  ex1.printStackTrace();
		  } finally {
			  // The reader is closed on every path out of the loop, and a failure to close is
			  // ignored.
			  try { br.close(); } catch(IOException ex2) { }
		  }
		  return false;
	  } catch(FileNotFoundException ex) {
		  return false;
	  }
  }

  /**
   * Saves the server's four directory fields, not the text fields, to configNamePath, replacing
   * the file's contents. It returns true only when the stream closes without error, and false if
   * the file cannot be opened.
   */
  private boolean writeConfigFile() {
    try {  
    	File f = new File(configNamePath);
    	FileOutputStream os = new FileOutputStream(f);
    	PrintWriter pr = new PrintWriter(os);
    	// Null or empty directories are left out of the file, so a later load leaves those fields
    	// untouched.
    	if(sh.testDir != null && sh.testDir.length() > 0) 
    		pr.println("testdir="+sh.testDir);
        if(sh.itemDir != null && sh.itemDir.length() > 0) 
           	pr.println("itemdir="+sh.itemDir);
        if(sh.mediaDir != null && sh.mediaDir.length() > 0) 
           	pr.println("mediadir="+sh.mediaDir);
        if(sh.appletDir != null && sh.appletDir.length() > 0) 
           	pr.println("appletdir="+sh.appletDir);
    	pr.close();
        try { os.close(); return true; } catch(IOException ex1) {};
        return false;
    } catch(FileNotFoundException ex) {
    	return false;
    }    
  }

    
  //File | Exit action performed
  public void jMenuFileExit_actionPerformed(ActionEvent e) {
    // Ends the JVM, and with it the server thread.
    System.exit(0);
  }
  

  protected void launchBrowser(String path) {
	  // Only Windows is handled; on other systems nothing opens and no message is shown.
	  String os = System.getProperty("os.name");
	  if(os.startsWith("Windows")) {
		  try {   
                // rundll32 with url.dll's FileProtocolHandler passes the URL to the shell's
                // default handler. Failures to start the command are only printed.
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + path);   
            } catch (Exception e) {
                e.printStackTrace();   
            }
	  }
  }
  
  //Help | About action performed
  public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    
  }
  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // super runs first so registered window listeners see the event before the process exits.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  /**
   * Called by ATFrame_this_windowAdapter when the window is closed; the body does nothing.
   */
  void this_windowClosed(WindowEvent e) {

  }

  /**
   * Invoked by ATFrame_configSaveBtn_mouseAdapter; the boolean result of writeConfigFile is not
   * used here.
   */
  void configSaveBtn_mouseClicked(MouseEvent e) {
    writeConfigFile();
  }
}
