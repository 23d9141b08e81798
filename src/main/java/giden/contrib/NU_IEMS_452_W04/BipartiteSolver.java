package giden.contrib.NU_IEMS_452_W04;

import giden.CORE.AnimationSet;
import giden.CORE.ExecBase;
import giden.CORE.UiNodeInfo;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.EdgeListIter;
import giden.GRDS.GraphState;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeArray;
import giden.GRDS.NodeListIter;
import giden.GRDS.Queue;
import giden.gidenSOLVERS.MaxFlow;
import giden.gidenSOLVERS.PreFlowPush;

import java.awt.Color;

/**
 * The driver calls Setup(Network) when the user creates a 
 * an algorithm object, and calls Execute() when the "Run" 
 * item is selected in the solver's menu.
 *
 * Bipartite Max Cardinality Matching Algorithm.
 * If the graph is not bipartite, an odd-number circuit is highlighted instead.
 */

public class BipartiteSolver extends ExecBase {

    UserBase      UI;
    Network       Net;
    Color         Set1Color;
    Color         Set2Color;
    Color         EdgeColor;
    Color         InitialColor;
    Color         CircuitColor;
    AnimationSet  Set1;
    AnimationSet  Set2;
    AnimationSet  EdgeSet;
    AnimationSet  InitialSet;
    AnimationSet  CircuitSet;
    AnimationSet  MatchSet;
    /**
     * Values are 0 for not yet reached, 1 for the first side and 2 for the second side. Setup is
     * the only place that fills it with 0.
     */
    NodeArray     NodeSet;                //  store the set that node belongs to 
    NodeArray     PreEdgeSet;             //  store the predecessor edge of each node 
    NodeArray     xcor;
    NodeArray     ycor;
    EdgeArray     Flow;
    EdgeArray     Capacity;
    // GS holds only the next node and edge indices, so its Restore removes the terminals and
    // their edges but cannot undo a reversal: the edges UseMaxFlow reverses are kept in Reversed.
    GraphState    GS;
    Queue         Reversed;
    
    int           MaxMatch;
    boolean       oddcircuit;

/**
 *  Constructor
 *  The driver object reference is saved. Only once will we create the animation
     AnimationSets along with their names and animation colors.
 */

    public BipartiteSolver(UserBase UI) {
        super(UI);
        this.UI          = UI;
        Set1             = this.UI.CreateAnimationSet("Set 1", Color.red);
        Set2             = this.UI.CreateAnimationSet("Set 2", Color.blue);
        EdgeSet          = this.UI.CreateAnimationSet("", Color.lightGray);
        InitialSet       = this.UI.CreateAnimationSet("", Color.green);
        CircuitSet       = this.UI.CreateAnimationSet("Circuit", Color.orange);
    	MatchSet	 = this.UI.CreateAnimationSet("Matching", Color.black);
    	this.UI.CreateAnimationButtons();   }     	//  Include animation controls


/**
 * Performs problem setup and returns true if Execute may proceed. 
 * @param Network for which this algorithm is enabled
 * @return true to enable Execute()
 */
    public boolean Setup(Network Network) {
        Net = Network;
        NodeSet = new NodeArray(Net.GetCreatedNodesCount(), "NodeSet");
        NodeSet.Fill(0);                 //  initialization for NodeSet
        PreEdgeSet = new NodeArray(Net.GetCreatedNodesCount(), "PreEdgeSet");
        xcor = new NodeArray(Net.GetCreatedNodesCount(), "xcor");
        ycor = new NodeArray(Net.GetCreatedNodesCount(), "ycor");
        
        Flow = new EdgeArray(Net.GetCreatedEdgesCount(), "Flow");
        Flow.Fill(0);
        Capacity = new EdgeArray(Net.GetCreatedEdgesCount(), "Capacity");
        // Original edges get a capacity far above any possible flow, so only the unit edges to and
        // from the terminals limit it. One billion still fits in an int.
        Capacity.Fill(1000000000);       // initialize Edge Capcity to some number 
        GS = new GraphState(Net);
        Reversed = new Queue();
        
        UI.StatusLine("Setup");

        UI.MoveAll(InitialSet);                       // Start in this color
        return true;    }                             // enable the solver menu item


/**
 * Solve and return true if the execution completes successfully. 
 * @return true, if execution completes without errors
 */
    public boolean Execute() {

        UI.StatusLine("Executing");
        Net.PutDirected(false);
        ExecuteBipartiteSolver();
        if (oddcircuit) 
        {
            UI.StatusLine("Graph is not bipartite and an odd-number circuit is highlighted in orange");
        }
        else UI.StatusLine("The number of matches = " + MaxMatch);   
	    UI.ShowPseudoCodeText("400"); 
        return true;    }

/**
 * Bipartite Max Cardinality Matching Algorithm
 *
 *   Input:  A   Connected, undirected graph that may not have parallel edges or loops.
 *   Output: A     partitioning of the graph's nodes into two sets - Red Set and Blue Set
 *           A     count of the nodes in SET1 once the graph has been colored
 *           A     maximum cardinality matching, or an odd-number circuit if the
 *                 graph is not bipartite
 */


