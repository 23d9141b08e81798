/*
 * Behaves exactly as UiIndexArray over the given IndexArray, adding nothing.
 */
package giden.CORE;

import giden.GRDS.IndexArray;

public class UiEdgeArray extends UiIndexArray
{
	
	UiEdgeArray (UiNetwork UiNet, IndexArray IA)
	{
		super(UiNet, IA);
	}
}
