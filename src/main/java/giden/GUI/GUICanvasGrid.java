/*
 * Snaps points to a square grid and draws that grid as dashed lines across the owning canvas's
 * area, but only while this component is visible.
 */
package giden.GUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

public class GUICanvasGrid extends Component
{
   private GUIDrawCanvas canvas       = null;
   private Color         gridcolor    = new Color(20,191,241);
   private int           gridskip     = 20;
   private int           dashskip     = 3;

   GUICanvasGrid(GUIDrawCanvas canvas)
   {
      this.canvas = canvas;
   }

   // round x-y location to the nearest visible grid point
   public Point getNearestGridPoint(Point p)
   {
      return getNearestGridPoint(p.x,p.y);
   }
   public Point getNearestGridPoint(int x, int y)
   {
      int xx = x%gridskip;
      int yy = y%gridskip;
      x /= gridskip;
      y /= gridskip;
      
      // A remainder above half the spacing rounds up, so with spacing 20, x=31 snaps to 40 while
      // x=30 snaps to 20.
      if (xx > gridskip/2)
         x++;
      if (yy > gridskip/2)
         y++;
      
      return new Point(x*gridskip,y*gridskip);
   }

   public void draw(Graphics g)
   {
      if (isVisible())
      {
         int width  = canvas.getBounds().width;
         int height = canvas.getBounds().height;
         g.setColor(gridcolor);
         // Dashes are dashskip long with equal gaps (0-3, 6-9, ...). One vertical line is drawn
         // per grid column, then the horizontal lines.
         for (int x = 0; x < width; x += gridskip)
            for (int y = 0; y < height; y += 2*dashskip)
               g.drawLine(x,y,x,y+dashskip);
         for (int y = 0; y < height; y += gridskip)
            for (int x = 0; x < width; x += 2*dashskip)
               g.drawLine(x,y,x+dashskip,y);
      }
   }
}
