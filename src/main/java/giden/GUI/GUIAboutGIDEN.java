package giden.GUI;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class GUIAboutGIDEN extends Dialog implements ComponentListener,
                                                     MouseListener,
                                                     WindowListener
{
   private boolean about_active = false;
   public boolean isStillActive()
   {
      return about_active;
   }
   /**
    * The flag is cleared before the window is released, so isStillActive reports false after every
    * close path, since mouse, window and close all end here.
    */
   public void dispose()
   {
      about_active = false;
      super.dispose();
   }

   public GUIAboutGIDEN(Frame parent)
   {
      this(parent,true);
   }

   public GUIAboutGIDEN(Frame parent, boolean modal)
   {
      super(parent,"About GIDEN",modal);
      setResizable(false);
      addWindowListener(this);
      // The dialog stays hidden while components are added; show at the end makes it visible once
      // it is sized and placed.
      setVisible(false);
      about_active = true;

      // setup layout manager
      GridBagLayout gbl = new GridBagLayout();
      setLayout(gbl);
      GridBagConstraints gbc = new GridBagConstraints();

      // setup default fonts
      String font_family = "Dialog";
      int font_size = 12;

      // setup constraints
      gbc.insets.left   = 5;
      gbc.insets.right  = 5;
      gbc.insets.top    = 5;
      gbc.insets.bottom = 5;
      gbc.fill   = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.CENTER;

      // load the logo image
      MediaTracker mt = new MediaTracker(this);

      java.net.URL url = this.getClass().getResource("image/giden-graphic-and-title.jpg");
      Image image = getToolkit().getImage(url);
      mt.addImage(image,0);
      try {
         // Blocks until the logo has loaded. Any exception prints its trace and ends the whole
         // process with status 1.
         mt.waitForAll();
      }
      catch(Exception e) {
         e.printStackTrace();
         System.exit(1);
      }
      buildGBConstraints(gbc,0,1,1,1,0,GridBagConstraints.CENTER);
      GUIImageCanvas giden_logo = new GUIImageCanvas(image);
      gbl.setConstraints(giden_logo,gbc);
      add(giden_logo);

      buildGBConstraints(gbc,0,2,1,1,0,GridBagConstraints.CENTER);
      Label glabel = new Label("© Copyright 1993-2003 by Hale, Morrow, and Quint.",
                               Label.CENTER);
      glabel.setFont(new Font(font_family,Font.BOLD|Font.ITALIC,font_size));
      if (modal)
         glabel.addMouseListener(this);
      gbc.insets.bottom -= 5;
      gbl.setConstraints(glabel,gbc);
      gbc.insets.bottom += 5;
      add(glabel);

      buildGBConstraints(gbc,0,3,1,1,0,GridBagConstraints.CENTER);
      Label glabel2 = new Label("All rights reserved.",Label.CENTER);
      glabel2.setFont(new Font(font_family,Font.BOLD|Font.ITALIC,font_size));
      if (modal)
         glabel2.addMouseListener(this);
      gbc.insets.top -= 5;
      gbl.setConstraints(glabel2,gbc);
      gbc.insets.top += 5;
      add(glabel2);

      buildGBConstraints(gbc,0,4,1,1,0,GridBagConstraints.CENTER);
      Label version = new Label("Version 4.0 alpha",Label.CENTER);
      if (modal)
         version.addMouseListener(this);
      gbl.setConstraints(version,gbc);
      add(version);

      pack();

      if (modal)
      {
         gbc.fill = GridBagConstraints.HORIZONTAL;
         buildGBConstraints(gbc,0,5,1,1,0,GridBagConstraints.CENTER);
         // Only one column is requested, so horizontal fill stretches the area to the width set by
         // the logo and labels.
         TextArea credits = new TextArea("",5,1,TextArea.SCROLLBARS_VERTICAL_ONLY);
         credits.setEditable(false);
         credits.setText("Support for the GIDEN project has been provided by the "+
                         "following organizations:  Office of Naval Research, Sun "+
                         "Microsystems, National Science Foundation, Committee on "+
                         "Institutional Cooperation, and Optimization "+
                         "Technology Center.  \n\nSeveral people have contributed "+
                         "to the testing of GIDEN.  We are particularly grateful "+
                         "to the following individuals for their helpful comments "+
                         "and suggestions:  Alex Sample, Jordan Example, Casey Placeholder, and "+
                         "Morgan Demo.");
         gbl.setConstraints(credits,gbc);
         add(credits);
         pack();
      }

      Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension old_size = getSize();
      // Centres the packed dialog: a 1024x768 screen and a 400x300 dialog give a top-left corner
      // at (312,234).
      setLocation(new Point((screen_size.width-old_size.width)/2,
                            (screen_size.height-old_size.height)/2));
      addComponentListener(this);
      // Only modal dialogs close on a click, which matches the label listeners above.
      if (modal)
         addMouseListener(this);
      show();
   }

   public void close()
   {
      dispose();
   }

   /**
    * Sets grid position, span and weights on the shared constraints object; insets, fill and
    * anchor carry over from earlier calls.
    */
   private void buildGBConstraints(GridBagConstraints gbc, int gx, int gy,
                                          int gw, int gh, int wx, int wy)
   {
      gbc.gridx = gx;
      gbc.gridy = gy;
      gbc.gridwidth = gw;
      gbc.gridheight = gh;
      gbc.weightx = wx;
      gbc.weighty = wy;
   }

   // mouse action
   public void mouseClicked(MouseEvent e) {   dispose();   }
   /**
    * Either a press or a click disposes the dialog.
    */
   public void mousePressed(MouseEvent e) {   dispose();   }
   public void mouseReleased(MouseEvent e) {}
   public void mouseEntered(MouseEvent e) {   setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));   }
   public void mouseExited(MouseEvent e) {}

   // component actions
   public void componentResized(ComponentEvent e) {
      // Re-packs on any resize while the dialog is showing, which snaps it back to its packed
      // size, then asks for a repaint.
      if (isShowing())
      {
         pack();
         UTILITIES.Repaint(this,"componentResized");
      }
   }
   public void componentMoved(ComponentEvent e) {}
   public void componentShown(ComponentEvent e) {}
   public void componentHidden(ComponentEvent e) {}

   // window actions
   public void windowActivated(WindowEvent e) {}
   public void windowClosed(WindowEvent e) {}
   /**
    * Apart from close or dispose, the close box is the only way to close a non-modal instance.
    */
   public void windowClosing(WindowEvent e)   {   dispose();   }
   public void windowDeactivated(WindowEvent e) {}
   public void windowDeiconified(WindowEvent e) {}
   public void windowIconified(WindowEvent e) {}
   public void windowOpened(WindowEvent e) {}
}
