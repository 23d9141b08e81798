/*
 * Wraps java.awt.Graphics drawing calls in static helpers that either draw in a given color or
 * font, or draw an outline several pixels thick. Each color or font overload saves g's current
 * setting and sets the given one. It then delegates to Graphics or to a thick-outline overload
 * here, and restores the saved value, so g is left as the caller had it. Thick outlines are built
 * from concentric one-pixel outlines: the start moves out by depth/2, the size grows by depth, and
 * each pass steps one pixel inward. Thick lines are instead filled as a four-cornered polygon
 * around the segment.
 */
package giden.GUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;

public class GraphicsUtil {
  /**
   * Draws the arc as depth nested one-pixel arcs whose band straddles the given bounding box: for
   * x=10, width=20, depth=3 the outer ring starts at x=9 with width 23 and the inner one at x=11
   * with width 19. A depth of 0 or less draws nothing, and odd depths put the extra pixel on the
   * far side because depth/2 rounds down.
   */
  public static void drawArc(Graphics g, int x, int y, int arc_width, 
                             int arc_height, int start_angle, int arc_angle,
                             int arc_depth) {
    // centers the arc on location (x, y):
    x = x-arc_depth/2;
    y = y-arc_depth/2;
    arc_width += arc_depth;
    arc_height += arc_depth;

    int i;
    for (i = 0; i < arc_depth; i++) {
      // draw surrounding arc:
      g.drawArc(x, y, arc_width, arc_height, start_angle, arc_angle);
      // Each ring but the last also gets four one-pixel-smaller copies, shifted by 0 or 1 in x and
      // y, which lie between this ring and the next one two pixels smaller, so adjacent rings
      // leave no gaps.
      if (i+1 < arc_depth) {
        g.drawArc(x,   y,   arc_width-1, arc_height-1, start_angle, arc_angle);
        g.drawArc(x+1, y,   arc_width-1, arc_height-1, start_angle, arc_angle);
        g.drawArc(x,   y+1, arc_width-1, arc_height-1, start_angle, arc_angle);
        g.drawArc(x+1, y+1, arc_width-1, arc_height-1, start_angle, arc_angle);
        x += 1;
        y += 1;

        // change settings for next arc to smaller than current:
        arc_width -= 2;
        arc_height -= 2;
      }
    }
  }

  public static void drawArc(Graphics g, int x, int y, int arc_width, 
                             int arc_height, int start_angle, int arc_angle,
                             int arc_depth, Color color) {
    // Saving the color first and restoring it after the draw keeps this call from changing the
    // color that later drawing on g uses; the same pattern recurs in each color or font overload
    // below.
    Color orig = g.getColor();
    g.setColor(color);
    GraphicsUtil.drawArc(g, x, y, arc_width, arc_height, start_angle,
                         arc_angle, arc_depth);
    g.setColor(orig);
  }

  public static void drawArc(Graphics g, int x, int y, int arc_width, 
                             int arc_height, int start_angle, int arc_angle,
                             Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    g.drawArc(x, y, arc_width, arc_height, start_angle, arc_angle);
    g.setColor(orig);
  }

  public static void fillArc(Graphics g, int x, int y, int arc_width, 
                             int arc_height, int start_angle, int arc_angle,
                             Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    g.fillArc(x, y, arc_width, arc_height, start_angle, arc_angle);
    g.setColor(orig);
  }

  //////////////////////////////////////////////////////////////////////

  public static void drawChars(Graphics g, char[] data, int offset, int length,
                               int x, int y, Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    g.drawChars(data, offset, length, x, y);
    g.setColor(orig);
  }

  public static void drawChars(Graphics g, char[] data, int offset, int length,
                               int x, int y, Font font) {
    Font orig = g.getFont();
    g.setFont(font);
    g.drawChars(data, offset, length, x, y);
    g.setFont(orig);
  }

  public static void drawChars(Graphics g, char[] data, int offset, int length,
                               int x, int y, Font font, Color color) {
    Font orig = g.getFont();
    g.setFont(font);
    // The font is set outside and the color inside the nested call, and each is restored in
    // reverse order, so both of g's settings come back as they were.
    GraphicsUtil.drawChars(g, data, offset, length, x, y, color);
    g.setFont(orig);
  }

