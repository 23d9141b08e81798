package giden.contrib.samples;

import giden.CORE.AnimationSet;
import giden.CORE.ExecBase;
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

import java.awt.Color;

/**
 * Sample of the result window. Its rows offer a node and an edge (chosen from the lists or, with
 * "...", on the network) and a color. Accept draws the chosen node and edge in that color and
 * shows the window again; Cancel ends the run.
 */
public class FeatureExample extends ExecBase
{
    UserBase UI;
    Network Net;

    AnimationSet InitialSet, Red, Green, Blue;

    UiSolverResult Result;
    UiSolverResultNode NodeRow;
    UiSolverResultEdge EdgeRow;
    UiSolverResultChoice ColorRow;

    int Accepted;                // how many times Accept was pressed

    public FeatureExample(UserBase NewUI)
    {
        super(NewUI);
        UI = NewUI;

        InitialSet = UI.CreateAnimationSet("", Color.lightGray);
        Red = UI.CreateAnimationSet("Red", Color.red);
        Green = UI.CreateAnimationSet("Green", Color.green);
        Blue = UI.CreateAnimationSet("Blue", Color.blue);

        UI.CreateAnimationButtons();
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

        LinkList Colors = new LinkList();
        Colors.AddItem("Red");
        Colors.AddItem("Green");
        Colors.AddItem("Blue");

        Result = UI.CreateSolverResult("FeatureExample");
        NodeRow = new UiSolverResultNode("Node", Nodes, UI, Result);
        EdgeRow = new UiSolverResultEdge("Edge", Edges, UI, Result);
        ColorRow = new UiSolverResultChoice("Color", Colors, "Red", Result);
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
            AnimationSet Set = Red;
            if ("Green".equals(ColorRow.GetChoice())) Set = Green;
            if ("Blue".equals(ColorRow.GetChoice())) Set = Blue;

            Node n = FindNode(NodeRow.GetChoice());
            Edge e = FindEdge(EdgeRow.GetChoice());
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

    // The edge listed as Name ("E" plus its index), or null.
    Edge FindEdge(String Name)
    {
        EdgeListIter ELI = Net.GetEdgeListIter();
        for( Edge e = ELI.GetFirstEdge(); e != null; e = ELI.GetNextEdge() )
            if (("E" + e.GetIndex()).equals(Name)) return e;
        return null;
    }
}
