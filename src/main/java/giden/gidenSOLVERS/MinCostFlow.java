package giden.gidenSOLVERS;

import giden.CORE.AnimationSet;
import giden.CORE.ExecBase;
import giden.CORE.FinalSet;
import giden.CORE.UserBase;
import giden.GRDS.BoundedQueue;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.GraphState;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;
import giden.GUI.GidenSolverInput;
import giden.GUI.SolverInputItem;

import java.awt.Color;

//**********************************************************************
//
// MinCostFlow is the base class of the minimum-cost flow solvers.
// It reads the costs, capacities and supplies (supply > 0 is a source,
// supply < 0 a demand) and shows the optimal flow or the cut that
// makes the problem infeasible.
//
//**********************************************************************
public abstract class MinCostFlow extends ExecBase
{
	protected UserBase UI;			// user interface, read at call time
	protected Network Net;			// network given to Setup
	protected EdgeArray Cost;		// edge costs
	protected EdgeArray Capacity;	// edge capacities
	protected NodeArray Supply;		// node supplies
	protected int FlowCost;			// cost of the flow
	protected int FlowValue;		// units of flow sent

	protected AnimationSet InitialSet;	// the look before the solver marked anything
	protected FinalSet EdgesAtZero;
	protected FinalSet EdgesWithResidual;
	protected FinalSet EdgesAtCapacity;
	protected FinalSet ReachableNodes;
	protected FinalSet InfeasibleCut;

	private EdgeArray Flow;			// flow on every edge
	private NodeArray Potential;	// node potentials
	private GraphState Original;	// the network as Setup found it

	//*****************************************************************
	// Constructor
	//*****************************************************************
	public MinCostFlow (UserBase u)
	{
		super (u);
		UI = u;
		InitialSet = UI.CreateAnimationSet ("", Color.gray);
		EdgesAtZero       = UI.CreateFinalSet ("Edges at Zero Flow", Color.lightGray);
		EdgesWithResidual = UI.CreateFinalSet ("Edges with Residual", Color.blue);
		EdgesAtCapacity   = UI.CreateFinalSet ("Edges at Capacity", Color.orange);
		ReachableNodes    = UI.CreateFinalSet ("", Color.magenta);
		InfeasibleCut     = UI.CreateFinalSet ("", Color.red);
	}

	//*****************************************************************
	// getSolverName()
	// Returns the name of this solver as a string.
	//*****************************************************************
	public abstract String getSolverName();

	//*****************************************************************
	// Setup()
	// Starts with zero flow and potentials, reads costs, capacities
	// and supplies and labels the network with them.
	//*****************************************************************
	public boolean Setup (Network net)
	{
		Net = net;
		Original = new GraphState (Net);
		FlowCost = 0;
		FlowValue = 0;
		Flow = new EdgeArray (Net.GetEdgeIndex (), "Flow");
		Flow.Fill (0);
		Potential = new NodeArray (Net.GetNodeIndex (), "Potential");
		Potential.Fill (0);

		// an earlier infeasible run relabelled the final sets
		EdgesAtZero.PutLabel ("Edges at Zero Flow");
		EdgesWithResidual.PutLabel ("Edges with Residual");
		EdgesAtCapacity.PutLabel ("Edges at Capacity");
		ReachableNodes.PutLabel ("");
		InfeasibleCut.PutLabel ("");

		GidenSolverInput input = new GidenSolverInput ();
		input.addItem (SolverInputItem.INTEGER_EDGE_ARRAY, "Cost", "Cost");
		input.addItem (SolverInputItem.INTEGER_EDGE_ARRAY, "Capacity", "Capacity");
		input.addItem (SolverInputItem.INTEGER_NODE_ARRAY, "Supply", "Supply");
		if (!MinSpan.AskInputArrays (getSolverName (), this, UI, Net, input))
			return false;
		Cost = (EdgeArray) input.getItemData ("Cost");
		Capacity = (EdgeArray) input.getItemData ("Capacity");
		Supply = (NodeArray) input.getItemData ("Supply");
		InitializeNetworkLabels (true);
		return true;
	}

	//*****************************************************************
	// Shutdown()
	// An Exit during the animation stops the solver where it is, so the
	// nodes and edges a solver adds for the time being are removed here.
	//*****************************************************************
	public boolean Shutdown ()
	{
		if (Original != null)
			Original.Restore ();
		return true;
	}

	public Network GetNetwork ()
	{
		return Net;
	}

	protected EdgeArray GetFlowArray ()
	{
		return Flow;
	}

	protected NodeArray GetPotentialArray ()
	{
		return Potential;
	}

