package giden.gidenSOLVERS;

import giden.CORE.AnimationSet;
import giden.CORE.ExecBase;
import giden.CORE.FinalSet;
import giden.CORE.UserBase;
import giden.GRDS.BoundedQueue;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;
import giden.GUI.GidenSolverInput;
import giden.GUI.SolverInputItem;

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
		Flow = new EdgeArray (Net.GetEdgeIndex (), "Flow");
		Flow.Fill (0);
		Reachable = new NodeArray (Net.GetNodeIndex (), "Reachable");
		Reachable.Fill (1);

		GidenSolverInput input = new GidenSolverInput ();
		input.addItem (SolverInputItem.INTEGER_EDGE_ARRAY, "Capacity", "Capacity");
		if (!MinSpan.AskInputArrays (getSolverName (), this, UI, Net, input))
			return false;
		Capacity = (EdgeArray) input.getItemData ("Capacity");

		// Without a source and a sink there is nothing to solve.
		Source = UI.UserMouseNodeInput ("Select the source node");
		if (Source == null)
			return false;
		Sink = UI.UserMouseNodeInput ("Select the sink node");
		while (Sink == Source)
			Sink = UI.UserMouseNodeInput ("The sink must differ from the source: select the sink node");
		if (Sink == null)
			return false;

		EdgeListIter iter = Net.GetEdgeListIter ();
		for (Edge e = iter.GetFirstEdge (); e != null; e = iter.GetNextEdge ())
			PutEdgeLabel (e);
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

	//*****************************************************************
	// Residual() - residual capacity of edge e leaving node i
	//*****************************************************************
	protected int Residual (Edge e, Node i, EdgeArray capacity, EdgeArray flow)
	{
		// An edge leaving i is a forward arc, an edge entering i a backward arc.
		if (e.GetSource () == i)
			return capacity.GetInt (e) - flow.GetInt (e);
		else
			return flow.GetInt (e);
	}

	//*****************************************************************
	// InitDistanceLabels() - exact distance labels by a backward
	// breadth-first search from snk
	//*****************************************************************
	protected void InitDistanceLabels (Network net, Node snk, EdgeArray capacity, EdgeArray flow, NodeArray dist)
	{
		BoundedQueue bq = new BoundedQueue (net.GetNodeIndex ());
		int n = net.GetNodeCount ();

		// Nodes that cannot reach snk keep the label n.
		dist.Fill (n);
		dist.Put (snk, 0);
		bq.Append (snk);
		while (!bq.IsEmpty ())
		{
			Node j = (Node) bq.Pop ();
			EdgeListIter iter = j.GetAdjListIter ();
			for (Edge e = iter.GetFirstEdge (); e != null; e = iter.GetNextEdge ())
			{
				Node i = e.GetOpposite (j);
				// the arc runs from i into j
				if (dist.GetInt (i) == n && i != snk && Residual (e, i, capacity, flow) > 0)
				{
					dist.Put (i, dist.GetInt (j) + 1);
					bq.Append (i);
				}
			}
		}
	}

	//*****************************************************************
	// MarkReachable() - mark (2) the nodes src reaches in the residual
	// network, all others 1
	//*****************************************************************
	protected void MarkReachable (Network net, Node src, EdgeArray capacity, EdgeArray flow, NodeArray reachable)
	{
		BoundedQueue bq = new BoundedQueue (net.GetNodeIndex ());

		reachable.Fill (1);
		reachable.Put (src, 2);
		bq.Append (src);
		while (!bq.IsEmpty ())
		{
			Node i = (Node) bq.Pop ();
			EdgeListIter iter = i.GetAdjListIter ();
			for (Edge e = iter.GetFirstEdge (); e != null; e = iter.GetNextEdge ())
			{
				Node j = e.GetOpposite (i);
				if (reachable.GetInt (j) == 1 && Residual (e, i, capacity, flow) > 0)
				{
					reachable.Put (j, 2);
					bq.Append (j);
				}
			}
		}
	}
}
