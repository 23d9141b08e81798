package giden.CORE;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A Controller row.  This displays a "Run" button and a
label that shows the last result.  Once the user presses the run button,
the dialog is told to suck it up and recalculate.  After each calculation
the result is returned here to be put back in the label.  Each row will provide
a soft-button mechanism or other function that the user can click on.*/
public class RowDialogController extends RowDialogEntry implements ActionListener
{
    RowEntryButton Run;                 ///< Tell the algorithm to start.
    RowEntryButton Results;             ///< When complete, display the results here and allow them to interact/edit them
    String RunText = "Run";             ///< The running text
    SolverController Solver;            ///< When done, tell the other end of the solver

    /**
     * l is the row label and ls is the starting text of the results button. s is kept in Solver.
     */
    public RowDialogController(String l,String ls,   RowDialogMain m, SolverController s)
    {
        super(l,m);

        Run = new RowEntryButton(RunText);
        Run.addActionListener(this);

        Results = new RowEntryButton(ls);
        Results.addActionListener(this);

        Solver = s;
    }

    // Just do a little to format the output and add it to the dialog
    void Build()
    {
        add(Run);
        add(Name);
        add(Results);
        add(Help);
    }

    Dimension GetInfoSize()
    {
        return Run.getSize();
    }

    void PutSize( int heightSize, int nameWidth,  int runWidth, int resultsWidth,  int helpWidth)
    {
        Name.PutSize( new Dimension(nameWidth,heightSize) );
        Run.PutSize( new Dimension(runWidth,heightSize) );
        Results.PutSize( new Dimension(resultsWidth,heightSize) );
    }

    Dimension GetExtraSize()
    {
        return Results.getSize();
    }
    /** Put up the Label that describes the formatted results.*/
    public void PutResults(String Text)
    {
        // An AWT Button's action command defaults to its label, so changing the text also changes
        // what actionPerformed sees.
        Results.setLabel(Text);
    }

    /** Supports an easy way to print out the iteration count.*/
    public void PutResults(int cnt)
    {
        PutResults(new Integer(cnt).toString());
    }

    // Catch only the button assigned to me.
    public void actionPerformed(ActionEvent e)
    {
        // Both buttons share this listener and are told apart by label. If the results text is
        // ever exactly the Run text, a click on it counts as Run.
        String label = e.getActionCommand();

        if( label.equals(RunText) ) Dialog.UserRunButton(label,this);

        else if( e.getSource() == Results ) Dialog.UserResultsButton(label,this);

        // The Help button goes to the row's help.
        else super.actionPerformed(e);

    }
};