	//*****************************************************************
	// InitializeNetworkLabels() - label nodes with their supply and
	// edges with flow/capacity and cost, or clear all labels
	//*****************************************************************
	protected void InitializeNetworkLabels (boolean show)
	{
		NodeListIter niter = Net.GetNodeListIter ();
		for (Node n = niter.GetFirstNode (); n != null; n = niter.GetNextNode ())
		{
			if (show)
				PutNodeLabel (n, Supply);
			else
				UI.PutLabel (n, "");
		}
		EdgeListIter eiter = Net.GetEdgeListIter ();
		for (Edge e = eiter.GetFirstEdge (); e != null; e = eiter.GetNextEdge ())
		{
			if (show)
				PutEdgeLabel (e, Flow, Capacity, Cost);
			else
				UI.PutLabel (e, "");
		}
	}

	//*****************************************************************
	// PutNodeLabel() - label a node with (excess, potential)
	//*****************************************************************
	protected void PutNodeLabel (Node n, NodeArray exc, NodeArray pot)
	{
		UI.PutLabel (n, "(" + exc.GetInt (n) + ", " + pot.GetInt (n) + ")");
	}

	//*****************************************************************
	// PutNodeLabel() - label a node with its supply
	//*****************************************************************
	protected void PutNodeLabel (Node n, NodeArray supply)
	{
		UI.PutLabel (n, supply.GetInt (n));
	}

	//*****************************************************************
	// PutEdgeLabel() - label an edge with flow/capacity, $cost
	//*****************************************************************
	protected void PutEdgeLabel (Edge e, EdgeArray flow, EdgeArray cap, EdgeArray cost)
	{
		UI.PutLabel (e, flow.GetInt (e) + "/" + cap.GetInt (e) + ", $" + cost.GetInt (e));
	}

	//*****************************************************************
	// DisplayFinalSolution() - sort the edges by their flow, label the
	// nodes with (supply, potential) and report the cost
	//*****************************************************************
	protected void DisplayFinalSolution (Network net, EdgeArray cost, EdgeArray flow, EdgeArray cap,
			NodeArray pot, NodeArray supply)
	{
		int total = 0;

		UI.MoveAll (InitialSet);
		NodeListIter niter = net.GetNodeListIter ();
		for (Node n = niter.GetFirstNode (); n != null; n = niter.GetNextNode ())
			PutNodeLabel (n, supply, pot);

		EdgeListIter eiter = net.GetEdgeListIter ();
		for (Edge e = eiter.GetFirstEdge (); e != null; e = eiter.GetNextEdge ())
		{
			PutEdgeLabel (e, flow, cap, cost);
			total += cost.GetInt (e) * flow.GetInt (e);
			if (flow.GetInt (e) == 0)
				UI.MoveToSet (e, EdgesAtZero);
			else if (flow.GetInt (e) < cap.GetInt (e))
				UI.MoveToSet (e, EdgesWithResidual);
			else
				UI.MoveToSet (e, EdgesAtCapacity);
		}
		UI.StatusLine ("Min-Cost Flow cost = $" + total + ".");
	}

	//*****************************************************************
	// DisplayResult() - the optimal flow, or the cut that makes the
	// problem infeasible
	//*****************************************************************
	protected void DisplayResult (boolean feasible)
	{
		if (feasible)
			DisplayFinalSolution (Net, Cost, Flow, Capacity, Potential, Supply);
		else
			ReportMaxFlowInfeasibility (Net, Flow, Capacity, Supply);
	}