  //////////////////////////////////////////////////////////////////////

  public static void drawCircle(Graphics g, int cx, int cy, int r) {
    // Converts centre and radius into the bounding box Graphics.drawOval expects: cx=50, cy=40,
    // r=10 gives box (40, 30) of size 20 by 20.
    g.drawOval(cx-r, cy-r, 2*r, 2*r);
  }

  public static void drawCircle(Graphics g, int cx, int cy, int r, int depth) {
    // Rings run from radius r+depth/2 down by one per pass: r=10, depth=3 draws radii 11, 10 and
    // 9; depth 1 draws exactly radius r, and a depth of 0 or less draws nothing.
    r += depth/2;

    int i;
    for (i = 0; i < depth; i++) {
      // draw surrounding circle:
      GraphicsUtil.drawCircle(g, cx, cy, r);
      // The four one-smaller circles shifted one pixel left, right, down and up fill the pixels
      // between this ring and the next.
      if (i+1 < depth) {
        GraphicsUtil.drawCircle(g, cx+1, cy, r-1);
        GraphicsUtil.drawCircle(g, cx-1, cy, r-1);
        GraphicsUtil.drawCircle(g, cx, cy+1, r-1);
        GraphicsUtil.drawCircle(g, cx, cy-1, r-1);

        // change settings for next circle to smaller than current:
        r -= 1;
      }
    }
  }

  public static void drawCircle(Graphics g, int cx, int cy, int r, int depth,
                                Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    GraphicsUtil.drawCircle(g, cx, cy, r, depth);
    g.setColor(orig);
  }

  public static void drawCircle(Graphics g, int cx, int cy, int r, Color color) {
    // Depth 1 makes the loop draw a single outline of radius r with no filler circles.
    GraphicsUtil.drawCircle(g, cx, cy, r, 1, color);
  }

  public static void fillCircle(Graphics g, int cx, int cy, int r) {
    g.fillOval(cx-r, cy-r, 2*r, 2*r);
  }

  public static void fillCircle(Graphics g, int cx, int cy, int r, Color color){
    Color orig = g.getColor();
    g.setColor(color);
    GraphicsUtil.fillCircle(g, cx, cy, r);
    g.setColor(orig);
  }

  //////////////////////////////////////////////////////////////////////

  public static void drawLine(Graphics g, int x1, int y1, int x2, int y2,
                              int depth) {
    // Depth 1 uses the plain one-pixel line; every other depth, including 0 or negative values,
    // takes the polygon path.
    if (depth == 1) {
      g.drawLine(x1, y1, x2, y2);
    } else {
      double d = depth/2.0;
      double dx = x2 - x1;
      double dy = y2 - y1;

      // angle perpendicular to the line:
      double theta;
      // A vertical segment takes theta = PI directly so dy/dx is never divided by dx = 0, which
      // would give NaN when both endpoints coincide; PI points along the x axis, perpendicular to
      // the segment.
      if (x1 == x2) {
        theta = Math.PI;
      } else {
        theta = Math.atan(dy/dx);
        theta += Math.PI/2;
      }

      // this is relative to line x: a_x ==> a_x + offset_x
      int offset_x = (int) (d*Math.cos(theta));
      int offset_y = (int) (d*Math.sin(theta));

      int xpoints[] = new int[4];
      int ypoints[] = new int[4];

      // Corners run from the start minus the offset, to the end minus it, to the end plus it, and
      // back to the start plus it; the +1 on the end x and on the plus-offset y move those edges
      // out one pixel. For y1 = y2 = 20 and depth 4 the vertices sit at y 18 and y 23.
      xpoints[0] = x1 - offset_x;
      ypoints[0] = y1 - offset_y;
      xpoints[1] = x2 - offset_x + 1;
      ypoints[1] = y2 - offset_y;
      xpoints[2] = x2 + offset_x + 1;
      ypoints[2] = y2 + offset_y + 1;
      xpoints[3] = x1 + offset_x;
      ypoints[3] = y1 + offset_y + 1;
      g.fillPolygon(xpoints, ypoints, 4);
    }
  }

