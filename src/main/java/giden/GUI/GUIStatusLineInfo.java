/*
 * Label on a light gray background whose minimum and preferred heights are forced to the value
 * given to setHeight, zero until then, while its widths follow the text.
 */
package giden.GUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;

public class GUIStatusLineInfo extends Label {
   GUIStatusLineInfo(String s) {
      super(s);
      setBackground(Color.lightGray);
   }

   int height;
   public void setHeight(int h) {
      height = h;
   }
   public Dimension getMinimumSize() {
      Dimension d = super.getMinimumSize();
      d.height = height;
      return d;
   }
   public Dimension getPreferredSize() {
      Dimension d = super.getPreferredSize();
      d.height = height;
      return d;
   }
}
