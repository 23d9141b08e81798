/*
 * An AWT label whose preferred size becomes Size once PutSize sets it, and otherwise stays the
 * default.
 */
package giden.CORE;

import java.awt.Dimension;
import java.awt.Label;

public class UiLabel extends Label
{
	Dimension	Size = null;

	UiLabel (String text)
	{
		super (text);
	}

	public Dimension getPreferredSize() 
	{
		if (Size == null)
		return super.getPreferredSize(); else
		return Size;
	}

	public void PutSize (Dimension newsize)
	{
		Size = newsize;
	}
}
