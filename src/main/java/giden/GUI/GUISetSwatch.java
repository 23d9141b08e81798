package giden.GUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A colour swatch with the label of a solver's set. A click on the swatch of a traceable
 * (animation) set switches its trace on or off; a set drawn hollow is not traced. Final sets
 * are never traceable.
 */
public class GUISetSwatch extends Component implements MouseListener
{
	private static final int SIZE = 12;
	private static final int GAP  = 4;

	private Color color;
	private String label;
	private boolean traceable_set;
	private boolean trace = true;

	public GUISetSwatch(Color c, String label, boolean traceable_set)
	{
		color = c;
		this.label = label;
		this.traceable_set = traceable_set;
		if (traceable_set)
		{
			addMouseListener(this);
		}
	}

	public boolean isTracable()
	{
		return traceable_set && trace;
	}

	public Dimension getPreferredSize()
	{
		if (getFont() == null)
		{
			return new Dimension(SIZE+GAP, SIZE+2);
		}
		FontMetrics fm = getFontMetrics(getFont());
		return new Dimension(SIZE+GAP+fm.stringWidth(label)+2, Math.max(SIZE, fm.getHeight())+2);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public void paint(Graphics g)
	{
		int h = getSize().height;
		int y = (h-SIZE)/2;
		if (!traceable_set || trace)
		{
			g.setColor(color);
			g.fillRect(0, y, SIZE, SIZE);
		}
		g.setColor(Color.black);
		g.drawRect(0, y, SIZE-1, SIZE-1);

		FontMetrics fm = g.getFontMetrics();
		g.drawString(label, SIZE+GAP, (h+fm.getAscent()-fm.getDescent())/2);
	}

	public void mouseClicked(MouseEvent e)
	{
		trace = !trace;
		repaint();
	}

	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
}
