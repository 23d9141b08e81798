/*
 * Holds the display-only data for one edge: label text, colour, which side the label sits on,
 * visibility and an optional spline point. The spline point counts as set only after
 * setSplinePoint, and UiClone copies the whole record.
 */
package giden.CORE;

import java.awt.Color;
import java.awt.Point;
import java.io.Serializable;

public class UiEdgeInfo implements Serializable, Cloneable
{
	// This class extends a given Edge with additional information required
	// solely for presentation of labels, captions, etc. for a UiEdge
	public static final int LABEL_NORTH = 1;
	public static final int LABEL_SOUTH = 2;
	public static final int LABEL_EAST = 3;
	public static final int LABEL_WEST = 4;
	public static final int label_position_default = LABEL_NORTH;

	public int label_position = label_position_default;
	public int splineX;
	public int splineY;
	public boolean spline_positioned = false;
	public Color color;
	public String label;
	public boolean visible;

	public UiEdgeInfo ()
	{
		color = null;
		label = null;
		label_position = label_position_default;
	}

	public UiEdgeInfo (String initlabel, Color c)
	{
		label = initlabel;
		color = c;
		label_position = label_position_default;
	}

	public Point getSplinePoint ()
	{
		// Returns null until setSplinePoint has run; otherwise returns a new Point, so callers
		// cannot change the stored coordinates through it.
		if (spline_positioned)
		return new Point (splineX, splineY);
		else
		return null;
	}

	public void setSplinePoint (Point p)
	{
		splineX = p.x;
		splineY = p.y;
		spline_positioned = true;
	}

	public synchronized UiEdgeInfo UiClone ()
	{
		UiEdgeInfo result = null;
		try
		{
			// Object.clone copies fields shallowly, so the copy shares label and color with the
			// original.
			result = (UiEdgeInfo) clone();
		}
		catch (CloneNotSupportedException E)
		{
			System.out.println ("UiEdgeInfo.Clone() failed");
			System.exit(1);
		}
		return result;
	}
}
