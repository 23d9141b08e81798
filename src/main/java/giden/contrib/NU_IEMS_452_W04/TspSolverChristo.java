package giden.contrib.NU_IEMS_452_W04;

import giden.CORE.AnimationSet;
import giden.CORE.FinalSet;
import giden.CORE.UserBase;
import giden.contrib.TSP.TspSolverBase;

import java.awt.Color;

/**
 * Christofides' heuristic for a tour through all nodes. On the complete graph TspSolverBase
 * builds, the solver:
 * 1. finds a minimum spanning tree (Prim);
 * 2. matches the tree's odd-degree nodes by a minimum-weight perfect matching - exact (dynamic
 *    programming over subsets) for up to MAX_EXACT odd nodes, greedy (closest pair first) above;
 * 3. walks an Euler tour of tree plus matching;
 * 4. shortcuts it, skipping nodes already visited.
 * With an exact matching the tour is at most 1.5 times the shortest one.
 */
public class TspSolverChristo extends TspSolverBase
{
    AnimationSet TreeSet, OddSet, MatchSet, TourSet;
    FinalSet FinalTour;

    int[][] Multi;              // how many times tree + matching use the pair i,j
    int[] Odd;                  // the odd-degree tree nodes, as positions in Nodes
    int[] Memo;                 // Memo[s]: cheapest perfect matching of the odd nodes in subset s
    int TreeLength, MatchLength;

    static final int MAX_EXACT = 16;

    public TspSolverChristo(UserBase NewUI)
    {
        super(NewUI);

        TreeSet = UI.CreateAnimationSet("Spanning Tree", Color.blue);
        OddSet = UI.CreateAnimationSet("Odd Degree", Color.orange);
        MatchSet = UI.CreateAnimationSet("Matching", Color.magenta);
        TourSet = UI.CreateAnimationSet("Shortcut", Color.red);
        FinalTour = UI.CreateFinalSet("Tour", Color.green);

        UI.CreateAnimationButtons();
        UI.CreateFinalButtons();
    }

    public boolean Execute()
    {
        Multi = new int[NodeCount][NodeCount];

        SpanningTree();
        OddNodes();
        Matching();
        EulerShortcut();

        ShowTour(FinalTour, "Christofides tour: length = " + TourLength + " (spanning tree "
            + TreeLength + ", matching " + MatchLength + ")");
        return true;
    }

    // 1. Prim's minimum spanning tree from the first node.
    void SpanningTree()
    {
        boolean[] InTree = new boolean[NodeCount];
        int[] Key = new int[NodeCount];         // shortest edge from the tree to the node
        int[] Pred = new int[NodeCount];        // the tree end of that edge

        UI.StatusLine("Finding a minimum spanning tree");
        UI.ShowPseudoCodeText("tree");
        TreeLength = 0;
        for( int i = 0; i < NodeCount; i++ )
        {
            Key[i] = Dist[0][i];
            Pred[i] = 0;
        }
        InTree[0] = true;

        for( int k = 1; k < NodeCount; k++ )
        {
            int v = -1;
            for( int i = 0; i < NodeCount; i++ )
                if( !InTree[i] && (v < 0 || Key[i] < Key[v]) )
                    v = i;

            InTree[v] = true;
            TreeLength += Key[v];
            Multi[v][Pred[v]]++;
            Multi[Pred[v]][v]++;
            ShowEdge(Edges[v][Pred[v]], TreeSet);
            UI.Trace(TreeSet);
            UI.Update();

            for( int i = 0; i < NodeCount; i++ )
                if( !InTree[i] && Dist[v][i] < Key[i] )
                {
                    Key[i] = Dist[v][i];
                    Pred[i] = v;
                }
        }
    }

    // 2. The nodes of odd degree in the tree (always an even number of them).
    void OddNodes()
    {
        int Count = 0;
        int[] List = new int[NodeCount];

        UI.ShowPseudoCodeText("odd");
        for( int i = 0; i < NodeCount; i++ )
        {
            int Degree = 0;
            for( int j = 0; j < NodeCount; j++ )
                Degree += Multi[i][j];
            if( Degree % 2 == 1 )
            {
                List[Count++] = i;
                UI.SingleStep(Nodes[i], OddSet);
            }
        }
        Odd = new int[Count];
        System.arraycopy(List, 0, Odd, 0, Count);
        UI.StatusLine(Count + " nodes of odd degree");
        UI.Trace(OddSet);
        UI.Update();
    }

