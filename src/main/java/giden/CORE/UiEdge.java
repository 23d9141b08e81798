package giden.CORE;

import giden.GRDS.Edge;

public interface UiEdge 
{
	// A UiEdge is as an Edge to an external class such as a solver.  They
	// are abstractions of Edges.  A UiEdge is always associated with an 
	// Edge through PutEdge.  UiEdge-Edge relationships should always be
	// one-to-one.
	
	public void PutEdge (Edge edge);
	public Edge GetEdge ();

	/**
	 * Attaches the label, color and spline data held in a UiEdgeInfo.
	 */
	public void PutUiInfo (UiEdgeInfo ui);
	public UiEdgeInfo GetUiInfo ();
}
