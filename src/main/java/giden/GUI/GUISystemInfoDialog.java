package giden.GUI;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

/**
 * Implements the system information dialog for the GIDEN Graphical User
 * Interface (GUI). The dialog only has one "exported" method: <UL>
 * <LI><CODE>public GUISystemInfoDialog(Frame owner)</CODE> </UL> The constructor
 * must always exist with a non null value for "owner" (a frame).
 */
public class GUISystemInfoDialog extends Dialog implements
    java.awt.event.ActionListener, java.awt.event.ComponentListener,
    java.awt.event.WindowListener {
  /**
   * <TT>rc</TT> is the text field for the <CODE>GIDEN</CODE> registration key.
   * It is built so that if not set, the user may enter their registration key.
   * 
   * @see GUISystemInfoDialog.RegistrationCode
   */
  private RegistrationCode rc = null;

  /** Define the font name and size. */
  private final String fontname = "Dialog";

  private final int fontsize = 12;

  /**
   * The dialog's gridbag layout.
   */
  private GridBagLayout gbl = null;

  /* holds System property data */
  String user_name;

  String os_name;

  String os_arch;

  String os_version;

  String java_version;

  String java_vendor;

  String giden_version;

  String giden_build_date;

  String giden_build_host;

  String giden_regcode;

  Button dismiss;

  public GUISystemInfoDialog(Frame inOwner) {

    // Modal, so the show() call at the end of the constructor blocks until the dialog is disposed.
    super(inOwner, "System Information", true);

    gbl = new GridBagLayout();
    setLayout(gbl);

    user_name = System.getProperty("user.name", "Unknown");
    os_arch = System.getProperty("os.arch", "Unknown");
    os_name = System.getProperty("os.name", "Unknown");
    os_version = System.getProperty("os.version", "unknown version");
    java_version = System.getProperty("java.version", "Unknown");
    java_vendor = System.getProperty("java.vendor", "unknown vendor");
    giden_version = System.getProperty("giden.version", "Unknown");
    giden_regcode = System.getProperty("giden.registration",
        "<unregistered>");
    giden_build_date = System.getProperty("giden.build.date",
        "unknown build date");
    giden_build_host = System.getProperty("giden.build.host",
        "unknown build host");

    // label the components
    GridBagConstraints gbc = new GridBagConstraints();
    // These two settings stay in the shared gbc for every later cell, because buildGBConstraints
    // only sets position, span and weights.
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;

    // Column 0 holds the captions and column 1 the values. Each caption's weighty of 10 shares
    // spare height evenly over the rows.
    buildGBConstraints(gbc, 0, 0, 1, 1, 0, 10);
    Label l = new Label("  User Name:", Label.LEFT);
    gbl.setConstraints(l, gbc);
    add(l);

    buildGBConstraints(gbc, 1, 0, 1, 1, 0, 0);
    Label p = new Label(user_name, Label.LEFT);
    p.setFont(new Font(fontname, Font.BOLD | Font.ITALIC, fontsize));
    gbl.setConstraints(p, gbc);
    add(p);

    buildGBConstraints(gbc, 0, 1, 1, 1, 0, 10);
    l = new Label("  Platform:", Label.LEFT);
    gbl.setConstraints(l, gbc);
    add(l);

    buildGBConstraints(gbc, 1, 1, 1, 1, 0, 0);
    p = new Label(os_arch, Label.LEFT);
    p.setFont(new Font(fontname, Font.BOLD | Font.ITALIC, fontsize));
    gbl.setConstraints(p, gbc);
    add(p);

    buildGBConstraints(gbc, 0, 2, 1, 1, 0, 10);
    l = new Label("  Operating System:", Label.LEFT);
    gbl.setConstraints(l, gbc);
    add(l);

    buildGBConstraints(gbc, 1, 2, 1, 1, 0, 0);
    String st;
    // "Unknown" is the default passed above. So when os.name is missing the version is left out
    // rather than shown after "Unknown".
    if (os_name.equals("Unknown"))
      st = os_name;
    else
      st = new String(os_name + " (" + os_version + ")");
    p = new Label(st, Label.LEFT);
    p.setFont(new Font(fontname, Font.BOLD | Font.ITALIC, fontsize));
    gbl.setConstraints(p, gbc);
    add(p);

    buildGBConstraints(gbc, 0, 3, 1, 1, 0, 10);
    l = new Label("  Java Version:", Label.LEFT);
    gbl.setConstraints(l, gbc);
    add(l);

    buildGBConstraints(gbc, 1, 3, 1, 1, 0, 0);
    // This is the same sentinel as the java.version default. The vendor is appended only when the
    // version is known.
    if (java_version.equals("Unknown"))
      st = java_version;
    else
      st = new String(java_version + " (" + java_vendor + ")");
    p = new Label(st, Label.LEFT);
    p.setFont(new Font(fontname, Font.BOLD | Font.ITALIC, fontsize));
    gbl.setConstraints(p, gbc);
    add(p);

    buildGBConstraints(gbc, 0, 4, 1, 1, 0, 10);
    l = new Label("  GIDEN Version:", Label.LEFT);
    gbl.setConstraints(l, gbc);
    add(l);

    buildGBConstraints(gbc, 1, 4, 1, 1, 0, 0);
    p = new Label(giden_version, Label.LEFT);
    p.setFont(new Font(fontname, Font.BOLD | Font.ITALIC, fontsize));
    gbl.setConstraints(p, gbc);
    add(p);

    buildGBConstraints(gbc, 0, 5, 1, 1, 0, 10);
    l = new Label("  GIDEN Build:", Label.LEFT);
    gbl.setConstraints(l, gbc);
    add(l);

    buildGBConstraints(gbc, 1, 5, 1, 1, 0, 0);
    st = giden_build_date + "  (" + giden_build_host + ")";
    p = new Label(st, Label.LEFT);
    p.setFont(new Font(fontname, Font.BOLD | Font.ITALIC, fontsize));
    gbl.setConstraints(p, gbc);
    add(p);

    buildGBConstraints(gbc, 0, 6, 1, 1, 0, 10);
    l = new Label("  GIDEN Registration:", Label.LEFT);
    gbl.setConstraints(l, gbc);
    add(l);

    buildGBConstraints(gbc, 1, 6, 1, 1, 0, 0);
    // This must match the default used when reading giden.registration. Only then is an editable
    // field shown instead of a label.
    if (giden_regcode.equals("<unregistered>")) {
      rc = new RegistrationCode(this, 25, "<enter code here>");
      gbl.setConstraints(rc, gbc);
      add(rc);
    } else {
      p = new Label(giden_regcode, Label.LEFT);
      p.setFont(new Font(fontname, Font.BOLD | Font.ITALIC, fontsize));
      gbl.setConstraints(p, gbc);
      add(p);
    }

    // put a close button at the bottom
    dismiss = new Button("  Dismiss  ");
    dismiss.addActionListener(this);

    Panel pc = new Panel();
    pc.add(dismiss);

    // This is set after all label cells, so only the button panel, which spans both columns, fills
    // its cell.
    gbc.fill = GridBagConstraints.BOTH;
    buildGBConstraints(gbc, 0, 7, 2, 1, 0, 10);
    gbl.setConstraints(pc, gbc);
    add(pc);

    // pack up this dialog and center it
    pack();

    // Centres on screen. For example, a 300x200 dialog on a 1024x768 screen lands at (362, 284).
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = getSize();
    setLocation(new Point((screen.width - size.width) / 2, (screen.height - size.height) / 2));

    setResizable(false);

    addWindowListener(this);
    addComponentListener(this);

    show();
  }

  private void buildGBConstraints(GridBagConstraints gbc, int gx, int gy,
      int gw, int gh, int wx, int wy) {

    gbc.gridx = gx;
    gbc.gridy = gy;
    gbc.gridwidth = gw;
    gbc.gridheight = gh;
    gbc.weightx = wx;
    gbc.weighty = wy;
  }

  /** Updates the registration string */
  private void updateRegistrationLabel() {

    giden_regcode = System.getProperty("giden.registration", "<unregistered>");
    // The constraints must be fetched before remove(), which drops rc's entry from the layout. The
    // new label then takes the same cell.
    GridBagConstraints gbc = gbl.getConstraints(rc);
    remove(rc);
    // Clearing rc stops the Dismiss handler from checking the code a second time.
    rc = null;
    Label p = new Label(giden_regcode, Label.LEFT);
    p.setFont(new Font(fontname, Font.BOLD | Font.ITALIC, fontsize));
    gbl.setConstraints(p, gbc);
    add(p);

    p.invalidate();

    validate();
    return;

  }

  public void actionPerformed(ActionEvent ae) {

    // Dismiss sends a synthetic Enter to the field so that typed text is checked and saved. The
    // dialog closes whatever the result.
    if (ae.getSource().equals(dismiss)) {
      // if a valid registration code is currently in the field
      // when the "Dismiss" button is hit, go ahead and validate it.
      if (rc != null)
        rc.keyPressed(new KeyEvent(this, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), // when
            0, // modifiers
            KeyEvent.VK_ENTER, // key code
              KeyEvent.CHAR_UNDEFINED));

      dispose();
    }
  }

  /**
   * Re-packing snaps any resize back to the preferred size, for example after the label replaces
   * the field.
   */
  public void componentResized(ComponentEvent ce) {

    if (isShowing()) {
      pack();
      UTILITIES.Repaint(this, "componentResized");
    }
  }

  public void componentMoved(ComponentEvent ce) {

  }

  public void componentShown(ComponentEvent ce) {

  }

  public void componentHidden(ComponentEvent ce) {

  }

  public void windowActivated(WindowEvent we) {

  }

  public void windowClosed(WindowEvent we) {

  }

  /**
   * AWT windows do not close on their own. Without this the close box does nothing.
   */
  public void windowClosing(WindowEvent we) {

    dispose();
  }

  public void windowDeactivated(WindowEvent we) {

  }

  public void windowDeiconified(WindowEvent we) {

  }

  public void windowIconified(WindowEvent we) {

  }

  public void windowOpened(WindowEvent we) {

  }

  /** Defines the registration text field */
  static class RegistrationCode extends TextField implements KeyListener,
      MouseListener {
    private final GUISystemInfoDialog dialog;

    RegistrationCode(GUISystemInfoDialog di, int nchars, String iv) {

      super(nchars);
      dialog = di;
      setText(iv);
      // Selecting the placeholder lets the first keystroke replace it.
      selectAll();
      addKeyListener(this);
      addMouseListener(this);
    }

    public void keyTyped(KeyEvent ke) {

    }

    public void keyReleased(KeyEvent ke) {

    }

    /**
     * Handles a key pressed event. When the "enter" key is pressed, the
     * entered registration code is checked and, if valid, saved.
     * <P>
     * The method allows only alpha-numeric characters including "-", plus the
     * left/right arrow, backspace, delete and enter keys. All other input
     * characters are consumed and ignored.
     * 
     * @param ke
     *            the GUI <CODE>KeyEvent</CODE> tied to the keyboard event.
     * 
     */
    public void keyPressed(KeyEvent ke) {

      // For non-character keys the key char is CHAR_UNDEFINED, as in the synthetic Enter from
      // Dismiss. Such keys are told apart by key code below.
      char kc = ke.getKeyChar();
      int kcode = ke.getKeyCode();

      // if the "enter" key has been pressed, check out the new
      // registration code to see if it's validity
      if (kcode == KeyEvent.VK_ENTER) {
        String s = GUISystemInfoDialog.RegistrationCode.this.getText();

        // Only a code that passes the check is saved. If saving fails, the field shows an error
        // text that is left unselected.
        if (GIDEN.isValidRegistrationCode(s)) {
          if (GIDEN.saveRegistrationKey(s)) {
            dialog.updateRegistrationLabel();
          } else
            GUISystemInfoDialog.RegistrationCode.this.setText("<Error saving valid code!>");

        } else {
          GUISystemInfoDialog.RegistrationCode.this.setText("<invalid code>");
          // Selected so that the next keystroke overwrites the message.
          selectAll();
        }
      }

      // Enter passes this filter after its check above. Any key not listed, such as Tab, Home or
      // End, is consumed. isLetter also admits non-ASCII letters.
      if (!Character.isDigit(kc) && !Character.isLetter(kc) && kc != '-'
          && kcode != KeyEvent.VK_LEFT && kcode != KeyEvent.VK_RIGHT
          && kcode != KeyEvent.VK_BACK_SPACE && kcode != KeyEvent.VK_DELETE
          && kcode != KeyEvent.VK_ENTER) {
        ke.consume();
      }
    }

    public void mouseClicked(MouseEvent me) {

    }

    public void mousePressed(MouseEvent me) {

    }

    public void mouseReleased(MouseEvent me) {

    }

    public void mouseEntered(MouseEvent me) {

      // Focus follows the pointer, so the user can type without clicking first.
      requestFocus();
    }

    public void mouseExited(MouseEvent me) {

    }
  }
}
