package giden.CORE;

import java.awt.Dimension;
import java.awt.TextField;

/**
 * A dialog-row text field whose preferred size can be fixed with PutSize.
 */
public class RowEntryText extends TextField
{
	Dimension	Size = null;

	public RowEntryText (String text)
	{
		super (text);
	}

	public Dimension getPreferredSize() 
	{
		if (Size == null)
		return super.getPreferredSize(); else
		return Size;
	}

	/**
	 * Passing null restores the default preferred size.
	 */
	public void PutSize (Dimension newsize)
	{
		Size = newsize;
	}
}
