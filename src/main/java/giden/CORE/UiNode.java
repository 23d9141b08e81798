/*
 * Binding contract between a UI node object and its graph Node and display info.
 */
package giden.CORE;

import giden.GRDS.Node;

public interface UiNode
{
	void	PutNode(
		Node node
	);

	Node	GetNode( );

	void	PutUiInfo(
		UiNodeInfo n
	);

	UiNodeInfo	GetUiInfo( );
}
