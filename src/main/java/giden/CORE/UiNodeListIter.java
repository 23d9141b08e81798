/*
 * Walks the graph's node list and returns only nodes that have a UI partner, skipping unbound
 * ones. GetFirstUiNode must come before GetNextUiNode.
 */
package giden.CORE;

import giden.GRDS.Node;
import giden.GRDS.NodeListIter;

public class UiNodeListIter
{
	UiNetwork	UiNet;
	NodeListIter	Nit;

	UiNodeListIter(
		UiNetwork	network
	)
	{
		UiNet = network;
		Nit = UiNet.GetNet( ).GetNodeListIter( );
	}

	public UiNode	GetFirstUiNode( )
	{
		Node netNode;
		UiNode	uiNode;

		if( ( netNode = Nit.GetFirstNode( ) ) != null )
		{
			if( ( uiNode = UiNet.Node2UiNode( netNode ) ) != null )
				return uiNode;
			// The first graph node has no UI partner, so the search continues from the next one.
			return GetNextUiNode( );
		}
		return null;
	}

	public UiNode GetNextUiNode( )
	{
		Node netNode;
		UiNode uiNode;

		while( ( netNode = Nit.GetNextNode( ) ) != null )
			if( ( uiNode = UiNet.Node2UiNode( netNode ) ) != null )
				return uiNode;
		return null;
	}
}
