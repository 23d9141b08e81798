/*
 * Draws a horizontal slider whose thumb is one of three images, chosen by whether the value sits
 * at the minimum, at the maximum or between them, and implements Adjustable over an integer range.
 * A press beside the thumb steps by the block increment, and dragging the thumb maps its position
 * back onto the range. Every value change goes through setValues, which snaps values near an end
 * onto that end, reports start/between/end mode changes to the owning animation control, moves the
 * thumb and sends an adjustment event. Adjustment events reach the listeners directly through
 * processEvent rather than through the event queue.
 */
package giden.GUI;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.net.URL;

public class GUISlider extends Canvas implements Adjustable {
   GUIAnimationControl parent;

   public Dimension getPreferredSize() {
      return new Dimension(max-min,sliderH);
   }

   Point locPt = new Point(0,0);
   /**
    * Grab offset of the pointer inside the thumb, set by a press on the thumb and cleared on
    * release; while it is non-null, drags move the thumb.
    */
   Point downPt;

   GUISlider(GUIAnimationControl p) {
      parent = p;

      URL cb_url = getClass().getResource("image/slider.gif");
      slider = Toolkit.getDefaultToolkit().getImage(cb_url);

      URL f_cb_url = getClass().getResource("image/final-slider.gif");
      f_slider = Toolkit.getDefaultToolkit().getImage(f_cb_url);

      URL t_cb_url = getClass().getResource("image/trace-slider.gif");
      t_slider = Toolkit.getDefaultToolkit().getImage(t_cb_url);

      // Waits for the images to load because the thumb size read next comes from the slider image.
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(slider, 0);
      tracker.addImage(f_slider, 1);
      tracker.addImage(t_slider, 2);

      try {
         tracker.waitForAll();
      }
      catch (Exception e) { e.printStackTrace(); }
      sliderW = slider.getWidth(this);
      sliderH = slider.getHeight(this);

      addMouseListener(new MouseEventListener(this));
      addMouseMotionListener(new MouseMotionEventListener(this));
   }

   public void invalidate() {
      super.invalidate();
      // Re-running setValues after a layout change recomputes the thumb's x position from the new
      // width.
      setValues(value, min, max);
   }

   Image slider;
   Image f_slider;
   Image t_slider;
   int sliderW;
   int sliderH;
   public void paint(Graphics g) { 
      update(g); 
   }
   Image bbuf;
   public void update(Graphics g) {
      int w = getSize().width;
      int h = getSize().height;
      // The off-screen buffer is reallocated only when the component has outgrown it; a smaller
      // component keeps the larger buffer.
      if (bbuf==null || bbuf.getWidth(this)<w || bbuf.getHeight(this)<h) {
         if (bbuf!=null) bbuf.flush();
         bbuf = createImage(w,h);
      }
      Graphics bbufg = bbuf.getGraphics();
      bbufg.setColor(getBackground());
      bbufg.fillRect(0,0,w,h);

      if (locked) {
         bbufg.setColor(Color.gray);
         // The track runs from half a thumb width in from each side, so the thumb's centre follows
         // it; a locked slider gets a plain gray bar with no outline.
         bbufg.fillRoundRect(sliderW/2, h/2-1, w-sliderW, 3, 5, 5);
      }
      else {
         bbufg.setColor(new Color(116,161,180));
         bbufg.fillRoundRect(sliderW/2, h/2-1, w-sliderW, 3, 5, 5);
         bbufg.setColor(Color.black);
         bbufg.drawRoundRect(sliderW/2, h/2-1, w-sliderW, 3, 5, 5);
      }
      // These equality tests hold at the ends because setValues snaps near-end values exactly onto
      // min and max.
      if (value==min) {
         bbufg.drawImage(f_slider,locPt.x, locPt.y, this);
      } else if (value==max) {
         bbufg.drawImage(t_slider,locPt.x, locPt.y, this);
      } else {
         bbufg.drawImage(slider,locPt.x, locPt.y, this);
      }
      g.drawImage(bbuf,0,0,this);
      bbufg.dispose();
   }

//  Simple event listeners ...
//
   int onSlider(MouseEvent me) {
      int x = me.getX();
      if (x<locPt.x)
         return -1;
      else if (x>locPt.x+sliderW)
         return 1;
      else
         return 0;
   }

   static class MouseEventListener extends MouseAdapter {
      private final GUISlider owner;
      MouseEventListener(GUISlider owner) {
         this.owner = owner;
      }

      // mousePressed - enable panning.
      public void mousePressed(MouseEvent me) {
         switch (owner.onSlider(me)) {
         // Pressing left of the thumb steps down by blockInc, and inc then sends a BLOCK_DECREMENT
         // event.
         case -1 : owner.inc(AdjustmentEvent.BLOCK_DECREMENT,-owner.blockInc);
            break;
         case 0 : owner.downPt = me.getPoint();
            // Keeps the press point relative to the thumb's top-left, so the drag holds the same
            // grab point under the pointer.
            owner.downPt.translate(-owner.locPt.x, -owner.locPt.y);
            break;
         case 1 : owner.inc(AdjustmentEvent.BLOCK_INCREMENT,owner.blockInc);
            break;
         default : ;                              
         }
         owner.requestFocus();
      }

      // mouseUp - stop panning.
      public void mouseReleased(MouseEvent me) {
         owner.downPt = null;
      }

