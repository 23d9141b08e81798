package giden.CORE;

import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Base class for one dialog row. Every row has a name label and a Help button, and subclasses add
 * their own widgets in Build and size them in PutSize.
 */
abstract class RowDialogEntry  extends Panel implements ActionListener
{
    RowEntryLabel Name;                     ///< All rows have this.
    RowEntryButton Help;                    ///< All rows have this.
    RowDialogMain Dialog;                   ///< Inner reference needed to find the global help file

    GdnHtmlWindow HelpWindow;               ///< The last help window opened, disposed on Terminate.
    String HelpFile;                        ///< If this is set, then use it, else, use the global help

    abstract void Build();

    RowDialogEntry(String label, RowDialogMain m)
    {
        Dialog = m;
        Name = new RowEntryLabel(label);
        Help = new RowEntryButton("Help");
        Help.addActionListener(this);
        HelpFile = null;                    // Gets filled in if a special help is required
        HelpWindow = null;                  // Created when help is requested.
    }

    /** When the Help button is clicked, create a help window.
        If the row's help file is not set, then open the general help file.
        If neither is set, nothing is shown.*/
    public void actionPerformed(ActionEvent e)
    {
        String h = HelpFile;            // First check to see if the specific help was set.  This takes precedent over the generic help.
        if( HelpFile == null ) h = Dialog.HelpFile;

        if( h != null )
        {
            // Each click opens a new window and keeps only the latest, so Terminate disposes only
            // that one.
            HelpWindow = new GdnHtmlWindow(h,"Solver Help",Dialog.GetBottomLeft(), 400,200);

            HelpWindow.makeVisible( true );
        }
    }

    public void Terminate()
    {
        if( HelpWindow != null ) HelpWindow.dispose();
    }

    public void PutHelpFile(String s)
    {
        // Needs Dialog and its Solver to be set, because the file name is resolved through the
        // Solver.
        HelpFile = Dialog.Solver.CreatePathToFile(s);           // Solver has the Plug in path
    }

    abstract void PutSize( int heightSize, int nameWidth,  int infoWidth, int extraWidth,  int helpWidth);

    abstract Dimension GetInfoSize();
    abstract Dimension GetExtraSize();

}
