package giden.gidenSOLVERS;

import giden.CORE.AnimationSet;
import giden.CORE.ExecBase;
import giden.CORE.FinalSet;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;
import giden.GUI.GidenSolverInput;

import java.awt.Color;

//**********************************************************************
//
// MaxFlow is the base class of the maximum flow solvers.
// It reads the edge capacities, asks for the source and sink nodes
// and shows the maximum flow with a minimum cut.
//
//**********************************************************************
public abstract class MaxFlow extends ExecBase
{
	public Node Source;				// source node
	public Node Sink;				// sink node
	public EdgeArray Capacity;		// edge capacities
	public EdgeArray Flow;			// flow on every edge
	public int FlowValue;			// value of the flow

	protected UserBase UI;			// user interface, read at call time
	protected Network Net;			// network given to Setup
	protected AnimationSet InitialSet;	// the look before the solver marked anything

	private NodeArray Reachable;	// 2 = reached from the source, 1 = not
	private FinalSet SourceSide;	// final display of the source side of the cut
	private FinalSet CutSet;		// final display of the cut edges

	//*****************************************************************
	// Constructor
	//*****************************************************************
	public MaxFlow (UserBase u)
	{
		super (u);
		UI = u;
		InitialSet = UI.CreateAnimationSet ("", Color.gray);
		SourceSide = UI.CreateFinalSet ("Source Side", Color.blue);
		CutSet     = UI.CreateFinalSet ("Minimum Cut", Color.red);
	}

	//*****************************************************************
	// getSolverName()
	// Returns the name of this solver as a string.
	//*****************************************************************
	public abstract String getSolverName();

	//*****************************************************************
	// Setup()
	// Starts with zero flow, reads the capacities and asks for the
	// source and sink.
	//*****************************************************************
	public boolean Setup (Network net)
	{
		Net = net;
		FlowValue = 0;
		Source = null;
		Sink = null;
		Capacity = null;
		Flow = new EdgeArray (Net.GetEdgeIndex (), "Flow");
		Flow.Fill (0);
		Reachable = new NodeArray (Net.GetNodeIndex (), "Reachable");
		Reachable.Fill (1);

		if (!UI.NullBase)
		{
			GidenSolverInput input = new GidenSolverInput ();
			input.addItem (3, "Capacity", "Capacity");
			UI.CreateSolverInputDialog (getSolverName (), this, Net, input);
			if (!input.isValidated ())
				return false;
			Capacity = (EdgeArray) input.getItemData ("Capacity");
		}
		if (Capacity == null)
			Capacity = Net.GetEdgeArray ("Capacity");
		if (Capacity == null)
			return false;

		EdgeListIter iter = Net.GetEdgeListIter ();
		for (Edge e = iter.GetFirstEdge (); e != null; e = iter.GetNextEdge ())
			PutEdgeLabel (e);

		// Without a source and a sink there is nothing to solve.
		Source = UI.UserMouseNodeInput ("Select the source node");
		if (Source == null)
			return false;
		Sink = UI.UserMouseNodeInput ("Select the sink node");
		if (Sink == null)
			return false;
		return true;
	}

	//*****************************************************************
	// Shutdown()
	// Nothing was added to the network by Setup.
	//*****************************************************************
	public boolean Shutdown ()
	{
		return true;
	}

	public Network GetNetwork ()
	{
		return Net;
	}

	protected Node GetSourceNode ()
	{
		return Source;
	}

	protected Node GetSinkNode ()
	{
		return Sink;
	}

	protected EdgeArray GetFlowArray ()
	{
		return Flow;
	}

	protected NodeArray GetReachableArray ()
	{
		return Reachable;
	}

	//*****************************************************************
	// PutEdgeLabel() - label an edge with flow/capacity
	//*****************************************************************
	protected void PutEdgeLabel (Edge e)
	{
		UI.PutLabel (e, Flow.GetInt (e) + "/" + Capacity.GetInt (e));
	}

	//*****************************************************************
	// DisplayMinCut() - show the nodes reached from the source and the
	// edges leaving them; their capacity equals the maximum flow
	//*****************************************************************
	protected void DisplayMinCut (Network net, NodeArray reachable, EdgeArray cap)
	{
		int cut = 0;

		UI.MoveAll (InitialSet);
		NodeListIter niter = net.GetNodeListIter ();
		for (Node n = niter.GetFirstNode (); n != null; n = niter.GetNextNode ())
			if (reachable.GetInt (n) == 2)
				UI.MoveToSet (n, SourceSide);

		EdgeListIter eiter = net.GetEdgeListIter ();
		for (Edge e = eiter.GetFirstEdge (); e != null; e = eiter.GetNextEdge ())
		{
			PutEdgeLabel (e);
			if (reachable.GetInt (e.GetSource ()) == 2 && reachable.GetInt (e.GetTarget ()) != 2)
			{
				cut += cap.GetInt (e);
				UI.MoveToSet (e, CutSet);
			}
		}
		UI.StatusLine ("Maximum flow value = " + FlowValue + " units.  Minimum cut capacity = "
				+ cut + " units.");
	}
}
