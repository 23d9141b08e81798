package giden.CORE;

/**
 * A dialog-row label whose preferred size can be fixed with PutSize.
 */
public class RowEntryLabel extends UiLabel
{
	public RowEntryLabel (String text)
	{
		super (text);
	}
}
