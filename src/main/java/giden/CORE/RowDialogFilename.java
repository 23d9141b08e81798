package giden.CORE;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// String + "..." extra button
public class RowDialogFilename extends RowDialogText implements ActionListener
{

    RowDialogMain Dialog;                  // Used by derived classes only
    RowEntryButton Extra;

    String Filename;
    String Directory;
    String FS;                                  // File separator, never assigned
    String BrowseString = "...";                // This is the defined string to use to signal the "browse" button.
    String Prompt;                              // The original title string passed in
    int FileMode;                               // FileDialog.LOAD or FileDialog.SAVE

    // I've got some fat to trim up in here.  Directory doesn't need to be known.  The system FileDialog gives me the Directory.
    public RowDialogFilename(String label, String filename, boolean AsSave,  RowDialogMain m)
    {
        // The parent class creates TextField, which Build and the sizing methods use.
        super(label,filename,m);

        Filename = filename;
        Prompt   = label;
        if( AsSave ) FileMode = FileDialog.SAVE;
        else FileMode = FileDialog.LOAD;

        // Queried but not stored; Directory and FS stay unset
        System.getProperty("user.dir");
        System.getProperty("file.separator");

        Extra = new RowEntryButton(BrowseString);
        Extra.addMouseListener(m);

        Dialog = m;

        Extra.addActionListener(this);
    }

    void Build()
    {
        add(Name);
        add(TextField);
        add(Extra);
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
        Extra.PutSize( new Dimension(extraWidth,heightSize) );
    }

    Dimension GetExtraSize()
    {
        return Extra.getSize();
    }

    // Catch only the button assigned to me.
    public void actionPerformed(ActionEvent e)
    {
        if( ((Button) e.getSource()).getLabel().equals(BrowseString) )
        {
            GUISolver gui          = Dialog.GetGUI();       // The true GUI of the page

            // May need  a filename filter or something.
            FileDialog PopUp = new FileDialog(gui,Prompt, FileMode);

            // Directory is null until the first browse, so the dialog first opens in its default
            // folder.
            PopUp.setFile(Filename);
            PopUp.setDirectory(Directory);

            // An AWT FileDialog blocks in setVisible(true) until it closes, so its result can be
            // read right after.
            PopUp.setVisible(true);

            // A cancelled dialog gives no file, and the previous names are kept.
            if( PopUp.getFile() == null ) return;

            // Take whatever the user picked in the dialog
            Filename  = PopUp.getFile();
            Directory = PopUp.getDirectory();

            // Only the file name goes into the text field. The folder is kept separately in
            // Directory.
            if( (Filename!= null) && (Directory != null) ) {
                TextField.setText( Filename );
            }

        }

        // Any other button goes to the super class's handler
        else super.actionPerformed(e);
    }

    /**
     * Returns the name from the last browse, or the constructor's name if the user never browsed.
     * Text typed into the field is not reflected here.
     */
    public String GetFilename()
    {
        return Filename;
    }

    public String GetDirectory()
    {
        return Directory;
    }

}
