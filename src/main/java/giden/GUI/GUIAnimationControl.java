/*
 * A panel with an Exit button, a multi-label Go button and a slider, where the slider's mode picks
 * the Go label and the animation time step. Both buttons send their actions to the owning window.
 * Every label change is mirrored to the window through setAnimationMode. The field value holds the
 * step, and INFINITY (-1) means no timed stepping.
 */
package giden.GUI;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Panel;

public class GUIAnimationControl extends Panel
{
   private GUINetworkWindow parent;
   private GUISlider        slider;
   private Button           exit_button;
   private Button           go_button;
   private int INFINITY                  = -1;

   public static final int UNDEFINED_MODE = -1;
   public static final int FINAL_MODE      =  0;
   public static final int CONTINUOUS_MODE =  1;
   public static final int STOP_MODE       =  2;

   // constructor
   GUIAnimationControl(GUINetworkWindow parent)
   {
      super();
      setLayout(new FlowLayout());
      this.parent = parent;
      
      exit_button = new Button(" Exit ");
      exit_button.addActionListener(parent);
      add(exit_button);

      // GoButton widens itself so that it keeps one width whatever label it shows.
      go_button   = new GoButton(this," Trace ");
      go_button.addActionListener(parent);
      add(go_button);
      
      slider      = new GUISlider(this);
      // Field initialisers run before this body, so value is already INFINITY (-1) here.
      slider.setValues(value,0,100);
      add(slider);

      doLayout();
   }

   // details flag
   private boolean details = false;

   // set/get the animation detail level
   public void setAnimationDetail(boolean detail_level)
   {
      details = detail_level;
      updateMode();
   }

   // lock/unlock controls
   private boolean enabled = true;

   public void setEnabled(boolean tf)
   {
      enabled = tf;
      slider.setLocked(!enabled);
      if (slider.isShowing())
         UTILITIES.Repaint(slider," -- GUIAnimationControl::setEnabled");
      // While the label reads Go, the button's state changes only when the window's action mode is
      // Next. updateMode below then relabels for the new lock state; in continuous mode, for
      // example, Go becomes Pause when locked.
      if (!go_button.getLabel().equals("  Go  "))
         go_button.setEnabled(enabled);
      else if (parent.getActionMode().equals(" Next "))
         go_button.setEnabled(enabled);
      if (enabled)
         go_button.requestFocus();
      updateMode();
   }

   public void executeReset()
   {
      // setEnabled runs updateMode, which reloads value from the slider. value is then forced to
      // INFINITY, so the time step reads -1 until the next updateMode.
      setEnabled(true);
      value = INFINITY;
   }

   public void enableReset()
   {
      // setEnabled(false) relabels and disables the Go button, so the Reset label and re-enabling
      // must come after it. This leaves the slider locked while Reset stays pressable.
      setEnabled(false);
      value = INFINITY;
      go_button.setLabel(" Reset ");
      parent.setAnimationMode(" Reset ");
      go_button.setEnabled(true);
      go_button.requestFocus();
   }

   public void updateMode()
   {
      updateMode(slider.getMode());
   }

   public void updateMode(int mode)
   {
      switch(mode)
      {
         case FINAL_MODE:
            value = 0;
            go_button.setLabel(" Final ");
            parent.setAnimationMode(" Final ");
            break;

         case CONTINUOUS_MODE:
            value = slider.getValue();
            if (enabled)
            {
               go_button.setLabel("  Go  ");
               parent.setAnimationMode("  Go  ");
            }
            else
            {
               go_button.setLabel(" Pause ");
               parent.setAnimationMode(" Pause ");
            }
            break;

         case STOP_MODE:
            value = INFINITY;
            if (details)
            {
               go_button.setLabel(" Step ");
               parent.setAnimationMode(" Step ");
            }
            else
            {
               go_button.setLabel(" Trace ");
               parent.setAnimationMode(" Trace ");
            }
            break;

         default:
            break;
      }
   }

   /**
    * Moves the slider to 0, 50 or 100 for final, continuous or stop; any other mode is ignored.
    */
   public void setMode(int mode)
   {
      switch(mode)
      {
         case FINAL_MODE:
            slider.setValue(0);
            break;

         case CONTINUOUS_MODE:
            slider.setValue(50);
            break;
         
         case STOP_MODE:
            slider.setValue(100);
            break;
         
         default:
            break;
      }
   }

   // animation time step
   private int value = INFINITY;

   /**
    * A value of 20 gives 1000 and final mode gives 0; INFINITY is returned unscaled as -1.
    */
   public long getAnimationTimeStep()
   {
      if (value != INFINITY)
         return value*50L;
      return INFINITY;
   }

   // private button class (to make all button labels the same width)
   static class GoButton extends Button
   {
      private boolean initialized;
      private int     width;

      private final GUIAnimationControl owner;

      GoButton(GUIAnimationControl owner, String label)
      {
         super(label);
         this.owner = owner;
         initialized = false;
      }

      /**
       * Returns the preferred size of this button, widened so that every
       * label the button can show fits.
       *
       * @return the push button's preferred size.
       */
      public Dimension getPreferredSize()
      {
         // Once computed, the width is cached and only the height follows the superclass.
         if (initialized)
            return new Dimension(width, super.getPreferredSize().height);

         Font font = getFont();
         if (font == null)
            return super.getPreferredSize();

         String label = getLabel();
         FontMetrics fontMetrics = getFontMetrics(font);
         // Until the button is at least as wide as its current label, the default size is used and
         // nothing is cached.
         if (getSize().width < fontMetrics.stringWidth(label))
            return super.getPreferredSize();

         // determine the widest of all the button labels
         int max = Math.max(fontMetrics.stringWidth(" Trace "),
                            fontMetrics.stringWidth(" Final "));
         max = Math.max(max, fontMetrics.stringWidth(" Step "));
         max = Math.max(max, fontMetrics.stringWidth("  Go  "));
         max = Math.max(max, fontMetrics.stringWidth(" Pause "));
         max = Math.max(max, fontMetrics.stringWidth(" Reset "));

         // Keeps the current padding and grows by the gap to the widest label: a 60-pixel button
         // whose label is 40 wide, with a widest label of 48, becomes 68.
         width = getSize().width + (max - fontMetrics.stringWidth(label));
         initialized = true;
         return new Dimension(width, super.getPreferredSize().height);
      }
   }
}
