package giden.contrib.samples;

import giden.CORE.AnimationSet;
import giden.CORE.ExecBase;
import giden.CORE.GdnCsvOutput;
import giden.CORE.RowDialogChoice;
import giden.CORE.RowDialogController;
import giden.CORE.RowDialogEdge;
import giden.CORE.RowDialogFilename;
import giden.CORE.RowDialogMain;
import giden.CORE.SolverController;
import giden.CORE.UserBase;
import giden.GRDS.Edge;
import giden.GRDS.EdgeListIter;
import giden.GRDS.LinkList;
import giden.GRDS.Network;

import java.awt.Color;

/**
 * Sample of the row dialog. The user picks an edge (from the list or, with "...", on the
 * network) and a color; Run puts the edge into that color's set and the controller row shows how
 * many edges are marked. The results button writes the marked edges to the file of the filename
 * row. Close ends the run.
 */
public class DialogSolver extends ExecBase implements SolverController
{
    UserBase UI;
    Network Net;

    AnimationSet InitialSet, Red, Green, Blue;

    RowDialogMain Dialog;
    RowDialogController Controller;
    RowDialogEdge EdgeRow;
    RowDialogChoice ColorRow;
    RowDialogFilename FileRow;

    LinkList Marked;                    // edges marked by Run, in order

    public DialogSolver(UserBase NewUI)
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
        Marked = new LinkList();

        // The edge row lists every edge as "E" plus its index.
        LinkList Edges = new LinkList();
        EdgeListIter ELI = Net.GetEdgeListIter();
        for( Edge e = ELI.GetFirstEdge(); e != null; e = ELI.GetNextEdge() )
            Edges.AddItem("E" + e.GetIndex());

        Dialog = UI.CreateRowDialog("DialogSolver");
        Dialog.Solver = this;               // finds the rows' help files beside this class
        Dialog.HelpFile = "GidenHelp.html"; // rows without their own help show the general help

        Controller = new RowDialogController("Mark edge", "0 marked", Dialog, this);
        EdgeRow = new RowDialogEdge("Edge", Edges, Dialog);
        EdgeRow.PutHelpFile("DialogSolverEdge.html");
        ColorRow = new RowDialogChoice("Color", ColorNames(), "Green", Dialog);
        FileRow = new RowDialogFilename("Save to", "marked.txt", true, Dialog);

        Dialog.AddRow(Controller);
        Dialog.AddRow(EdgeRow);
        Dialog.AddRow(ColorRow);
        Dialog.AddRow(FileRow);

        UI.MoveAll(InitialSet);
        UI.StatusLine("Setup");
        UI.ShowPseudoCodeText("start");
        return true;
    }

    public boolean Execute()
    {
        UI.StatusLine("Pick an edge and a color, then press Run");

        for (;;)
        {
            UI.ShowPseudoCodeText("dialog");
            int Code = Dialog.Interact();

            if (Code == RowDialogMain.RUN)
            {
                UI.ShowPseudoCodeText("run");
                MarkEdge(EdgeRow.GetEdge(), ColorRow.GetChoice());
            }
            if (Code == RowDialogMain.RESULTS)
            {
                UI.ShowPseudoCodeText("results");
                SaveMarked(FileRow.GetDirectory(), FileRow.GetFilename());
            }
            if (Code == RowDialogMain.CLOSE)
                break;
        }

        UI.ShowPseudoCodeText("end");
        UI.StatusLine("Edges marked: " + Marked.GetSize());
        return true;
    }

    public boolean Shutdown()
    {
        super.Shutdown();
        if (Dialog != null)
            Dialog.dispose();
        return true;
    }

    // The names of the color sets, for a choice row.
    LinkList ColorNames()
    {
        LinkList Colors = new LinkList();
        Colors.AddItem("Red");
        Colors.AddItem("Green");
        Colors.AddItem("Blue");
        return Colors;
    }

    // The color set named ColorName; Red for any other name.
    AnimationSet ColorSet(String ColorName)
    {
        if ("Green".equals(ColorName)) return Green;
        if ("Blue".equals(ColorName)) return Blue;
        return Red;
    }

    void MarkEdge(Edge e, String ColorName)
    {
        // GetChoice is null when the list is empty, and then no edge is found.
        if (e == null)
        {
            UI.StatusLine("No edge chosen");
            return;
        }

        UI.SingleStep(e, ColorSet(ColorName));
        UI.PutLabel(e, ColorName);
        Marked.AddItem(e);
        Controller.PutResults(Marked.GetSize() + " marked");
        UI.StatusLine("Edge E" + e.GetIndex() + " marked " + ColorName);
        UI.Update();
    }

    void SaveMarked(String Directory, String Filename)
    {
        // GetFilename is null only for a row made without a file name; a Cancel keeps the last one.
        if (Filename == null)
        {
            UI.StatusLine("No file chosen");
            return;
        }

        GdnCsvOutput Out = new GdnCsvOutput(Directory, Filename);

        EdgeListIter ELI = new EdgeListIter(Marked);
        for( Edge e = ELI.GetFirstEdge(); e != null; e = ELI.GetNextEdge() )
            Out.writeLine("E" + e.GetIndex() + "," + e.GetSource().GetIndex() + "," + e.GetTarget().GetIndex());
        Out.close();
        UI.StatusLine("Saved " + Marked.GetSize() + " edges to " + Filename);
    }
}
