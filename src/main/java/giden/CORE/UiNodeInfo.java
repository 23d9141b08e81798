/*
 * Display attributes of a node: colour, label, visibility, radius and position. The copy method
 * makes field-by-field copies.
 */
package giden.CORE;

import java.awt.Color;
import java.io.Serializable;

public class UiNodeInfo implements Serializable, Cloneable
{
	public Color color;
	public String label;
	public boolean visible;
	public int radius;
	public int x, y;

	public UiNodeInfo( )
	{
	}

	public UiNodeInfo( String s, Color c )
	{
		label = s;
		color = c;
	}

	/**
	 * Object.clone copies fields shallowly, so the copy shares the Color and label objects; the
	 * process exits if cloning fails.
	 */
	public synchronized UiNodeInfo UiClone( )
	{
		UiNodeInfo e = null;

		try
		{
			e = ( UiNodeInfo )this.clone( );
		}
		catch( CloneNotSupportedException ex )
		{
			System.out.println( "UiNodeInfo.Clone() failed" );
			System.exit( 1 );
		}
		return e;
	}
}