    void ExecuteBipartiteSolver() {
        Queue   Q = new Queue();        	
        Node    CurrentNode, Opposite;		
        NodeListIter NI; 
		NI = Net.GetNodeListIter();
		EdgeListIter EI;
		EI = Net.GetEdgeListIter();
		Edge edge;
		EdgeListIter AI;		//  for scanning AdjList
        Edge CurrentEdge;
        int  count1 = 0;                //  count # of nodes in SET1 once the graph is colored
        for (edge = EI.GetFirstEdge(); edge != null; edge = EI.GetNextEdge()) {
             UI.PutLabel(edge, "");     //  initialize all edges labels to be nothing
	}
	UI.ShowPseudoCodeText("30");
	// Coloring is a breadth-first search from the first node only. Nodes it never reaches keep 0,
	// so the graph is expected to be connected.
	Q.Append(CurrentNode = NI.GetFirstNode());
	NodeSet.Put(CurrentNode, 1);	    //  Store that node is in SET1
	UI.ShowPseudoCodeText("40");		    //  Puts a dot in front of comment 
	UI.SingleStep(CurrentNode, Set1); 
        count1++;
        oddcircuit = false;                   // true if an odd circuit is detected 
        while(!Q.IsEmpty())
        {
                CurrentNode = (Node) Q.Pop();
                UI.StatusLine("Node poped up from the Queue: >>> "+CurrentNode.GetIndex()+" <<<");
	        UI.ShowPseudoCodeText("90"); 	    //  Puts a dot in front of comment 
	        UI.SingleStep();
	        int m = NodeSet.GetInt(CurrentNode);
	        AI = CurrentNode.GetAdjListIter ();
	        for (CurrentEdge = AI.GetFirstEdge(); CurrentEdge != null; CurrentEdge = AI.GetNextEdge()) {
                  Opposite = CurrentEdge.GetOpposite(CurrentNode);
                  UI.ShowPseudoCodeText("120"); 	    //  Puts a dot in front of comment 
                  UI.SingleStep(CurrentEdge, EdgeSet);
                  // An unreached neighbor gets the opposite side and records the edge it was
                  // reached by. Those edges form the search tree that FindCircuit walks back
                  // along.
                  if(NodeSet.GetInt(Opposite)==0) 
                  {
                        PreEdgeSet.Put(Opposite, CurrentEdge);   //  predeccessor edge of each node
                        UI.ShowPseudoCodeText("160"); 	    //  Puts a dot in front of comment 
                        if (m == 1) 
                        {
                        	NodeSet.Put(Opposite, 2);
                        	UI.SingleStep(Opposite, Set2); }
                        else 
                        {
                        	NodeSet.Put(Opposite, 1);
                        	UI.SingleStep(Opposite, Set1); 
                                count1++; }
                        UI.ShowPseudoCodeText("180"); 	    //  Puts a dot in front of comment 
                        UI.SingleStep();
                        Q.Append(Opposite); }
                  else {
                        // Both ends on the same side means an odd circuit. The search stops at
                        // once and no matching is computed, so MaxMatch keeps whatever it held
                        // before.
                        if(NodeSet.GetInt(Opposite)==m) 
                        {
                                
                                FindCircuit(CurrentNode, Opposite, CurrentEdge);
                                UI.ShowPseudoCodeText("220"); 	    //  Puts a dot in front of comment 
                                
                                oddcircuit = true;
                                return; }
                  }
            }
        }
        
        // first store ALL node positions on screen in xcor and ycor
	for (Node n = NI.GetFirstNode(); n != null; n = NI.GetNextNode()) {
	     UiNodeInfo Info = UI.GetNodeInfo( n );
	     xcor.Put (n, Info.x);
	     ycor.Put (n, Info.y); }	 
	UseMaxFlow (count1);
    	Shutdown();                     //  give the network back now; Exit finds nothing left to undo
    	//restore all positions to before max flow
        for (Node n = NI.GetFirstNode(); n != null; n = NI.GetNextNode()) {
    	    UiNodeInfo Info = UI.GetNodeInfo( n );
    	    Info.x = xcor.GetInt (n);
    	    Info.y = ycor.GetInt (n);
    	    UI.PutNodeInfo(n, Info); }
    	UI.SingleStep();
	return;
     }

