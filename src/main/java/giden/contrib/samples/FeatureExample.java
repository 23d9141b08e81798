package giden.contrib.samples;

import giden.CORE.AnimationSet;
import giden.CORE.UiSolverResult;
import giden.CORE.UiSolverResultChoice;
import giden.CORE.UiSolverResultEdge;
import giden.CORE.UiSolverResultNode;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeListIter;
import giden.GRDS.LinkList;
import giden.GRDS.Network;
import giden.GRDS.Node;
import giden.GRDS.NodeListIter;

/**
 * Sample of the result window. Its rows offer a node and an edge (chosen from the lists or, with
 * "...", on the network) and one of DialogSolver's colors. Accept draws the chosen node and edge
 * in that color and shows the window again; Cancel ends the run.
 */
public class FeatureExample extends DialogSolver
{
    UiSolverResult Result;
    UiSolverResultNode NodeRow;
    UiSolverResultEdge EdgeRow;
    UiSolverResultChoice ColorRow;

    int Accepted;                // how many times Accept was pressed

    public FeatureExample(UserBase NewUI)
    {
        super(NewUI);
    }

    public boolean Setup(Network NewNet)
    {
        Net = NewNet;
        Accepted = 0;

        // The rows list nodes as "N" and edges as "E" followed by the index.
        LinkList Nodes = new LinkList();
        NodeListIter NLI = Net.GetNodeListIter();
        for( Node n = NLI.GetFirstNode(); n != null; n = NLI.GetNextNode() )
            Nodes.AddItem("N" + n.GetIndex());

        LinkList Edges = new LinkList();
        EdgeListIter ELI = Net.GetEdgeListIter();
        for( Edge e = ELI.GetFirstEdge(); e != null; e = ELI.GetNextEdge() )
            Edges.AddItem("E" + e.GetIndex());

        Result = UI.CreateSolverResult("FeatureExample");
        NodeRow = new UiSolverResultNode("Node", Nodes, UI, Result);
        EdgeRow = new UiSolverResultEdge("Edge", Edges, UI, Result);
        ColorRow = new UiSolverResultChoice("Color", ColorNames(), "Red", Result);
        Result.AddRow(NodeRow);
        Result.AddRow(EdgeRow);
        Result.AddRow(ColorRow);

        UI.MoveAll(InitialSet);
        UI.StatusLine("Setup");
        UI.ShowPseudoCodeText("start");
        return true;
    }

    public boolean Execute()
    {
        UI.StatusLine("Choose a node, an edge and a color, then Accept");
        UI.ShowPseudoCodeText("window");

        while (Result.Interact() == UiSolverResult.BUTTON_ACCEPT)
        {
            UI.ShowPseudoCodeText("accept");
            Accepted++;
            AnimationSet Set = ColorSet(ColorRow.GetChoice());

            Node n = FindNode(NodeRow.GetChoice());
            Edge e = Net.GetEdge(EdgeRow.GetChoice());
            if (n != null) UI.SingleStep(n, Set);
            if (e != null) UI.SingleStep(e, Set);
            UI.Trace(Set);
            UI.Update();
            UI.ShowPseudoCodeText("window");
        }

        UI.ShowPseudoCodeText("end");
        UI.StatusLine("Accepted " + Accepted + " times");
        return true;
    }

    public boolean Shutdown()
    {
        super.Shutdown();
        if (Result != null)
            Result.dispose();
        return true;
    }

    // The node listed as Name ("N" plus its index), or null.
    Node FindNode(String Name)
    {
        NodeListIter NLI = Net.GetNodeListIter();
        for( Node n = NLI.GetFirstNode(); n != null; n = NLI.GetNextNode() )
            if (("N" + n.GetIndex()).equals(Name)) return n;
        return null;
    }
}