  public static void drawLine(Graphics g, int x1, int y1, int x2, int y2,
                              int depth, Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    GraphicsUtil.drawLine(g, x1, y1, x2, y2, depth);
    g.setColor(orig);
  }

  public static void drawLine(Graphics g, int x1, int y1, int x2, int y2,
                              Color color) {
    GraphicsUtil.drawLine(g, x1, y1, x2, y2, 1, color);
  }

  //////////////////////////////////////////////////////////////////////

  public static void drawOval(Graphics g, int x, int y, int width, int height,
                              int depth) {
    // centers the oval on location (x, y):
    x = x - depth/2;
    y = y - depth/2;
    width += depth;
    height += depth;

    int i;
    // Same concentric-ring construction as the thick arc: x and y move out by depth/2, width and
    // height grow by depth, and each pass but the last adds four one-smaller filler ovals before
    // stepping one pixel in and shrinking by two.
    for (i = 0; i < depth; i++) {
      // draw surrounding oval:
      g.drawOval(x, y, width, height);
      if (i+1 < depth) {
        g.drawOval(x,   y,   width-1, height-1);
        g.drawOval(x+1, y,   width-1, height-1);
        g.drawOval(x,   y+1, width-1, height-1);
        g.drawOval(x+1, y+1, width-1, height-1);
        x += 1;
        y += 1;

        // change settings for next oval to smaller than current:
        width -= 2;
        height -= 2;
      }
    }
  }

  public static void drawOval(Graphics g, int x, int y, int width, int height,
                              int depth, Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    GraphicsUtil.drawOval(g, x, y, width, height, depth);
    g.setColor(orig);
  }

  public static void drawOval(Graphics g, int x, int y, int width, int height,
                              Color color) {
    // Depth 1 still adds 1 to width and height, so this draws g.drawOval(x, y, width+1, height+1),
    // one pixel larger than Graphics.drawOval with the same arguments.
    GraphicsUtil.drawOval(g, x, y, width, height, 1, color);
  }

  public static void fillOval(Graphics g, int x, int y, int width, int height,
                              Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    g.fillOval(x, y, width, height);
    g.setColor(orig);
  }

  //////////////////////////////////////////////////////////////////////

  public static void drawPolygon(Graphics g, int xPoints[], int yPoints[],
                                 int nPoints, Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    g.drawPolygon(xPoints, yPoints, nPoints);
    g.setColor(orig);
  }

  public static void drawPolygon(Graphics g, Polygon p, Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    g.drawPolygon(p);
    g.setColor(orig);
  }

  //////////////////////////////////////////////////////////////////////

  public static void fillPolygon(Graphics g, int xPoints[], int yPoints[],
                                 int nPoints, Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    g.fillPolygon(xPoints, yPoints, nPoints);
    g.setColor(orig);
  }

  public static void fillPolygon(Graphics g, Polygon p, Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    g.fillPolygon(p);
    g.setColor(orig);
  }

  //////////////////////////////////////////////////////////////////////

  public static void drawRect(Graphics g, int x, int y, int width, int height,
                              int depth) {
    // centers the rectangle on location (x, y):
    x = x - depth/2;
    y = y - depth/2;
    width += depth;
    height += depth;

    int i;
    // No filler copies are drawn here: a rectangle outline inset by one pixel on every side sits
    // right against the previous one. Depth 2 on (10, 10, 20, 20) draws (9, 9, 22, 22) and then
    // (10, 10, 20, 20).
    for (i = 0; i < depth; i++) {
      // draw surrounding rectangle:
      g.drawRect(x, y, width, height);
      x += 1;
      y += 1;

      // change settings for next rectangle to smaller than current:
      width -= 2;
      height -= 2;
    }
  }

  public static void drawRect(Graphics g, int x, int y, int width, int height,
                              int depth, Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    GraphicsUtil.drawRect(g, x, y, width, height, depth);
    g.setColor(orig);
  }

  public static void drawRect(Graphics g, int x, int y, int width, int height,
                              Color color) {
    // As with the oval, depth 1 draws g.drawRect(x, y, width+1, height+1).
    GraphicsUtil.drawRect(g, x, y, width, height, 1, color);
  }