    // 3. Minimum-weight perfect matching of the odd nodes, added to the tree.
    void Matching()
    {
        int k = Odd.length;

        UI.ShowPseudoCodeText("match");
        MatchLength = 0;
        if( k <= MAX_EXACT )
        {
            UI.StatusLine("Exact minimum-weight matching of " + k + " odd nodes");
            Memo = new int[1 << k];
            java.util.Arrays.fill(Memo, -1);
            Memo[0] = 0;

            // Walk the optimal choices back from the full set.
            int s = (1 << k) - 1;
            while( s != 0 )
            {
                int i = Integer.numberOfTrailingZeros(s);
                for( int j = i + 1; j < k; j++ )
                {
                    int Rest = s & ~(1 << i) & ~(1 << j);
                    if( (s & (1 << j)) != 0
                        && Dist[Odd[i]][Odd[j]] + MatchCost(Rest) == MatchCost(s) )
                    {
                        AddMatch(Odd[i], Odd[j]);
                        s = Rest;
                        break;
                    }
                }
            }
        }
        else
        {
            UI.StatusLine("Greedy matching of " + k + " odd nodes (closest pair first)");
            boolean[] Matched = new boolean[k];
            for( int m = 0; m < k / 2; m++ )
            {
                int a = -1, b = -1;
                for( int i = 0; i < k; i++ )
                    for( int j = i + 1; j < k; j++ )
                        if( !Matched[i] && !Matched[j]
                            && (a < 0 || Dist[Odd[i]][Odd[j]] < Dist[Odd[a]][Odd[b]]) )
                        {
                            a = i;
                            b = j;
                        }
                Matched[a] = Matched[b] = true;
                AddMatch(Odd[a], Odd[b]);
            }
        }
    }

    // Cheapest perfect matching of the odd nodes in subset s: the lowest one is matched with
    // each other one in turn.
    int MatchCost(int s)
    {
        if( Memo[s] >= 0 )
            return Memo[s];

        int i = Integer.numberOfTrailingZeros(s);
        int Best = Integer.MAX_VALUE;
        for( int j = i + 1; j < Odd.length; j++ )
            if( (s & (1 << j)) != 0 )
                Best = Math.min(Best, Dist[Odd[i]][Odd[j]] + MatchCost(s & ~(1 << i) & ~(1 << j)));
        Memo[s] = Best;
        return Best;
    }

    void AddMatch(int a, int b)
    {
        MatchLength += Dist[a][b];
        Multi[a][b]++;
        Multi[b][a]++;
        ShowEdge(Edges[a][b], MatchSet);
        UI.Trace(MatchSet);
        UI.Update();
    }

    // 4. An Euler tour of tree plus matching (every degree is even), shortcut past nodes already
    // visited.
    void EulerShortcut()
    {
        int[] Stack = new int[2 * NodeCount + 1];     // edges: n-1 tree + at most n/2 matching
        int Top = 0;
        boolean[] Seen = new boolean[NodeCount];
        int Count = 0;

        UI.StatusLine("Walking an Euler tour, skipping visited nodes");
        UI.ShowPseudoCodeText("euler");
        Tour = new int[NodeCount];
        Stack[Top++] = 0;
        // Hierholzer: follow unused edges; a node with none left is the next on the tour (the
        // tour comes out reversed, which is the same tour).
        while( Top > 0 )
        {
            int v = Stack[Top - 1];
            int w = 0;
            while( w < NodeCount && Multi[v][w] == 0 )
                w++;
            if( w < NodeCount )
            {
                Multi[v][w]--;
                Multi[w][v]--;
                Stack[Top++] = w;
            }
            else
            {
                Top--;
                if( !Seen[v] )
                {
                    UI.ShowPseudoCodeText("shortcut");
                    Seen[v] = true;
                    Tour[Count++] = v;
                    UI.SingleStep(Nodes[v], TourSet);
                }
            }
        }

        // Only the tour stays drawn.
        for( int i = 0; i < NodeCount; i++ )
            for( int j = i + 1; j < NodeCount; j++ )
                UI.PutEdgeVisibilty(Edges[i][j], false);

        TourLength = 0;
        for( int i = 0; i < NodeCount; i++ )
        {
            TourLength += Dist[Tour[i]][Tour[(i + 1) % NodeCount]];
            ShowEdge(TourEdge(i), TourSet);
        }
        UI.Trace(TourSet);
        UI.Update();
    }
}
