package giden.gidenSOLVERS;

import giden.CORE.AnimationSet;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.LinkList;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;
import giden.GRDS.PQList;

import java.awt.Color;

//**********************************************************************
//
// Prim is a derived class that solves the minimum spanning tree
// problem using Prim's algorithm.
//
//**********************************************************************
public class Prim	extends MinSpan
{
	private AnimationSet Trial;		// candidate edge to a node not yet in the tree
	private AnimationSet Acquired;	// selected and added to the min spanning tree
	private AnimationSet Discarded; // candidate replaced by a shorter one

	private final int INFINITY = Integer.MAX_VALUE;
	// status of nodes
	private final int IN_TREE = 1;
	private final int NOT_IN_TREE = 2;

	//*****************************************************************
	// Constructor 
	//*****************************************************************
	public Prim (UserBase u) 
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
	{	return "Prim";
	}

	//*****************************************************************
	// Execute() 
	// Perform the minimum spanning tree algorithm.
	//*****************************************************************
	public boolean Execute()
	{
		PrimSolver (GetNetwork (), Length, GetForestList ());
		DisplayMinSpanForest (GetNetwork (), GetForestList (), Length);
		return true;
	}

	//*****************************************************************
	// PrimSolver() - grow the minimum spanning tree from the first node;
	// a node left at infinite key starts the next tree of the forest
	//*****************************************************************
	private void PrimSolver (Network net, EdgeArray length, LinkList forest)
	{
	   Node node, adjnode;
	   Edge edge;
	   EdgeListIter iter;
	   int trees = 0;

       UI.StatusLine ("Prim Solver begins...");
       UI.ShowPseudoCodeText ("start");
       UI.StatusLine ("");

	   // key holds the length of the shortest edge from the tree to each node, pred that edge.
	   NodeArray key = new NodeArray (net.GetNodeIndex (), "Key");
	   NodeArray pred = new NodeArray (net.GetNodeIndex (), "Pred");
	   NodeArray status = new NodeArray (net.GetNodeIndex (), "NodeStatus");
	   PQList pq = new PQList ();

	   key.Fill (INFINITY);
	   pred.Fill (null);
	   status.Fill (NOT_IN_TREE);

	   // Every node is queued at infinity except the first, which starts the first tree.
	   NodeListIter niter = net.GetNodeListIter ();
	   node = niter.GetFirstNode ();
	   if (node != null)
	   	   key.Put (node, 0);
	   for (; node != null; node = niter.GetNextNode ())
	   	   pq.Insert (node, key.GetInt (node));
       UI.ShowPseudoCodeText ("init keys");

	   while (!pq.IsEmpty ())
	   {
       	   UI.ShowPseudoCodeText ("main loop");
		   node = pq.DeleteMinNode ();
		   status.Put (node, IN_TREE);
		   edge = pred.GetEdge (node);
		   // A node still at infinity is joined to no tree so far: it is the root of a new tree
		   // of the forest.
		   if (edge == null)
		   {   trees++;
		   	   if (trees > 1)
		   	   	   UI.StatusLine ("Network is disconnected; tree " + trees + " of the forest begins.");
		   	   UI.SingleStep (node, Acquired);
           	   UI.ShowPseudoCodeText ("new tree");
		   }
		   else
		   {   forest.AddItem (edge);
			   ForestLength = ForestLength + length.GetInt (edge);
           	   UI.SingleStep (node, Acquired);
           	   UI.SingleStep (edge, Acquired);
           	   UI.ShowPseudoCodeText ("add edge");
		   }
           UI.Trace (Acquired);
           UI.Update ();
           UI.StatusLine ("");

		   // The edges of the network are taken as undirected, so both lists are scanned.
		   iter = node.GetAdjListIter ();
		   for (edge = iter.GetFirstEdge (); edge != null; edge = iter.GetNextEdge ())
		   {
			   adjnode = edge.GetOpposite (node);
           	   UI.ShowPseudoCodeText ("adj nodes");
			   if (status.GetInt (adjnode) == IN_TREE)
			   	   continue;
           	   UI.ShowPseudoCodeText ("check key");
			   if (length.GetInt (edge) < key.GetInt (adjnode))
			   {
				   // The edge that was the cheapest link to adjnode is replaced.
				   if (pred.GetEdge (adjnode) != null)
				   	   UI.SingleStep (pred.GetEdge (adjnode), Discarded);
				   key.Put (adjnode, length.GetInt (edge));
				   pred.Put (adjnode, edge);
				   pq.DecreaseValue (adjnode, length.GetInt (edge));
				   UI.SingleStep (edge, Trial);
				   UI.SingleStep (adjnode, Trial);
           	   	   UI.ShowPseudoCodeText ("update key");
				   UI.Trace (Discarded);
				   UI.Trace (Trial);
				   UI.Update ();
			   }
			   else
			   {   // do nothing (discard edge)
				   UI.SingleStep (edge, Discarded);
				   UI.Trace (Discarded);
				   UI.Update ();
			   }
		   }
	   }

       UI.ShowPseudoCodeText ("main loop");
       UI.ShowPseudoCodeText ("end");

   	   UI.StatusLine ("Prim Solver finished.  " +
            			"Length of minimum spanning forest = " + ForestLength + " units.");
	}
}
