/*
 * A form row that shows a label, a drop-down of options, a blank spacer label and the Help button
 * inherited from RowDialogEntry. Each constructor first creates the widgets with CreateObject and
 * then fills the drop-down from either a LinkList or a String array, optionally preselecting one
 * entry. Build adds the four parts in display order, PutSize gives them a shared height and their
 * column widths, and GetChoice reports the current selection.
 */
package giden.CORE;

import giden.GRDS.LinkList;
import giden.GRDS.ListIter;

import java.awt.Dimension;

public class RowDialogChoice extends RowDialogEntry
{
    RowEntryChoice Options;
    RowEntryLabel Extra;

    public RowDialogChoice(String l, LinkList list,  RowDialogMain m)
    {
        super(l,m);
        // CreateObject must run before AddList or AddArray, because both add items to Options.
        CreateObject( l,m);

        AddList( list, null );
    }

    public RowDialogChoice(String l, LinkList list, String currentSelection, RowDialogMain m)
    {
        super(l,m);
        CreateObject( l,m);

        AddList( list, currentSelection );
    }

    public RowDialogChoice(String l, String[] a, RowDialogMain m)
    {
        super(l,m);
        CreateObject( l,m);

        AddArray( a, null );
    }

    public RowDialogChoice(String l, String[] a, String currentSelection, RowDialogMain m)
    {
        super(l,m);
        CreateObject( l,m);

        AddArray( a, currentSelection );
    }


    // Creates the choice and the blank extra label
    void CreateObject(String l,  RowDialogMain m)
    {
        Extra = new RowEntryLabel(" "); // Just set Extra up as a blank label
        Extra.addMouseListener(m);

        Options = new RowEntryChoice();
        Options.addMouseListener(m);
    }


    void AddList( LinkList list, String currentSelection)
    {
        ListIter stringsIter = new ListIter(list);

        // Each list item is cast to String, and filling stops at the first null item.
        for( String s = (String) stringsIter.GetFirstItem(); s != null ; s = (String) stringsIter.GetNextItem() )
        {
            Options.add(s);
        }

        if( currentSelection != null ) Options.select( currentSelection );
    }

    void AddArray(String[] a, String currentSelection)
    {

        for( int i=0; i< a.length; i++ )
        {
            Options.add(a[i]);
        }

        if( currentSelection != null ) Options.select( currentSelection );
    }


    void Build()
    {
        add(Name);
        add(Options);
        add(Extra);
        add(Help);
    }

    Dimension GetInfoSize()
    {
        return Options.getSize();
    }

    /**
     * helpWidth is accepted to match the shared signature but is not applied here.
     */
    void PutSize( int heightSize, int nameWidth,  int optionWidth, int extraWidth,  int helpWidth)
    {
        Name.PutSize( new Dimension(nameWidth,heightSize) );
        Options.PutSize( new Dimension(optionWidth,heightSize) );
        Extra.PutSize( new Dimension(extraWidth,heightSize) );
    }

    public String GetChoice()
    {
        return Options.getSelectedItem();
    }

    Dimension GetExtraSize()
    {
        return Extra.getSize();
    }

};
