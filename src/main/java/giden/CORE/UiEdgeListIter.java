/*
 * Walks a network's edges through an EdgeListIter and converts each Edge to its UiEdge through
 * UiNet; the one-argument constructor starts from the network's own edge list.
 */
package giden.CORE;

import giden.GRDS.Edge;
import giden.GRDS.EdgeListIter;

public class UiEdgeListIter
{
	UiNetwork	UiNet;
	EdgeListIter Eit;
	
	UiEdgeListIter (UiNetwork UiN)
	{
		UiNet = UiN;
		Eit = UiNet.GetNet().GetEdgeListIter();
	}

	UiEdgeListIter (UiNetwork UiN, EdgeListIter I)
	{
		Eit = I;
		UiNet = UiN;
	}
	
	public UiEdge GetFirstUiEdge ()
	{
		Edge E = Eit.GetFirstEdge ();
		return UiNet.Edge2UiEdge (E);
	}

	public UiEdge GetNextUiEdge ()
	{
		Edge E = Eit.GetNextEdge ();
		return UiNet.Edge2UiEdge (E);
	}
}