    void UseMaxFlow (int count1) {     
    UI.StatusLine("Executing Max-Flow Algorithm");
    NodeListIter NI = Net.GetNodeListIter();
    UI.MoveAll(EdgeSet);
        int RowGap = 60;				//  compute node displays on screen for each node 
        int x1 = 150;
        int x2 = x1+300;
        int y1 = 60;
        int y2 = 60;
        // Rows are 60 apart, and the shorter column's start is moved down to center it against the
        // longer one. For example, 6 created nodes with count1 = 4 gives y2 = 60 + (240 - 60) / 2
        // = 150.
        if ((2*count1) > Net.GetCreatedNodesCount()) y2 = y1 + (count1*RowGap -(((Net.GetCreatedNodesCount()-1)-count1)*RowGap))/2;
        else y1 = y2 + ((-count1*RowGap +((Net.GetCreatedNodesCount()-1)-count1)*RowGap))/2;
        // This is the vertical position of both terminals: the middle of the first column, which the
        // centring above makes the middle of the second too. With y1 = 60 and count1 = 4 it is
        // 60 + 3 * 60 / 2 = 150.
        int y3 = y1+(count1-1)*RowGap/2;     //  center of display
  
        for (Node n = NI.GetFirstNode(); n != null; n = NI.GetNextNode()) {
     	     UiNodeInfo Info = UI.GetNodeInfo( n );
             if (NodeSet.GetInt(n)==1) { 
                Info.x =x1;
                Info.y =y1;
                UI.PutNodeInfo(n, Info);
                UI.MoveToSet(n, Set1);
                y1 = y1 + RowGap;
                EdgeListIter AI = n.GetAdjListIter (); 
                for (Edge e = AI.GetFirstEdge (); e != null; e = AI.GetNextEdge ()) {
                    // Edges are scanned only from first-side nodes, so reversing those that point
                    // into the node makes every original edge run from side 1 to side 2, the
                    // direction flow must travel.
                    if (n.equals(e.GetTarget())) Reversed.Append(Net.ReverseEdge(e));
                }}
             else { 
                Info.x =x2;
                Info.y =y2;
                UI.PutNodeInfo(n, Info);
                UI.MoveToSet(n, Set2);
                y2 = y2 + RowGap;  }
        }  
        UI.ShowPseudoCodeText("290");
        UI.SingleStep();
        // s is the source and t is the sink of the flow network, whatever their labels show.
        Node s=Net.CreateNode(); 
        UI.AddNode(s,x1/2,y3);
        UI.PutLabel(s,"r");
        Node t=Net.CreateNode(); 
        UI.AddNode(t,x2+x1/2,y3);
        UI.PutLabel(t,"s");
        UI.ShowPseudoCodeText("300");
        UI.SingleStep();
        EdgeListIter EI = Net.GetEdgeListIter();
        for (Node n = NI.GetFirstNode(); n != null; n = NI.GetNextNode()) {
            // The two terminals are skipped so they get no edge to themselves.
            if (n.equals(s)||n.equals(t)){}
            else {
            	if (NodeSet.GetInt(n)==1) { 
                   Edge e = Net.CreateEdge(s,n); 
                   UI.AddEdge(e);
                   // Unit capacity on terminal edges lets each node carry at most one unit, so the
                   // maximum flow value equals the maximum matching size.
                   Capacity.Put(e,1);
                   UI.PutLabel(e,1); }
                else {
                   Edge e = Net.CreateEdge(n,t); 
                   UI.AddEdge(e);
                   Capacity.Put(e,1);
                   UI.PutLabel(e,1);}
        }}
        UI.ShowPseudoCodeText("310");
		UI.SingleStep();
		// The max-flow solver gets its own UserBase built from the same services.
        MaxFlow   PreFlowPush = new PreFlowPush(new UserBase(UI.Services));         	
  
        PreFlowPush.Setup (Net);   
        // Source, sink and capacities are assigned after Setup and before Execute.
        PreFlowPush.Source = s;
        PreFlowPush.Sink = t;
        PreFlowPush.Capacity = Capacity;
        PreFlowPush.Execute();
        
        System.out.println ("The number of matches = " + PreFlowPush.FlowValue);
        UI.StatusLine("The number of matches = " + PreFlowPush.FlowValue);
        MaxMatch = PreFlowPush.FlowValue;
        EI = Net.GetEdgeListIter();
        // Any edge carrying one unit is marked, including the terminal edges.
        for (Edge e = EI.GetFirstEdge(); e != null; e = EI.GetNextEdge()) {
            Flow.Put(e, PreFlowPush.Flow.GetInt(e));
            if (Flow.GetInt(e)==1) UI.MoveToSet(e, MatchSet);
        }
            UI.ShowPseudoCodeText("370");
            UI.SingleStep();
    }  
    
    
    
/**
 * Gives the network back, at the end of the run and on Exit: removes the terminals and their
 * edges and reverses back the edges UseMaxFlow reversed. A second call finds nothing to undo.
 */
    public boolean Shutdown() {
        super.Shutdown();
        GS.Restore();
        while (!Reversed.IsEmpty()) Net.ReverseEdge((Edge) Reversed.Pop());
        return true;    }