  public static void fillRect(Graphics g, int x, int y, int width, int height,
                              Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    g.fillRect(x, y, width, height);
    g.setColor(orig);
  }

  //////////////////////////////////////////////////////////////////////

  public static void drawRoundRect(Graphics g, int x, int y, int width,
                                   int height, int arcWidth, int arcHeight,
                                   int depth) {
    // centers the rectangle on location (x, y):
    x = x - depth/2;
    y = y - depth/2;
    width += depth;
    height += depth;

    int i;
    for (i = 0; i < depth; i++) {
      // draw surrounding rectangle:
      g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
      // Rounded corners curve like ovals, so unlike the square rectangle loop this one adds the
      // four offset filler outlines between rings.
      if (i+1 < depth) {
        g.drawRoundRect(x,   y,   width-1, height-1, arcWidth, arcHeight);
        g.drawRoundRect(x+1, y,   width-1, height-1, arcWidth, arcHeight);
        g.drawRoundRect(x,   y+1, width-1, height-1, arcWidth, arcHeight);
        g.drawRoundRect(x+1, y+1, width-1, height-1, arcWidth, arcHeight);
        x += 1;
        y += 1;

        // change settings for next rectangle to smaller than current:
        width -= 2;
        height -= 2;
      }
    }
  }

  public static void drawRoundRect(Graphics g, int x, int y, int width,
                                   int height, int arcWidth, int arcHeight,
                                   int depth, Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    GraphicsUtil.drawRoundRect(g, x, y, width, height, arcWidth, arcHeight,
                               depth);
    g.setColor(orig);
  }

  public static void drawRoundRect(Graphics g, int x, int y, int width,
                                   int height, int arcWidth, int arcHeight,
                                   Color color) {
    GraphicsUtil.drawRoundRect(g, x, y, width, height, arcWidth, arcHeight, 1,
                               color);
  }

  public static void fillRoundRect(Graphics g, int x, int y, int width,
                                   int height, int arcWidth, int arcHeight,
                                   Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    g.setColor(orig);
  }

  //////////////////////////////////////////////////////////////////////

  public static void draw3DRect(Graphics g, int x, int y, int width, int height,
                                boolean raised, int depth) {
    // centers the rectangle on location (x, y):
    x = x - depth/2;
    y = y - depth/2;
    width += depth;
    height += depth;

    int i;
    // Nested one-pixel 3D rectangles step in by one pixel per pass like the plain rectangle loop,
    // each shaded raised or sunken from g's current color.
    for (i = 0; i < depth; i++) {
      // draw surrounding rectangle:
      g.draw3DRect(x, y, width, height, raised);
      x += 1;
      y += 1;

      // change settings for next rectangle to smaller than current:
      width -= 2;
      height -= 2;
    }
  }

  public static void draw3DRect(Graphics g, int x, int y, int width, int height,
                                boolean raised, int depth, Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    GraphicsUtil.draw3DRect(g, x, y, width, height, raised, depth);
    g.setColor(orig);
  }

  public static void draw3DRect(Graphics g, int x, int y, int width, int height,
                                boolean raised, Color color) {
    // Depth 1 gives a single 3D outline of width+1 by height+1.
    GraphicsUtil.draw3DRect(g, x, y, width, height, raised, 1, color);
  }

  public static void fill3DRect(Graphics g, int x, int y, int width, int height,
                                boolean raised, Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    g.fill3DRect(x, y, width, height, raised);
    g.setColor(orig);
  }

  //////////////////////////////////////////////////////////////////////

  public static void drawString(Graphics g, String str, int x, int y,
                                Color color) {
    Color orig = g.getColor();
    g.setColor(color);
    g.drawString(str, x, y);
    g.setColor(orig);
  }

  public static void drawString(Graphics g, String str, int x, int y,
                                Font font) {
    Font orig = g.getFont();
    g.setFont(font);
    g.drawString(str, x, y);
    g.setFont(orig);
  }

  public static void drawString(Graphics g, String str, int x, int y,
                                Font font, Color color) {
    Font orig = g.getFont();
    g.setFont(font);
    GraphicsUtil.drawString(g, str, x, y, color);
    g.setFont(orig);
  }
}
