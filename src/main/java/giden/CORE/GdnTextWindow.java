package giden.CORE;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A read-only window that shows the text of a file. Closing or dismissing only hides it, so
 * makeVisible can show it again.
 */
public class GdnTextWindow extends Frame implements ActionListener, WindowListener
{

    TextArea Text;      ///< This is the place where the help text goes.
    Button OK_BUTTON;

    public GdnTextWindow(String _path, String _file, String _title, int _x, int _y, int _w, int _h)
    {
        Create(_path,_file,_title,_x,_y,_w,_h);
    }

    public GdnTextWindow(String _path, String _file, String _title, Point p, int _w, int _h)
    {
        Create(_path,_file,_title,p.x,p.y,_w,_h);
    }

    // All the hard work goes here.
    protected void Create(String _path, String _file, String _title, int _x, int _y, int _w, int _h)
    {
        // set title
        this.setTitle( _title );

        // set bounds and placement
        this.setBounds(_x, _y, _w, _h);

        // add a region for drawing
        this.setLayout(new BorderLayout());
        OK_BUTTON = new Button("Dismiss");
        OK_BUTTON.addActionListener(this);
        addWindowListener(this);

        // Create the Text window
        Text = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
        Text.setEditable(false);

        // Read in the help file
        readHelpText(_path, _file);

        // Do this to add some space between the buttons and the text area
        FlowLayout fl = new FlowLayout();
        fl.setVgap(1);

        Panel p = new Panel(fl);

        p.add(OK_BUTTON);
        add("Center",Text);
        add("South",p);

    }

    /** The Dismiss button hides the window.*/
    public void actionPerformed(ActionEvent e)
    {
        makeVisible( false );   // Just dismiss
    }

    /** Read in the help text.*/
    void readHelpText(String path, String filename)
    {
        String line;

        GdnCsvInput Csv;
        Csv = new GdnCsvInput(path,filename);

        for(;;)
        {
            // A null line marks the end of the file. The newline is added back after each line.
            if( (line = Csv.readLine()) == null ) break;

            // Add the line to the text box
            Text.append(line);
            Text.append("\n");
        }
    }

    /** Toggle the visiblity of the window.  Showing it also brings it to the front.*/
    public void makeVisible(boolean makeshow)
    {
        if ( makeshow )
        {
            // Hiding before showing makes an already visible window show again, and toFront then
            // raises it above other windows.
            this.setVisible(false);
            this.setVisible(true);
            this.toFront();
        }

        else
        {
            this.setVisible(false);
        }

    }

    /** For the window listener.*/
    public void windowClosing(WindowEvent e)
    {
        setVisible(false);    // Turn it off but don't do any real deleting
    }

    public void windowClosed(WindowEvent e)
    {
        println("windowClosed "+e.toString());
    }

    public void windowOpened(WindowEvent e)
    {
        println("windowOpened "+e.toString());
    }

    public void windowIconified(WindowEvent e)
    {
        println("windowIconified "+e.toString());
    }

    public void windowDeactivated(WindowEvent e)
    {
        println("windowDeactivated "+e.toString());
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowActivated(WindowEvent e)
    {
        println("windowActivated "+e.toString());
    }

    /**
     * This is empty, so none of the window event traces above print anything.
     */
    private void println(String s)
    {
    }
};
