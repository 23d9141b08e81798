package giden.CORE;

/**
 * A dialog-row button whose preferred size can be fixed with PutSize.
 */
public class RowEntryButton extends UiButton
{
	public RowEntryButton (String label)
	{
		super (label);
	}
}
