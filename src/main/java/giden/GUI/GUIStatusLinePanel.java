/*
 * Light gray panel, left-aligned flow layout by default, that paints only a line across its top
 * edge as a separator.
 */
package giden.GUI;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;

public class GUIStatusLinePanel extends Panel {
   GUIStatusLinePanel() {
      super(new FlowLayout(FlowLayout.LEFT, 5, 1));
      setBackground(Color.lightGray);
   }

   GUIStatusLinePanel(LayoutManager l) {
      super(l);
      setBackground(Color.lightGray);
   }

   public void paint(Graphics g) {
      g.drawLine(0,0,getSize().width,0);
   }
}
