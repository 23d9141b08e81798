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
 * Shortest tour through all nodes by exhaustive search. The solver joins every pair of nodes by
 * an edge whose length is its "Euclidean Length", then tries every order of the nodes after the
 * first, dropping a partial tour as soon as it is no shorter than the best tour found. Only for
 * small networks: n nodes give (n-1)! orders. The added edges are removed on exit.
 */
public class TspSolverExhaustive extends ExecBase
{
    UserBase UI;
    Network Net;
    GraphState State;
    EdgeArray Lengths;

    AnimationSet InitialSet, BestSet;
    FinalSet TourSet;

    int NodeCount;
    Node[] Nodes;               // the nodes in list order
    Edge[][] Edges;             // Edges[i][j] joins Nodes[i] and Nodes[j]
    int[][] Dist;               // Euclidean Length of Edges[i][j]
    int[] Tour;                 // the order being tried, as positions in Nodes
    int[] Best;                 // the shortest tour found so far
    int TourLength;             // its length

    static final int MAX_NODES = 10;

    public TspSolverExhaustive(UserBase NewUI)
    {
        super(NewUI);
        UI = NewUI;

        InitialSet = UI.CreateAnimationSet("", Color.lightGray);
        BestSet = UI.CreateAnimationSet("Best Tour", Color.red);
        TourSet = UI.CreateFinalSet("Shortest Tour", Color.green);

        UI.CreateAnimationButtons();
        UI.CreateFinalButtons();
    }

    public boolean Setup(Network NewNet)
    {
        Net = NewNet;
        State = new GraphState(Net);

        NodeCount = Net.GetNodeCount();
        if( NodeCount < 3 )
        {
            UI.UserMouseNodeInput("Solver needs three or more nodes (click anywhere)");
            return false;
        }
        if( NodeCount > MAX_NODES )
        {
            UI.UserMouseNodeInput("Exhaustive search takes " + MAX_NODES + " nodes or fewer (click anywhere)");
            return false;
        }
        // FillEdgeArray adds an edge for every node pair.
        if( Net.GetEdgeCount() != 0 )
        {
            UI.UserMouseNodeInput("Network should have no edges (click anywhere)");
            return false;
        }

        Lengths = Net.GetEdgeArray("Euclidean Length");
        FillEdgeArray();

        UI.PutDirected(false);
        UI.MoveAll(InitialSet);
        UI.ShowPseudoCodeText("start");
        return true;
    }

    public boolean Shutdown()
    {
        super.Shutdown();
        // Removes the edges FillEdgeArray added.
        State.Restore();
        return true;
    }

    public boolean Execute()
    {
        UI.StatusLine("Trying all tours");

        Tour = new int[NodeCount];
        for( int i = 0; i < NodeCount; i++ )
            Tour[i] = i;
        Best = null;
        TourLength = Integer.MAX_VALUE;

        UI.ShowPseudoCodeText("search");
        Search(1, 0);

        UI.ShowPseudoCodeText("end");
        for( int i = 0; i < NodeCount; i++ )
            UI.SingleStep(Edges[Best[i]][Best[(i + 1) % NodeCount]], TourSet);
        UI.StatusLine("Shortest tour: length = " + TourLength);
        UI.Update();
        return true;
    }

    // Builds the complete graph on the nodes, its edges hidden until a tour uses them.
    void FillEdgeArray()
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

    /**
     * Tries every order of Tour[k..] after the fixed Tour[0..k-1], whose path length is Len.
     */
    void Search(int k, int Len)
    {
        // Lengths are not negative, so a path already this long cannot become a shorter tour.
        if( Len >= TourLength )
            return;

        if( k == NodeCount )
        {
            Len += Dist[Tour[NodeCount - 1]][Tour[0]];
            if( Len < TourLength )
                NewBest(Len);
            return;
        }

        for( int i = k; i < NodeCount; i++ )
        {
            Swap(k, i);
            Search(k + 1, Len + Dist[Tour[k - 1]][Tour[k]]);
            Swap(k, i);
        }
    }

    void Swap(int i, int j)
    {
        int t = Tour[i];
        Tour[i] = Tour[j];
        Tour[j] = t;
    }

    // Shows the shorter tour in place of the last one.
    void NewBest(int Len)
    {
        if( Best != null )
            for( int i = 0; i < NodeCount; i++ )
            {
                Edge e = Edges[Best[i]][Best[(i + 1) % NodeCount]];
                UI.PutEdgeVisibilty(e, false);
                UI.SingleStep(e, InitialSet);
            }

        TourLength = Len;
        Best = (int[]) Tour.clone();

        for( int i = 0; i < NodeCount; i++ )
        {
            Edge e = Edges[Best[i]][Best[(i + 1) % NodeCount]];
            UI.PutEdgeVisibilty(e, true);
            UI.SingleStep(e, BestSet);
        }
        UI.ShowPseudoCodeText("better");
        UI.StatusLine("Shorter tour found: length = " + TourLength);
        UI.Trace(BestSet);
        UI.Update();
    }
}
