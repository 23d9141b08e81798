/*
 * Draws the support and thanks text once into an offscreen image and scrolls it as a ticker. The
 * image begins with a blank stretch as wide as the component. A background thread moves xpos one
 * pixel at a time and repaints, and update copies a component-wide window of the image starting at
 * xpos. Pressing the mouse stops the thread's advance, dragging slides the window relative to the
 * press point, and releasing resumes scrolling. The thread loops while the parent reports it is
 * still active, and it advances only while the parent is showing.
 */
package giden.GUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class GidenAcknowledgmentBanner
        extends Component
        implements Runnable, MouseListener, MouseMotionListener
    {
      Image		backBuffer = null;
      Graphics		backGraphics;
      String		support = "Support for the GIDEN project has been provided by the following organizations:  Office of Naval Research, Sun Microsystems, National Science Foundation, Committee on Institutional Cooperation, and Optimization Technology Center.  ";
      String [] 	orgs = {"Office of Naval Research", "Sun Microsystems", "National Science Foundation", "Committee on Institutional Cooperation", "Optimization Technology Center"};
      String		thanks = "Several people have contributed to the testing of GIDEN.  We are particularly grateful to the following individuals " +
                                 "for their helpful comments and suggestions:  Alex Morgan, Sam Lee, Jordan Blake, and Casey Reed.  ";
      String []		people = {"Alex Morgan", "Sam Lee", "Jordan Blake", "Casey Reed"};
      String		supportAndThanks = new String(support + thanks);

      // Constructor variables
      Font		textFont;
      FontMetrics	textMetrics;
      int		width;
      int		height;
      int		xpos;
      int		imagewidth;
      GUIAboutGIDEN	parent;

      public Dimension
      getPreferredSize()
      { return new Dimension(width, height); }

      GidenAcknowledgmentBanner(GUIAboutGIDEN parent)
      {
        addMouseListener(this);
        addMouseMotionListener(this);
        this.parent = parent;
        textFont = new Font("Dialog", Font.BOLD, 10);
        textMetrics = getFontMetrics(textFont);
        // The width is read from the parent's bounds once, here, so the banner keeps this width
        // even if the parent is resized later.
        width = parent.getBounds().width;
        height = textMetrics.getHeight();
        xpos = 0;
        setupBannerImage();
        new Thread(this).start();
      }

      private void
      setupBannerImage()
      {
        // The blank lead-in lets the text enter from the right edge. For example, with a width of
        // 300 and text 2000 pixels wide, the image is 2300 pixels wide: at xpos 0 the view is
        // empty, and at xpos 300 the text starts at the left edge.
        int buffwidth = width + textMetrics.stringWidth(supportAndThanks);
        int buffheight = height;
        imagewidth = buffwidth;
        // createImage can return null before the component is displayable; update retries the
        // setup until an image exists.
        backBuffer = createImage(buffwidth, buffheight);
        if (backBuffer != null)
        {
          backGraphics = backBuffer.getGraphics();
          backGraphics.setFont(textFont);
          backGraphics.clearRect(0, 0, buffwidth, buffheight);
          int tx = width;
          int ty = textMetrics.getAscent() + textMetrics.getLeading();
          backGraphics.setColor(Color.blue);
          backGraphics.drawString(supportAndThanks, tx, ty);
          tx += textMetrics.stringWidth(supportAndThanks);
        }
      }

      public void
      paint(Graphics g)
      { update(g); }

      public void
      update(Graphics g)
      {
        if (backBuffer == null)
        { setupBannerImage(); }
        if (backBuffer != null)
        {
          g.drawImage(backBuffer, 0, 0, width, height, xpos, 0, xpos + width, height, null);
        }
      }

      private boolean	paused = false;
      private int	pause_xpos;
      private int	pauseX;
      public void
      run()
      {
        while (parent.isStillActive())
        {
          if (!paused && parent.isShowing())
          {
            // Reaching the image width wraps back to 0, so each cycle restarts with the blank
            // lead-in.
            if (++xpos >= imagewidth) { xpos = 0; }
            repaint();
          }
          // A 20 ms sleep gives about 50 pixels of scrolling per second.
          try { Thread.sleep(20); } catch (Exception e) { }
        }
      }

      /** Mouse pause */
      public void
      mouseClicked(MouseEvent e)
      { }

      public void
      mousePressed(MouseEvent e)
      {
        // The press point and the xpos at that moment are the anchor that mouseDragged measures
        // from.
        paused = true;
        pause_xpos = xpos;
        pauseX = e.getX();
        e.consume();
      }

      public void
      mouseReleased(MouseEvent e)
      { paused = false; }

      public void
      mouseEntered(MouseEvent e)
      { this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); }

      public void
      mouseExited(MouseEvent event)
      { }

      public void
      mouseMoved(MouseEvent event)
      { }

      public void
      mouseDragged(MouseEvent e)
      {
        // Dragging left makes xpos larger, so the text follows the pointer. For example, a press
        // at x=100 with xpos 500, dragged to x=60, gives xpos 540.
        xpos = pause_xpos + (pauseX - e.getX());
        // An offset outside the image resets to the start instead of being clamped.
        if ((xpos >= imagewidth) || (xpos < 0)) { xpos = 0; }
        UTILITIES.Repaint(this, "mouseDragged");
      }
    }
