package giden.gidenSOLVERS;

import giden.CORE.ExecBase;
import giden.CORE.FinalSet;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;
import giden.GUI.GidenSolverInput;
import giden.GUI.SolverInputItem;

import java.awt.Color;

//**********************************************************************
//
// ShortestPath is the base class of the shortest path solvers.
// It reads the edge lengths, asks for the source node and shows the
// shortest path tree or the negative cycle found.
//
//**********************************************************************
public abstract class ShortestPath extends ExecBase
{
	protected UserBase UI;			// user interface, read at call time
	protected Network Net;			// network given to Setup
	protected EdgeArray Length;		// edge lengths
	protected NodeArray Distance;	// distance labels, Integer.MAX_VALUE = unreached
	protected NodeArray Pred;		// edge into each node on its shortest path
	protected int TreeLength;		// sum of the lengths of the pred edges
	protected Node Source;			// source node

	private FinalSet TreeSet;		// final display of the shortest path tree
	private FinalSet CycleSet;		// final display of a negative cycle

	//*****************************************************************
	// Constructor
	//*****************************************************************
	public ShortestPath (UserBase u)
	{
		super (u);
		UI = u;
		TreeSet  = UI.CreateFinalSet ("Shortest Path Tree", new Color(48,175,48));
		CycleSet = UI.CreateFinalSet ("Negative Cycle", Color.red);
	}

	//*****************************************************************
	// getSolverName()
	// Returns the name of this solver as a string.
	//*****************************************************************
	public abstract String getSolverName();

	//*****************************************************************
	// Setup()
	// Reads the edge lengths, clears the labels and asks for the source.
	//*****************************************************************
	public boolean Setup (Network net)
	{
		Net = net;
		TreeLength = 0;
		Distance = new NodeArray (Net.GetNodeIndex (), "Distance");
		Distance.Fill (Integer.MAX_VALUE);
		Pred = new NodeArray (Net.GetNodeIndex (), "Pred");
		Pred.Fill (null);
		TreeSet.PutLabel ("Shortest Path Tree");
		CycleSet.PutLabel ("");

		GidenSolverInput input = new GidenSolverInput ();
		input.addItem (SolverInputItem.INTEGER_EDGE_ARRAY, "Length", "Length");
		if (!MinSpan.AskInputArrays (getSolverName (), this, UI, Net, input))
			return false;
		Length = (EdgeArray) input.getItemData ("Length");

		// Without a source node there is nothing to solve.
		Source = UI.UserMouseNodeInput ("Select the source node");
		if (Source == null)
			return false;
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

	//*****************************************************************
	// PutNodeLabel() - label a node with its distance
	//*****************************************************************
	protected void PutNodeLabel (Node n)
	{
		if (Distance.GetInt (n) == Integer.MAX_VALUE)
			UI.PutLabel (n, "inf");
		else
			UI.PutLabel (n, Distance.GetInt (n));
	}

	//*****************************************************************
	// DisplaySPTree() - show the tree of pred edges with the distances
	//*****************************************************************
	protected void DisplaySPTree (Network net, NodeArray dist, NodeArray pred, EdgeArray len)
	{
		int total = 0;
		int reached = 0;

		NodeListIter iter = net.GetNodeListIter ();
		for (Node n = iter.GetFirstNode (); n != null; n = iter.GetNextNode ())
		{
			if (dist.GetInt (n) == Integer.MAX_VALUE)
			{
				UI.PutLabel (n, "inf");
				continue;
			}
			UI.PutLabel (n, dist.GetInt (n));
			UI.MoveToSet (n, TreeSet);
			reached++;
			Edge e = pred.GetEdge (n);
			if (e != null)
			{
				total += len.GetInt (e);
				UI.MoveToSet (e, TreeSet);
			}
		}
		UI.StatusLine ("Shortest path tree: " + reached + " of " + net.GetNodeCount ()
				+ " nodes reached, tree length = " + total + " units.");
	}

	//*****************************************************************
	// ExamineNegCycle() - follow the pred edges back from root until a
	// node repeats, and show the cycle closed there
	//*****************************************************************
	protected void ExamineNegCycle (Network net, Node root, NodeArray pred, EdgeArray len)
	{
		NodeArray seen = new NodeArray (net.GetNodeIndex (), "Seen");
		seen.Fill (0);

		TreeSet.PutLabel ("");
		CycleSet.PutLabel ("Negative Cycle");

		// A pred edge enters its node, so its source is the node before.
		Node n = root;
		while (n != null && seen.GetInt (n) == 0)
		{
			seen.Put (n, 1);
			Edge e = pred.GetEdge (n);
			n = (e == null) ? null : e.GetSource ();
		}
		if (n == null)
		{
			UI.StatusLine ("Negative cycle detected: a node was queued " + net.GetNodeCount () + " times.");
			return;
		}

		int total = 0;
		int count = 0;
		Node start = n;
		do
		{
			Edge e = pred.GetEdge (n);
			total += len.GetInt (e);
			count++;
			UI.MoveToSet (n, CycleSet);
			UI.MoveToSet (e, CycleSet);
			n = e.GetSource ();
		}
		while (n != start);
		UI.StatusLine ("Negative cycle found: " + count + " edges, length = " + total + " units.");
	}
}
