/*
 * An AWT button whose preferred size can be fixed with PutSize; until it is set, or after null is
 * passed, the default size applies.
 */
package giden.CORE;

import java.awt.Button;
import java.awt.Dimension;

public class UiButton extends Button
{
	Dimension	Size = null;

	UiButton (String label)
	{
		super (label);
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
