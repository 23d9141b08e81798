package giden.gidenSOLVERS;

import giden.CORE.AnimationSet;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.LinkList;
import giden.GRDS.ListEntry;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;
import giden.GRDS.PQList;
import giden.GRDS.SingleLinkList;

import java.awt.Color;

//**********************************************************************
//
// Kruskal is a derived class that solves the minimum spanning tree
// problem using Kruskal's algorithm.
//
//**********************************************************************
public class Kruskal	extends MinSpan
{
	private AnimationSet Trial;		// candidate for selection
	private AnimationSet Acquired;	// selected and added to the min spanning tree
	private AnimationSet Discarded; // not selected or discarded candidate

	//*****************************************************************
	// Constructor 
	//*****************************************************************
	public Kruskal (UserBase u) 
	{
		super (u);
		Trial  	  = UI.CreateAnimationSet ("Trial",     Color.red);
        Acquired  = UI.CreateAnimationSet ("Acquired",  new Color(48,175,48));
        Discarded = UI.CreateAnimationSet ("Discarded", Color.yellow);
	}

	//*****************************************************************
	// getSolverName() 
	// Returns the name of this solver as a string.
	//*****************************************************************
	public String getSolverName() 
	{	return "Kruskal";
	}

	//*****************************************************************
	// Setup() 
	// Perform setup for this solver.
	//*****************************************************************
	public boolean Setup(Network net)
	{
		if (!super.Setup(net)) return false;
		return true;
	}

	//*****************************************************************
	// Execute() 
	// Perform the minimum spanning tree algorithm.
	//*****************************************************************
	public boolean Execute()
	{
		LinkList tree = GetForestList ();
		Network net = GetNetwork ();
		KruskalSolver (net, Length, tree);
		DisplayMinSpanForest (net, tree, Length);
		return true;
	}

	//*****************************************************************
	// Shutdown()
	// Shutdown this solver.
	//*****************************************************************
	public boolean Shutdown()
	{
		return super.Shutdown();
	}

	//*****************************************************************
	// KruskalSolver() - perform minimum spanning tree algorithm
	//*****************************************************************
	private void KruskalSolver (Network net, EdgeArray length, LinkList forest)
	{
	   Node head1, head2;	// two nodes to test for cycle
	   Edge edge;			// current edge
	   int nedges;
	   int maxedges;		// edges in minimal spanning tree/forest

       UI.StatusLine ("Kruskal Solver begins...");
       UI.ShowPseudoCodeText ("start");
       UI.StatusLine ("");

	   PQList sorted_edges;		// sorted list of edges in the network
	   NodeArray treelists;
	   SingleLinkList list1, list2;

	   nedges = 0;
	   // A spanning tree on n nodes has n-1 edges. If the edges run out first, the result is a
	   // forest.
	   maxedges = net.GetNodeCount () - 1;

	   // fill a list of edges sorted by non-decreasing length
	   sorted_edges = CreateSortedEdgeList (net, length);
	   // create a forest of necessary lists maintained
	   // in a node array
	   treelists = CreateTreeLists(net);

       UI.ShowPseudoCodeText ("edge sort");
       UI.ShowPseudoCodeText ("init list");

	   while ((nedges < maxedges) && sorted_edges.NotEmpty ())
	   {
       	   UI.ShowPseudoCodeText ("main loop");
		   // retrieve edge with smallest length
		   edge = sorted_edges.DeleteMinEdge ();
           UI.SingleStep (edge, Trial);
       	   UI.ShowPseudoCodeText ("select edge");
           UI.Trace (Trial);
           UI.Update ();

		   head1 = edge.GetSource ();
		   head2 = edge.GetTarget ();		
		   // treelists maps each node to the list of nodes in its current tree. Two nodes share a
		   // tree exactly when their lists have the same head.
		   list1 = (SingleLinkList) treelists.GetObj (head1);
		   list2 = (SingleLinkList) treelists.GetObj (head2);

		   // if there is no cycle is introduced then add edge to tree
           UI.ShowPseudoCodeText ("cycle check");
		   // If both endpoints already share a tree, the edge would close a cycle.
		   if (list1.GetHead () != list2.GetHead ())
		   {
		       forest.AddItem (edge);
			   ForestLength = ForestLength + length.GetInt (edge);
			   nedges++;
		       // The trees must be merged right after the edge is added, or later cycle checks
		       // would see them as separate.
		       MergeLists (list1, list2, treelists);

           	   UI.SingleStep (head1, Acquired);
           	   UI.SingleStep (head2, Acquired);
           	   UI.SingleStep (edge, Acquired);
           	   UI.ShowPseudoCodeText ("add edge");
           	   UI.Trace (Acquired);
            	UI.Update ();
		   }
		   else
		   {
			   // do nothing (discard edge)...drop to the bottom
           	   UI.SingleStep (edge, Discarded);
           	   UI.ShowPseudoCodeText ("discard edge");
           	   UI.Trace (Discarded);
            	UI.Update ();
		   }
	   }

       UI.ShowPseudoCodeText ("main loop");
       UI.ShowPseudoCodeText ("end");

   	   UI.StatusLine ("Kruskal Solver finished.  " +
            			"Length of minimum spanning forest = " + ForestLength + " units.");
	}

	//*****************************************************************
	// CreateSortedEdgeList() - create and sorted list of edges by length
	//*****************************************************************
	private PQList CreateSortedEdgeList (Network net, EdgeArray length)
	{
		EdgeListIter iter = net.GetEdgeListIter ();
		PQList sorted_edges = new PQList ();
        // PQList is keyed on length, so DeleteMinEdge yields edges in non-decreasing length.
        for (Edge edge = iter.GetFirstEdge (); edge != null; edge = iter.GetNextEdge ())
               sorted_edges.Insert (edge, length.GetInt (edge));
		return sorted_edges;
	}

	//*****************************************************************
	// CreateTreeLists() - initialize single node trees and store in a node array
	//*****************************************************************
	private NodeArray CreateTreeLists (Network net)
	{
		NodeArray treelists = new NodeArray (net.GetNodeIndex (), "TreeList");
		SingleLinkList newlist;
		NodeListIter iter = net.GetNodeListIter ();
		for (Node node = iter.GetFirstNode (); node != null; node = iter.GetNextNode ())
		{
   	           // Every node starts as a one-element tree.
   	           newlist = new SingleLinkList ();
   	           newlist.AddItem (node);
   	           treelists.Put (node, newlist);
		}
		return treelists;
	}

	//*****************************************************************
	// MergeLists() - merge two lists and point the nodes of the
	// smaller list at the merged list in the node array
	//*****************************************************************
	private void MergeLists (SingleLinkList list1, SingleLinkList list2, NodeArray treelists)
	{
		SingleLinkList maxlist, minlist;

       		// The smaller list is the one re-pointed. A node's list at least doubles each time the
       		// node is moved, so with 8 nodes no node is moved more than 3 times. On a tie, list1
       		// is kept.
       		if (list1.GetSize () >= list2.GetSize ())
               	{ 	maxlist = list1;
               	   	minlist = list2; 
               	}
               	else
               	{   	maxlist = list2; 
               	   	minlist = list1;
               	}
		maxlist.JoinList (minlist);
        // The nodes that came from the smaller list are pointed at the merged list, so their
        // lookups return its head.
        ListEntry le = minlist.GetFirstEntry ();
        while (le != null)
       	{	treelists.Put ((Node) le.GetItem (), maxlist);
			le = le.GetNext ();
        }
	}
}
