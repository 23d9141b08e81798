/*
 * Node-keyed UiIndexArray tied to a UiNetwork; adds no behaviour.
 */
package giden.CORE;

import giden.GRDS.IndexArray;

public class UiNodeArray extends UiIndexArray
{
	UiNodeArray(
		UiNetwork network,
		IndexArray A
	)
	{
		super( network, A );
	}
}
