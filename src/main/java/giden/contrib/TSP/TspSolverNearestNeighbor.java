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
 * Tour through all nodes by the nearest-neighbour rule. The solver joins every pair of nodes by
 * an edge whose length is its "Euclidean Length"; starting at the first node it always goes on to
 * the nearest node not yet visited, and at the end returns to the start. The added edges are
 * removed on exit.
 */
public class TspSolverNearestNeighbor extends ExecBase
{
    UserBase UI;
    Network Net;
    GraphState State;
    EdgeArray Lengths;

    AnimationSet InitialSet, VisitedSet, PathSet;
    FinalSet TourSet;

    int NodeCount;
    Node[] Nodes;               // the nodes in list order
    Edge[][] Edges;             // Edges[i][j] joins Nodes[i] and Nodes[j]
    int[][] Dist;               // Euclidean Length of Edges[i][j]
    int[] Tour;                 // the tour, as positions in Nodes
    int TourLength;

    public TspSolverNearestNeighbor(UserBase NewUI)
    {
        super(NewUI);
        UI = NewUI;

        InitialSet = UI.CreateAnimationSet("", Color.lightGray);
        VisitedSet = UI.CreateAnimationSet("Visited", Color.blue);
        PathSet = UI.CreateAnimationSet("Path", Color.red);
        TourSet = UI.CreateFinalSet("Tour", Color.green);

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
        boolean[] Visited = new boolean[NodeCount];

        UI.StatusLine("Building the tour from the first node");
        Tour = new int[NodeCount];
        Tour[0] = 0;
        Visited[0] = true;
        TourLength = 0;
        UI.ShowPseudoCodeText("first");
        UI.SingleStep(Nodes[0], VisitedSet);
        UI.Trace(VisitedSet);
        UI.Update();

        for( int k = 1; k < NodeCount; k++ )
        {
            UI.ShowPseudoCodeText("nearest");
            // The first nearest node in list order wins a tie.
            int Next = -1;
            for( int j = 0; j < NodeCount; j++ )
                if( !Visited[j] && (Next < 0 || Dist[Tour[k - 1]][j] < Dist[Tour[k - 1]][Next]) )
                    Next = j;

            Tour[k] = Next;
            Visited[Next] = true;
            TourLength += Dist[Tour[k - 1]][Next];

            UI.ShowPseudoCodeText("visit");
            ShowEdge(Edges[Tour[k - 1]][Next]);
            UI.SingleStep(Nodes[Next], VisitedSet);
            UI.StatusLine("Path length so far = " + TourLength);
            UI.Trace(PathSet);
            UI.Update();
        }

        UI.ShowPseudoCodeText("close");
        TourLength += Dist[Tour[NodeCount - 1]][Tour[0]];
        ShowEdge(Edges[Tour[NodeCount - 1]][Tour[0]]);
        UI.Trace(PathSet);

        UI.ShowPseudoCodeText("end");
        for( int i = 0; i < NodeCount; i++ )
            UI.SingleStep(Edges[Tour[i]][Tour[(i + 1) % NodeCount]], TourSet);
        UI.StatusLine("Nearest-neighbour tour: length = " + TourLength);
        UI.Update();
        return true;
    }

    void ShowEdge(Edge e)
    {
        UI.PutEdgeVisibilty(e, true);
        UI.SingleStep(e, PathSet);
    }

    // Builds the complete graph on the nodes, its edges hidden until the tour uses them.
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
}
