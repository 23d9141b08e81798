package giden.CORE;

import giden.GRDS.Edge;
import giden.GRDS.LinkList;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Choice + "..." extra button*/
public class RowDialogEdge extends RowDialogChoice implements ActionListener
{
    UserBase UserInfo;              ///< Used by derived classes only
    /**
     * This field hides RowDialogEntry.Dialog. Both end up set to the same dialog, m.
     */
    RowDialogMain Dialog;                 ///< Used by derived classes only
    /**
     * This hides the label-typed Extra of RowDialogChoice. Build and the sizing methods here use
     * this button, and the inherited label is created but never added.
     */
    RowEntryButton Extra;
    String BrowseString = "...";

    public RowDialogEdge(String l, LinkList list, RowDialogMain m)
    {
        super(l,list,m);

        Extra = new RowEntryButton(BrowseString);
        Extra.addMouseListener(m);

        Dialog = m;

        Extra.addActionListener(this);
    }

    void Build()
    {
        add(Name);
        add(Options);
        add(Extra);
        add(Help);
    }

    // Global can make a fake edge for when the user clicks on the Canvas.
    void PutEdgeClick(Edge e)
    {
        // The entry must read "E" followed by the edge index, for example E12 for edge 12. A null
        // edge is ignored.
        if( e != null ) Options.select( "E"+e.GetIndex() );
    }


    Dimension GetInfoSize()
    {
        return Options.getSize();
    }

    void PutSize( int heightSize, int nameWidth,  int optionWidth, int extraWidth,  int helpWidth)
    {
        Name.PutSize( new Dimension(nameWidth,heightSize) );
        Options.PutSize( new Dimension(optionWidth,heightSize) );
        Extra.PutSize( new Dimension(extraWidth,heightSize) );
    }



    // Catch only the button assigned to me.
    public void actionPerformed(ActionEvent e)
    {
        // The source is cast to Button. Any button other than browse goes to the Help handler in
        // RowDialogEntry.
        if( ((Button) e.getSource()).getLabel().equals(BrowseString) ) Dialog.UserMouseEdgeInput("Click Edge",this);

        else super.actionPerformed(e);
    }

    Dimension GetExtraSize()
    {
        return Extra.getSize();
    }

    // Find the currently selected Edge.
    public Edge GetEdge()
    {
        // The lookup uses the displayed entry text. GetChoice gives null when nothing is selected.
        String s = GetChoice();
        return Dialog.GetNet().GetEdge( s );
    }



}