      // mouseEntered - hand cursor
      public void mouseEntered(MouseEvent me) {
         if (owner.onSlider(me)==0) owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }

      // mouseExited - default cursor
      public void mouseExited(MouseEvent me) {
         owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
   }

   static class MouseMotionEventListener extends MouseMotionAdapter {
      private final GUISlider owner;
      MouseMotionEventListener(GUISlider owner) {
         this.owner = owner;
      }

      // mouseDragged - when panning move the graphic.
      public void mouseDragged(MouseEvent me) {
         if (owner.downPt!=null) {
            // Maps the thumb's left edge (x less the grab offset) onto the range with truncating
            // division. For example, with width 220, thumb 20 and range 0..100, an edge at 100
            // gives 100*100/200 = 50.
            owner.setValues(((me.getX()-owner.downPt.x)*(owner.max-owner.min)/(owner.getSize().width-owner.sliderW))+owner.min,
                            owner.min, owner.max);
            // Sends a TRACK event with the new value; amount 0 means inc moves nothing itself.
            owner.inc(AdjustmentEvent.TRACK,0);
         }
      }

      // mouseMoved - cursor.
      public void mouseMoved(MouseEvent me) {
         if (owner.onSlider(me)==0)
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }
   }

//   Adjustable implementation
//
   int orientation = Adjustable.HORIZONTAL;
   /**
    * Defaults give a 0..100 range with block steps of 25, so each end has a snap zone 12 units
    * wide.
    */
   int min = 0;
   int max = 100;
   int value = 0;
   int unitInc = 1;
   int blockInc = 25;
   int visible = 0;

   public int getOrientation() {
      return orientation;
   }
   public int getValue() {
      return value;
   }
   public int getMinimum() {
      return min;
   }
   public int getMaximum() {
      return max;
   }
   public int getVisibleAmount() {
      return 0;
   }
   public int getUnitIncrement() {
      return unitInc;
   }
   public int getBlockIncrement() {
      return blockInc;
   }

   /**
    * Starts at -1 so the first setValues always reports a mode to the parent.
    */
   private int mode = -1;
   public int getMode() {
      return mode;
   }
   private boolean locked = false;
   /**
    * While locked, setValues ignores every change, new bounds included.
    */
   public void setLocked(boolean b) {
      locked = b;
   }

   // Values within half a block increment of either end snap to that end;
   // the parent is told whenever the mode (0 start, 1 between, 2 end) changes.
   void setValues(int v, int mi, int ma) {
      if (locked) return;

      this.value = v;
      this.min = mi;
      this.max = ma;
      // An empty or inverted range is widened to one unit, so the position division below never
      // divides by zero.
      if (this.max<=this.min) this.max = this.min+1;
      // Half a block increment with integer division: with min 0, max 100 and blockInc 25, 11
      // becomes 0 and 89 becomes 100, while 12 and 88 stay as they are.
      if (this.value<this.min+blockInc/2) {
         this.value = this.min;
         if (mode!=0) {
            mode = 0;
            parent.updateMode(mode);
         }
      } else if (this.value>(this.max-blockInc/2)) {
         if (mode!=2) {
            mode = 2;
            parent.updateMode(mode);
         }
         this.value = this.max;
      } else if (mode!=1) {
         mode = 1;
         parent.updateMode(mode);
      }
      // Thumb's left edge in pixels, proportional to the value: width 220, thumb 20, range 0..100
      // and value 50 give 50*200/100 = 100.
      locPt.x = (this.value-this.min)*(getSize().width-sliderW)/(this.max-this.min);
      inc(AdjustmentEvent.TRACK,0);

      if (isShowing()) UTILITIES.Repaint(this, "setValues");
   }

   public void setValue(int v) {
      setValues(v,min,max);
   }
   public void setMinimum(int mi) {
      setValues(value,mi,max);
   }
   public void setMaximum(int ma) {
      setValues(value,min,ma);
   }
   public void setVisibleAmount(int v) {
   }
   public void setUnitIncrement(int v) {
      unitInc = v;
   }
   /**
    * Changes both the click step and the width of the snap zones, from the next press or setValues
    * on.
    */
   public void setBlockIncrement(int v) {
      blockInc = v;
   }

   /**
    * Adjustment events go to the listeners here, on the calling thread; every other event takes
    * the normal Canvas path.
    */
   protected void processEvent(AWTEvent e) {
      if (e instanceof AdjustmentEvent) processAdjustmentEvent((AdjustmentEvent)e);
      else super.processEvent(e);
   }
   protected void processAdjustmentEvent(AdjustmentEvent e) {
      if (adjustmentListener != null) adjustmentListener.adjustmentValueChanged(e);
   }

   /**
    * A nonzero amount first moves the value through setValues, which sends its own TRACK event;
    * the event of the given type follows with the snapped value, so a block step near an end
    * reports the end value.
    */
   void inc(int type, int amount) {
      if (amount!=0) {
         setValues(value+amount,min,max);
      }
      if (adjustmentListener != null) {
         processEvent(new AdjustmentEvent(this, 
                                          AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                          type,
                                          value));
      }
   }

   transient AdjustmentListener adjustmentListener;
   public void addAdjustmentListener(AdjustmentListener l) {
      adjustmentListener = AWTEventMulticaster.add(adjustmentListener, l);
   }
   public void removeAdjustmentListener(AdjustmentListener l) {
      adjustmentListener = AWTEventMulticaster.remove(adjustmentListener, l);
   }
}
