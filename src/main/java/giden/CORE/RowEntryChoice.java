package giden.CORE;

/**
 * A dialog-row choice whose preferred size can be fixed with PutSize.
 */
public class RowEntryChoice extends UiChoice
{
	public RowEntryChoice ()
	{
		super ();
	}
}
