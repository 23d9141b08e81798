package giden.CORE;

import giden.GRDS.Edge;
import giden.GRDS.Node;

import java.util.Vector;

/**
 * The solver thread together with the network services a solver's user bases need: each registered
 * UserBase saves the drawing of the network when added, and restores and redraws it on request.
 * It registers itself with the network, so nodes and edges deleted from the network (for example
 * temporary ones removed by GraphState.Restore) are also removed from the drawing.
 */
public class SolverServices extends SolverThread
{
	// SolverThread's constructor has already started the thread when this runs; run() uses
	// UserBases only after an event, so it is assigned in the constructor, not by an initializer.
	Vector		UserBases;

	SolverServices (GUISolver gui)
	{
		super (gui);
		UserBases = new Vector ();
		GUI.UiNet.GetNet ().PutSolverServices (this);
	}

	/**
	 * The base saves the current drawing of the network, which RestoreNetworks puts back.
	 */
	void AddUserBase (UserBase base)
	{
		UserBases.addElement (base);
		base.GetNetworkDrawInfo ();
	}

	void RemoveUserBases ()
	{
		UserBases.removeAllElements ();
	}

	void RestoreNetworks ()
	{
		for (int i = 0; i < UserBases.size (); i++)
		((UserBase) UserBases.elementAt (i)).RestoreNetwork ();
	}

	public void DrawNetworks ()
	{
		for (int i = 0; i < UserBases.size (); i++)
		((UserBase) UserBases.elementAt (i)).DrawNetwork ();
	}

	/**
	 * Called by the network before it deletes the node: the drawn node goes with it.
	 */
	public void DeleteNodeX (Node n)
	{
		GUI.UiNet.DeleteNodeX (n);
	}

	public void DeleteEdgeX (Edge e)
	{
		GUI.UiNet.DeleteEdgeX (e);
	}
}
