/*
 * An AWT choice whose preferred size is the one set by PutSize, or the default while Size is null.
 */
package giden.CORE;

import java.awt.Choice;
import java.awt.Dimension;

public class UiChoice extends Choice
{
	Dimension	Size = null;

	UiChoice ()
	{
		super ();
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
