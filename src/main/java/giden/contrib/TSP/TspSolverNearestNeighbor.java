package giden.contrib.TSP;

import giden.CORE.AnimationSet;
import giden.CORE.FinalSet;
import giden.CORE.UserBase;

import java.awt.Color;

/**
 * Tour through all nodes by the nearest-neighbour rule. On the complete graph TspSolverBase
 * builds, the solver starts at the first node, always goes on to the nearest node not yet
 * visited, and at the end returns to the start.
 */
public class TspSolverNearestNeighbor extends TspSolverBase
{
    AnimationSet VisitedSet, PathSet;
    FinalSet TourSet;

    public TspSolverNearestNeighbor(UserBase NewUI)
    {
        super(NewUI);

        VisitedSet = UI.CreateAnimationSet("Visited", Color.blue);
        PathSet = UI.CreateAnimationSet("Path", Color.red);
        TourSet = UI.CreateFinalSet("Tour", Color.green);

        UI.CreateAnimationButtons();
        UI.CreateFinalButtons();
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
            ShowEdge(TourEdge(k - 1), PathSet);
            UI.SingleStep(Nodes[Next], VisitedSet);
            UI.StatusLine("Path length so far = " + TourLength);
            UI.Trace(PathSet);
            UI.Update();
        }

        UI.ShowPseudoCodeText("close");
        TourLength += Dist[Tour[NodeCount - 1]][Tour[0]];
        ShowEdge(TourEdge(NodeCount - 1), PathSet);
        UI.Trace(PathSet);

        ShowTour(TourSet, "Nearest-neighbour tour: length = " + TourLength);
        return true;
    }
}
