package giden.CORE;

import java.awt.Dimension;

/** A row with an editable text field and the Help button.*/
public class RowDialogText extends RowDialogEntry
{
    RowEntryText TextField;             ///< The text the user can edit.

    public RowDialogText(String label, String text, RowDialogMain m)
    {
        super(label,m);

        TextField = new RowEntryText(text);
        TextField.addMouseListener(m);
    }

    void Build()
    {
        add(Name);
        add(TextField);
        add(Help);
    }

    Dimension GetInfoSize()
    {
        return TextField.getSize();
    }

    void PutSize( int heightSize, int nameWidth,  int textWidth, int extraWidth,  int helpWidth)
    {
        Name.PutSize( new Dimension(nameWidth,heightSize) );
        TextField.PutSize( new Dimension(textWidth,heightSize) );
    }

    Dimension GetExtraSize()
    {
        return new Dimension(0,0);
    }

};