    /**
     * Highlights the odd circuit closed by EDGE1 between two same-side nodes. Adjacent nodes of
     * the same color sit at equal search depth, because depths of neighbors differ by at most one
     * and share parity. Stepping both ends back one tree edge per pass therefore reaches their
     * common ancestor in the same pass, and the loop ends.
     */
    void FindCircuit (Node NODE1, Node NODE2, Edge EDGE1) {
        UI.StatusLine("Finding odd-number circuit");

        UI.SingleStep(EDGE1, CircuitSet);  
        Edge EDGE2, EDGE3;
        UI.ShowPseudoCodeText("500");
        // walk both endpoints back along predecessor edges until they meet
        while (!NODE2.equals(NODE1))
        { 
        	// Each pass adds two tree edges, so together with EDGE1 the circuit has odd length 2k
        	// + 1.
        	EDGE2 = PreEdgeSet.GetEdge(NODE1);
        	UI.ShowPseudoCodeText("560");
        	UI.SingleStep(EDGE2, CircuitSet);
        	NODE1 = EDGE2.GetOpposite(NODE1);
        	EDGE3 = PreEdgeSet.GetEdge(NODE2);
        	UI.ShowPseudoCodeText("570");
        	UI.SingleStep(EDGE3, CircuitSet);
        	NODE2 = EDGE3.GetOpposite(NODE2);
        }
              
        return;
     }
}
