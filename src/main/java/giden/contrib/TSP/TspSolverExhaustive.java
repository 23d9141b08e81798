package giden.contrib.TSP;

import giden.CORE.AnimationSet;
import giden.CORE.FinalSet;
import giden.CORE.UserBase;
import giden.GRDS.Edge;

import java.awt.Color;

/**
 * Shortest tour through all nodes by exhaustive search. On the complete graph TspSolverBase
 * builds, the solver tries every order of the nodes after the first, dropping a partial tour as
 * soon as it is no shorter than the best tour found. Only for small networks: n nodes give
 * (n-1)! orders.
 */
public class TspSolverExhaustive extends TspSolverBase
{
    AnimationSet BestSet;
    FinalSet TourSet;

    int[] Order;                // the order being tried, as positions in Nodes; Tour is the best

    static final int MAX_NODES = 10;

    public TspSolverExhaustive(UserBase NewUI)
    {
        super(NewUI);

        BestSet = UI.CreateAnimationSet("Best Tour", Color.red);
        TourSet = UI.CreateFinalSet("Shortest Tour", Color.green);

        UI.CreateAnimationButtons();
        UI.CreateFinalButtons();
    }

    String CheckNetwork()
    {
        if( NodeCount > MAX_NODES )
            return "Exhaustive search takes " + MAX_NODES + " nodes or fewer";
        return super.CheckNetwork();
    }

    public boolean Execute()
    {
        UI.StatusLine("Trying all tours");

        Order = new int[NodeCount];
        for( int i = 0; i < NodeCount; i++ )
            Order[i] = i;
        Tour = null;
        TourLength = Integer.MAX_VALUE;

        UI.ShowPseudoCodeText("search");
        Search(1, 0);

        ShowTour(TourSet, "Shortest tour: length = " + TourLength);
        return true;
    }

    /**
     * Tries every order of Order[k..] after the fixed Order[0..k-1], whose path length is Len.
     */
    void Search(int k, int Len)
    {
        // Lengths are not negative, so a path already this long cannot become a shorter tour.
        if( Len >= TourLength )
            return;

        if( k == NodeCount )
        {
            Len += Dist[Order[NodeCount - 1]][Order[0]];
            if( Len < TourLength )
                NewBest(Len);
            return;
        }

        for( int i = k; i < NodeCount; i++ )
        {
            Swap(k, i);
            Search(k + 1, Len + Dist[Order[k - 1]][Order[k]]);
            Swap(k, i);
        }
    }

    void Swap(int i, int j)
    {
        int t = Order[i];
        Order[i] = Order[j];
        Order[j] = t;
    }

    // Shows the shorter tour in place of the last one.
    void NewBest(int Len)
    {
        if( Tour != null )
            for( int i = 0; i < NodeCount; i++ )
            {
                Edge e = TourEdge(i);
                UI.PutEdgeVisibilty(e, false);
                UI.SingleStep(e, InitialSet);
            }

        TourLength = Len;
        Tour = Order.clone();

        for( int i = 0; i < NodeCount; i++ )
            ShowEdge(TourEdge(i), BestSet);
        UI.ShowPseudoCodeText("better");
        UI.StatusLine("Shorter tour found: length = " + TourLength);
        UI.Trace(BestSet);
        UI.Update();
    }
}
