package giden.GUI;

import giden.CORE.UiEdge;
import giden.CORE.UiEdgeInfo;
import giden.GRDS.Edge;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * The GUI class for the edges in a GUI graph. An edge is not a component: the canvas draws it
 * between its two GUINodes and asks it whether a point hits its line or its label.
 */
public class GUIEdge implements UiEdge {

/**
 * Stored state. PutInfo stores a clone and GetInfo returns clones, as in GUINode.
 */
public GUIEdgeInfo gui_edge_info;

/**
 * Where the label was drawn last (canvas coordinates), null when no label was drawn.
 */
private Rectangle label_bounds = null;

// number of line pieces a curved edge is drawn and hit-tested with
private static final int SEGMENTS = 24;

GUIEdge(GUIEdgeInfo gui_edge_info_ign) {
    PutInfo(gui_edge_info_ign);
}

synchronized public void PutInfo(GUIEdgeInfo gui_edge_info_ign) {
    GUIEdgeInfo edgeinfo = gui_edge_info_ign.Clone();

    if (edgeinfo != null)
	gui_edge_info = edgeinfo;
}

synchronized public GUIEdgeInfo GetInfo() {
    return gui_edge_info.Clone();
}

synchronized public void PutEdge(Edge edge_ign) {
    GUIEdgeInfo gui_edge_info_ign = GetInfo();
    gui_edge_info_ign.edge = edge_ign;
    PutInfo(gui_edge_info_ign);
}

synchronized public Edge GetEdge() {
    return gui_edge_info.edge;
}

/**
 * Copies only the fields shared with UiEdgeInfo; direction, font and edit state are kept.
 */
synchronized public void PutUiInfo(UiEdgeInfo ui_edge_info_ign) {
    GUIEdgeInfo gui_edge_info_ign = GetInfo();
    gui_edge_info_ign.label_position = ui_edge_info_ign.label_position;
    gui_edge_info_ign.splineX = ui_edge_info_ign.splineX;
    gui_edge_info_ign.splineY = ui_edge_info_ign.splineY;
    gui_edge_info_ign.spline_positioned = ui_edge_info_ign.spline_positioned;
    gui_edge_info_ign.color = ui_edge_info_ign.color;
    gui_edge_info_ign.label = ui_edge_info_ign.label;
    gui_edge_info_ign.visible = ui_edge_info_ign.visible;
    PutInfo(gui_edge_info_ign);
}

synchronized public UiEdgeInfo GetUiInfo() {
    return gui_edge_info.Clone();
}

/**
 * Point at u (0..1) of the edge: a quadratic curve that passes through the spline point at
 * u = 0.5, or the straight line from s to t when no spline point is set.
 */
private double[] curvePoint(GUIEdgeInfo info, Point s, Point t, double u) {
    double cx = (s.x + t.x) / 2.0;
    double cy = (s.y + t.y) / 2.0;
    if (info.spline_positioned) {
	cx = 2 * info.splineX - cx;
	cy = 2 * info.splineY - cy;
    }
    double a = (1 - u) * (1 - u);
    double b = 2 * u * (1 - u);
    double c = u * u;
    return new double[] { a * s.x + b * cx + c * t.x, a * s.y + b * cy + c * t.y };
}

/**
 * The point the label is placed around: the middle of the line, or the spline point.
 */
synchronized public Point getLabelAnchor(GUINode source, GUINode target) {
    double p[] = curvePoint(gui_edge_info, source.getCenterPoint(), target.getCenterPoint(), 0.5);
    return new Point((int) Math.round(p[0]), (int) Math.round(p[1]));
}

synchronized public boolean labelContains(int x, int y) {
    return gui_edge_info.visible && label_bounds != null && label_bounds.contains(x, y);
}

/**
 * True when (x, y) is within a few pixels of the drawn line or curve.
 */
synchronized public boolean lineContains(int x, int y, GUINode source, GUINode target) {
    if (gui_edge_info.visible != true || source == null || target == null)
	return false;

    Point s = source.getCenterPoint();
    Point t = target.getCenterPoint();
    double slack = 4 + gui_edge_info.thickness / 2.0;
    double p[] = curvePoint(gui_edge_info, s, t, 0);
    for (int i = 1; i <= SEGMENTS; i++) {
	double q[] = curvePoint(gui_edge_info, s, t, (double) i / SEGMENTS);
	if (Line2D.ptSegDist(p[0], p[1], q[0], q[1], x, y) <= slack)
	    return true;
	p = q;
    }
    return false;
}

/**
 * Draws the line (or curve), the arrow head at the target when directed, and the label at its
 * label_position. A highlighted edge gets a wide red band under it. Invisible edges draw nothing.
 */
synchronized public void draw(Graphics g, GUINode source, GUINode target, boolean highlight) {
    GUIEdgeInfo info = gui_edge_info;
    label_bounds = null;
    if (info.visible != true || source == null || target == null)
	return;

    Point s = source.getCenterPoint();
    Point t = target.getCenterPoint();
    Polygon line = new Polygon();
    for (int i = 0; i <= (info.spline_positioned ? SEGMENTS : 1); i++) {
	double p[] = curvePoint(info, s, t, (double) i / (info.spline_positioned ? SEGMENTS : 1));
	line.addPoint((int) Math.round(p[0]), (int) Math.round(p[1]));
    }

    Graphics2D g2 = (Graphics2D) g;
    Stroke old_stroke = g2.getStroke();
    int width = Math.max(1, info.thickness);
    if (highlight) {
	g2.setColor(Color.red);
	g2.setStroke(new BasicStroke(width + 4));
	g2.drawPolyline(line.xpoints, line.ypoints, line.npoints);
    }
    g2.setColor(info.color != null ? info.color : Color.black);
    g2.setStroke(new BasicStroke(width));
    g2.drawPolyline(line.xpoints, line.ypoints, line.npoints);
    g2.setStroke(old_stroke);

    if (info.directed) {
	// The tip sits where the line enters the target's outline.
	Rectangle tb = target.getBounds();
	double r = Math.max(tb.width, tb.height) / 2.0;
	double u = 1;
	double tip[] = curvePoint(info, s, t, u);
	while (u > 0 && Math.hypot(tip[0] - t.x, tip[1] - t.y) < r) {
	    u -= 0.005;
	    tip = curvePoint(info, s, t, u);
	}
	if (u > 0) {
	    double tail[] = curvePoint(info, s, t, Math.max(0, u - 0.05));
	    info.arrow_rotation_angle = Math.atan2(tip[1] - tail[1], tip[0] - tail[0]);
	    info.arrowX = (int) Math.round(tip[0]);
	    info.arrowY = (int) Math.round(tip[1]);
	    int size = 10 + width;
	    Polygon head = new Polygon();
	    head.addPoint(info.arrowX, info.arrowY);
	    head.addPoint((int) Math.round(tip[0] - size * Math.cos(info.arrow_rotation_angle - 0.4)),
		    (int) Math.round(tip[1] - size * Math.sin(info.arrow_rotation_angle - 0.4)));
	    head.addPoint((int) Math.round(tip[0] - size * Math.cos(info.arrow_rotation_angle + 0.4)),
		    (int) Math.round(tip[1] - size * Math.sin(info.arrow_rotation_angle + 0.4)));
	    g.fillPolygon(head);
	}
    }

    if (info.label == null || info.label.length() == 0)
	return;

    if (info.font != null)
	g.setFont(info.font);
    FontMetrics metrics = g.getFontMetrics();
    int w = metrics.stringWidth(info.label);
    int h = metrics.getHeight();
    double a[] = curvePoint(info, s, t, 0.5);
    int ax = (int) Math.round(a[0]);
    int ay = (int) Math.round(a[1]);
    int lx, ly;
    switch (info.label_position) {
	case GUIEdgeInfo.LABEL_SOUTH:
	    lx = ax - w / 2;
	    ly = ay + 4;
	    break;
	case GUIEdgeInfo.LABEL_EAST:
	    lx = ax + 6;
	    ly = ay - h / 2;
	    break;
	case GUIEdgeInfo.LABEL_WEST:
	    lx = ax - 6 - w;
	    ly = ay - h / 2;
	    break;
	default:
	    lx = ax - w / 2;
	    ly = ay - 4 - h;
	    break;
    }
    // While the label is dragged the offset holds (grab point - mouse point), hence the minus.
    lx -= info.sel_offset_X;
    ly -= info.sel_offset_Y;
    label_bounds = new Rectangle(lx, ly, w, h);

    // An open label editor takes the place of the drawn label.
    if (info.textfield_panel == null) {
	g.setColor(Color.black);
	g.drawString(info.label, lx, ly + metrics.getAscent());
    }
}
}