	//*****************************************************************
	// ReportMaxFlowInfeasibility() - send as much of the remaining
	// supply as the capacities allow, then show the nodes still reached
	// from remaining supply: they need more than their cut can carry
	//*****************************************************************
	protected void ReportMaxFlowInfeasibility (Network net, EdgeArray flow, EdgeArray cap, NodeArray supply)
	{
		NodeArray exc = new NodeArray (net.GetNodeIndex (), "Excess");
		NodeArray reached = new NodeArray (net.GetNodeIndex (), "Reached");
		NodeArray pred = new NodeArray (net.GetNodeIndex (), "Pred");
		NodeListIter niter = net.GetNodeListIter ();
		EdgeListIter eiter;
		Node n, demand;
		Edge e;
		int delta, cutSupply = 0, cutCapacity = 0;
		boolean cutedge = false;

		// supply left at each node by the given flow
		for (n = niter.GetFirstNode (); n != null; n = niter.GetNextNode ())
			exc.Put (n, supply.GetInt (n));
		eiter = net.GetEdgeListIter ();
		for (e = eiter.GetFirstEdge (); e != null; e = eiter.GetNextEdge ())
		{
			exc.Put (e.GetSource (), exc.GetInt (e.GetSource ()) - flow.GetInt (e));
			exc.Put (e.GetTarget (), exc.GetInt (e.GetTarget ()) + flow.GetInt (e));
		}

		// Augment from remaining supply to remaining demand until no path is left. The last
		// search leaves the nodes reached from remaining supply marked 1 in reached.
		while ((demand = ResidualSearch (net, flow, cap, exc, reached, pred)) != null)
		{
			// the path starts at the first node without a pred edge
			delta = -exc.GetInt (demand);
			n = demand;
			for (e = pred.GetEdge (n); e != null; e = pred.GetEdge (n))
			{
				if (e.GetTarget () == n)
				{	delta = Math.min (delta, cap.GetInt (e) - flow.GetInt (e));
					n = e.GetSource ();
				}
				else
				{	delta = Math.min (delta, flow.GetInt (e));
					n = e.GetTarget ();
				}
			}
			delta = Math.min (delta, exc.GetInt (n));
			exc.Put (n, exc.GetInt (n) - delta);
			exc.Put (demand, exc.GetInt (demand) + delta);
			n = demand;
			for (e = pred.GetEdge (n); e != null; e = pred.GetEdge (n))
			{
				if (e.GetTarget () == n)
				{	flow.Put (e, flow.GetInt (e) + delta);
					n = e.GetSource ();
				}
				else
				{	flow.Put (e, flow.GetInt (e) - delta);
					n = e.GetTarget ();
				}
			}
		}

		EdgesAtZero.PutLabel ("");
		EdgesWithResidual.PutLabel ("");
		EdgesAtCapacity.PutLabel ("");
		ReachableNodes.PutLabel ("Excess Reachable Nodes");
		InfeasibleCut.PutLabel ("Infeasibility Cut");

		UI.MoveAll (InitialSet);
		for (n = niter.GetFirstNode (); n != null; n = niter.GetNextNode ())
		{
			PutNodeLabel (n, supply);
			if (reached.GetInt (n) == 1)
			{
				UI.MoveToSet (n, ReachableNodes);
				cutSupply += supply.GetInt (n);
			}
		}
		eiter = net.GetEdgeListIter ();
		for (e = eiter.GetFirstEdge (); e != null; e = eiter.GetNextEdge ())
		{
			if (reached.GetInt (e.GetSource ()) != reached.GetInt (e.GetTarget ()))
			{
				UI.MoveToSet (e, InfeasibleCut);
				cutedge = true;
				// only edges leaving the reached nodes carry supply out of them
				if (reached.GetInt (e.GetSource ()) == 1)
					cutCapacity += cap.GetInt (e);
			}
		}
		if (cutedge == false)
		{
			InfeasibleCut.PutLabel ("");
			UI.StatusLine ("Problem infeasible: Net supply of highlighted nodes = " + cutSupply
					+ " > 0 = (empty) cut capacity.");
		}
		else
			UI.StatusLine ("Problem infeasible: Net supply of highlighted nodes = " + cutSupply
					+ " > " + cutCapacity + " = cut capacity.");
	}

	//*****************************************************************
	// ResidualSearch() - breadth-first search in the residual network
	// from every node with remaining supply; reached nodes are marked 1
	// and get the edge they were reached by in pred. Returns a reached
	// node with remaining demand, or null.
	//*****************************************************************
	private Node ResidualSearch (Network net, EdgeArray flow, EdgeArray cap, NodeArray exc,
			NodeArray reached, NodeArray pred)
	{
		BoundedQueue bq = new BoundedQueue (net.GetNodeIndex ());
		NodeListIter niter = net.GetNodeListIter ();
		Node n, m;
		Edge e;

		reached.Fill (0);
		pred.Fill (null);
		for (n = niter.GetFirstNode (); n != null; n = niter.GetNextNode ())
			if (exc.GetInt (n) > 0)
			{	reached.Put (n, 1);
				bq.Append (n);
			}
		while (!bq.IsEmpty ())
		{
			n = (Node) bq.Pop ();
			if (exc.GetInt (n) < 0)
				return n;
			EdgeListIter iter = n.GetAdjListIter ();
			for (e = iter.GetFirstEdge (); e != null; e = iter.GetNextEdge ())
			{
				// forward while below capacity, backward while carrying flow
				if (e.GetSource () == n && flow.GetInt (e) < cap.GetInt (e))
					m = e.GetTarget ();
				else if (e.GetTarget () == n && flow.GetInt (e) > 0)
					m = e.GetSource ();
				else
					continue;
				if (reached.GetInt (m) == 0)
				{	reached.Put (m, 1);
					pred.Put (m, e);
					bq.Append (m);
				}
			}
		}
		return null;
	}
}
