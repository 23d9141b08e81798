package giden.gidenSOLVERS;

import giden.CORE.AnimationSet;
import giden.CORE.UserBase;
import giden.GRDS.BoundedQueue;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;

import java.awt.Color;

//**********************************************************************
//
// LabelCorrect is a derived class that solves the shortest path
// problem using the FIFO Label-Correcting algorithm
//
//**********************************************************************
public class LabelCorrect extends ShortestPath
{
   /**
    * CycleRoot is null unless the last run stopped on a negative cycle.
    */
   protected Node CycleRoot;   // root of cycle if negative cycle exists
   private AnimationSet Accepted;		// node or edge on spanning tree
   private AnimationSet Current;		// node or edge currently in use
   private AnimationSet Discarded;		// node or edge was on spanning tree, but is no longer

   // status of nodes
   final int IN_BQ = 1;
   /**
    * status keeps a node from being queued twice at once, so a queue sized by the node index never
    * overflows.
    */
   final int NOT_IN_BQ = 2;

	//*****************************************************************
    // Constructor 
    //*****************************************************************
   public LabelCorrect (UserBase u)
   {
      super (u);

      // constant animation sets
      Accepted = UI.CreateAnimationSet("Accepted", new Color(48,175,48));
      Current  = UI.CreateAnimationSet("Current",  Color.red);
      Discarded  = UI.CreateAnimationSet("Discarded",  Color.yellow);
   }

	//*****************************************************************
    // getSolverName() 
	// Returns the name of this solver as a string.
    //*****************************************************************
   public String getSolverName() 
   {  return "Label Correcting";
   }

	//*****************************************************************
    // Setup() 
	// Perform setup for this solver.
    //*****************************************************************
   public boolean Setup(Network net)
   {
		if (!super.Setup(net)) return false;
		CycleRoot = null;
		return true;
   }

	//*****************************************************************
    // Shutdown()
	// Shutdown this solver.
    //*****************************************************************
   public boolean Shutdown()
   {
   		CycleRoot = null;
		return super.Shutdown();
   }

	//*****************************************************************
    // Execute() 
	// Perform the label-correcting shortest path algorithm.
    //*****************************************************************
   public boolean Execute()
   {
		Node src = GetSourceNode ();
		Network net = GetNetwork ();
		// A non-null result means a negative cycle, so Pred is examined for that cycle instead of
		// being drawn as a tree.
		CycleRoot = LabelCorrectSolver (net, src, Length, Distance, Pred);
      	if (CycleRoot != null)
      		ExamineNegCycle (net, CycleRoot, Pred, Length);
      	else
			DisplaySPTree (net, Distance, Pred, Length);
		return true;
   }

	//*****************************************************************
    // LabelCorrectSolver() - label-correct solver; returns a node on a
	// negative cycle, or null if none was found
    //*****************************************************************
   public Node LabelCorrectSolver (Network net, Node src, EdgeArray length, NodeArray distance, NodeArray pred)
   {
		Node node1, node2;	// miscellaneous node variables
		Edge e;				// miscellaneous edge variable
		EdgeListIter iter;	// miscellaneous iterator

        UI.StatusLine ("FIFO Label-Correcting begins...");
        UI.ShowPseudoCodeText ("start");
        UI.StatusLine ("");

		BoundedQueue bq = new BoundedQueue (net.GetNodeIndex ());
		NodeArray status = new NodeArray (net.GetNodeIndex (), "NodeStatus");
		// numexams counts how many times each node has been put in the queue. src starts at 1.
		NodeArray numexams = new NodeArray (net.GetNodeIndex (), "NumExams");

		// initialize information
		pred.Fill (null);
        	// Integer.MAX_VALUE stands for unreached. Only nodes with a finite distance are ever
        	// queued, so node1's distance is always finite.
        	distance.Fill (Integer.MAX_VALUE);
        	status.Fill (NOT_IN_BQ);
		numexams.Fill(0);
        	distance.Put (src, 0);

        UI.ShowPseudoCodeText ("dist(s)");
        UI.ShowPseudoCodeText ("init dist");		

		// initialize the queue to contain only the first node src
        bq.Append (src);
        status.Put (src, IN_BQ);
        numexams.Put (src,1);

        PutNodeLabel (src);
        UI.SingleStep (src, Accepted); 
        UI.ShowPseudoCodeText ("init queue");
        UI.Trace (Accepted);
        UI.Update ();

		while (!bq.IsEmpty ())
		{	
            UI.ShowPseudoCodeText ("main loop");
			// take node node1 at the head of the queue
			node1 = (Node) bq.Pop();
			status.Put (node1, NOT_IN_BQ);
            UI.SingleStep (node1, Current);
            UI.ShowPseudoCodeText ("pop queue");
            UI.Trace (Current);
            UI.Update ();
			iter = node1.GetOutListIter ();
			for (e = iter.GetFirstEdge (); e != null; e = iter.GetNextEdge ())
			{	
				UI.SingleStep (e, Current);
                UI.ShowPseudoCodeText ("adj nodes");
                UI.Trace (Current);
                UI.Update ();
				node2 = e.GetTarget ();
    			UI.ShowPseudoCodeText ("check dist");
				if (distance.GetInt(node2) > (distance.GetInt(node1) + length.GetInt(e)))
				{
					// TreeLength is the sum of the current pred edges. When a pred edge is
					// replaced, its length is removed first. Replacing a pred edge of length 4
					// with one of length 2 lowers the total by 2.
					if (pred.GetEdge(node2) != null)
					{	TreeLength -= length.GetInt (pred.GetEdge(node2));
						UI.SingleStep (pred.GetEdge(node2), Discarded);
					}
					TreeLength += length.GetInt (e);
        			UI.SingleStep (e, Accepted);
					distance.Put (node2, distance.GetInt(node1) + length.GetInt (e));
					PutNodeLabel (node2);
                			UI.ShowPseudoCodeText ("update dist");
					pred.Put (node2, e);
                			UI.ShowPseudoCodeText ("update pred");
					// A node already in the queue is not appended again. Its lowered distance is
					// used when it is popped.
					if (status.GetInt (node2) == NOT_IN_BQ)
					{	bq.Append (node2);
						status.Put (node2, IN_BQ);
            					UI.SingleStep (node2, Accepted);
						numexams.Put (node2, numexams.GetInt (node2)+1);
						// Once a node has been queued as many times as there are nodes, the run
						// stops. The queue and labels are left as they are.
						if (numexams.GetInt (node2) >= net.GetNodeCount ())	// node queued n times => negative cycle
						{
							return node1;
						}
					}
               				UI.ShowPseudoCodeText ("update queue");
                			UI.Trace (Discarded);
                			UI.Trace (Accepted);
                			UI.Update ();
				}
				else
				{	// do nothing (discard edge)...drop to the bottom
           				UI.SingleStep (e, Discarded);
             				UI.Trace (Discarded);
             				UI.Update ();
				}
			}
            			UI.SingleStep (node1, Accepted);
             			UI.Trace (Accepted);
             			UI.Update ();
		}
		UI.ShowPseudoCodeText ("main loop");
    	UI.StatusLine ("FIFO Label-Correcting Solver finished.");
   		UI.ShowPseudoCodeText ("end");
    	// null means no negative cycle was detected, and the distance and pred labels are final.
    	return null;
   }
}
