package giden.GUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows one image. Its preferred size is the image size, so pack() sizes a dialog around it.
 */
public class GUIImageCanvas extends Component
{
	private Image image;

	GUIImageCanvas(Image image)
	{
		this.image = image;
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(image.getWidth(this), image.getHeight(this));
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public void paint(Graphics g)
	{
		g.drawImage(image, 0, 0, this);
	}
}
