package giden.contrib.TSP;

import giden.CORE.AnimationSet;
import giden.CORE.ExecBase;
import giden.CORE.FinalSet;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeArray;
import giden.GRDS.GraphState;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeListIter;

import java.awt.Color;

/**
 * What the tour solvers share: Setup joins every pair of nodes by a hidden edge whose length is
 * its "Euclidean Length", Shutdown removes these edges again, and the tour found is shown in a
 * final set.
 */
public abstract class TspSolverBase extends ExecBase
{
    protected UserBase UI;
    Network Net;
    GraphState State;

    protected AnimationSet InitialSet;

    protected int NodeCount;
    protected Node[] Nodes;             // the nodes in list order
    protected Edge[][] Edges;           // Edges[i][j] joins Nodes[i] and Nodes[j]
    protected int[][] Dist;             // Euclidean Length of Edges[i][j]
    protected int[] Tour;               // the tour, as positions in Nodes
    protected int TourLength;

    public TspSolverBase(UserBase NewUI)
    {
        super(NewUI);
        UI = NewUI;
        InitialSet = UI.CreateAnimationSet("", Color.lightGray);
    }

    public boolean Setup(Network NewNet)
    {
        Net = NewNet;
        State = new GraphState(Net);

        NodeCount = Net.GetNodeCount();
        String Problem = CheckNetwork();
        if( Problem != null )
        {
            UI.UserMouseNodeInput(Problem + " (click anywhere)");
            return false;
        }

        FillEdgeArray(Net.GetEdgeArray("Euclidean Length"));

        UI.PutDirected(false);
        UI.MoveAll(InitialSet);
        UI.ShowPseudoCodeText("start");
        return true;
    }

    // Why the network does not suit the solver, or null.
    String CheckNetwork()
    {
        if( NodeCount < 3 )
            return "Solver needs three or more nodes";
        // FillEdgeArray adds an edge for every node pair.
        if( Net.GetEdgeCount() != 0 )
            return "Network should have no edges";
        return null;
    }

    public boolean Shutdown()
    {
        super.Shutdown();
        // Removes the edges FillEdgeArray added.
        State.Restore();
        return true;
    }

    // Builds the complete graph on the nodes, its edges hidden until a step uses them.
    void FillEdgeArray(EdgeArray Lengths)
    {
        UI.StatusLine("Joining every pair of nodes");

        Nodes = new Node[NodeCount];
        Edges = new Edge[NodeCount][NodeCount];
        Dist = new int[NodeCount][NodeCount];

        int i = 0;
        NodeListIter NLI = Net.GetNodeListIter();
        for( Node n = NLI.GetFirstNode(); n != null; n = NLI.GetNextNode() )
            Nodes[i++] = n;

        for( i = 0; i < NodeCount; i++ )
            for( int j = i + 1; j < NodeCount; j++ )
            {
                Edge e = Net.CreateEdge(Nodes[i], Nodes[j]);
                UI.AddEdge(e);
                UI.PutEdgeVisibilty(e, false);
                UI.PutLabel(e, Lengths.GetInt(e));
                Edges[i][j] = Edges[j][i] = e;
                Dist[i][j] = Dist[j][i] = Lengths.GetInt(e);
            }
    }

    // The edge from the i-th node of the tour to the next one.
    protected Edge TourEdge(int i)
    {
        return Edges[Tour[i]][Tour[(i + 1) % NodeCount]];
    }

    protected void ShowEdge(Edge e, AnimationSet Set)
    {
        UI.PutEdgeVisibilty(e, true);
        UI.SingleStep(e, Set);
    }

    // Puts the tour's edges into the final set Set and reports Message.
    protected void ShowTour(FinalSet Set, String Message)
    {
        UI.ShowPseudoCodeText("end");
        for( int i = 0; i < NodeCount; i++ )
            UI.SingleStep(TourEdge(i), Set);
        UI.StatusLine(Message);
        UI.Update();
    }
}
