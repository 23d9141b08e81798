/*
 * Shows a modal dialog that asks for the name, default value and type of a new data field, checks
 * them, and passes them to the parent window. The constructor lays out the controls, centres the
 * dialog over the parent, and then blocks in setVisible until the dialog is disposed. Pressing OK
 * runs the name check first and then the value check. Only when both pass are the stored name and
 * value handed to the parent's node or edge creation method, chosen by the type given at
 * construction. Cancel and the window's close box both dispose the dialog without calling the
 * parent.
 */
package giden.GUI;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class GUINewDataFieldDialog extends Dialog
implements ActionListener   , ComponentListener  , WindowListener    ,
           MouseListener
{
    /**
     * Set only when the name check passes; it holds the trimmed, space-collapsed name, not the raw
     * text of the field.
     */
    String            data_field_name;
    DataFieldName     tf;
    
    /**
     * An Integer when "integer" is selected in field_type, otherwise a String; set only when the
     * value check passes.
     */
    Object            data_fill_value;
    DataFieldName     fill;

    Choice            field_type;
    CheckboxGroup     field_type_cb;
    
    Button            okay;
    Button            cancel;

    /**
     * Existing field names to compare against, ignoring case; may be null, in which case any
     * non-empty name is accepted.
     */
    String[]          known_strings;

    /**
     * Must be a GUINetworkWindow by the time OK succeeds, since actionPerformed casts it to call
     * the creation method.
     */
    Frame             parent;


    /**
     * Compared only with NODE_ARRAY_DATA_FIELD; any other value, not just EDGE_ARRAY_DATA_FIELD,
     * takes the edge path in both the messages and the creation call.
     */
    int               type;
    public static int EDGE_ARRAY_DATA_FIELD = 0;
    public static int NODE_ARRAY_DATA_FIELD = 1;


    public GUINewDataFieldDialog(Frame p, String[] ks, int type)
    {
        // The true argument makes the dialog modal.
        super(p, "Add Data Field...", true);
        addWindowListener(this);
        
        parent      = p;
        this.type   = type;
        known_strings   = ks;


        GridBagLayout     gl = new GridBagLayout();
        setLayout(gl);
    
        setBackground(Color.lightGray);
    
        // One constraints object is reused for every component; setConstraints keeps its own copy,
        // so any field not reset below carries its last value into the next component.
        GridBagConstraints gc = new GridBagConstraints();
        gc.ipadx = 0;
        gc.ipady = 0;
        gc.insets = new Insets(0, 0, 0, 0);

    
        // Add "Enter Field Name: " Label to GUI.
        Label label = new Label("Enter Field Name: ");
        gc.anchor    = GridBagConstraints.WEST;
        gc.fill      = GridBagConstraints.NONE;
        gc.gridwidth = 1;
        gc.gridheight= 1;
        gc.gridx     = 0;
        gc.gridy     = 0;
        gc.weightx   = 0.0;
        gc.weighty   = 0.0;
        gl.setConstraints(label, gc);
        add(label);

        // Add "Enter Field Name" TextField to GUI.
        tf = new DataFieldName(20);
        gc.anchor    = GridBagConstraints.WEST;
        gc.fill      = GridBagConstraints.HORIZONTAL;
        gc.gridwidth = 1;
        gc.gridheight= 1;
        gc.gridx     = 1;
        gc.gridy     = 0;
        gc.weightx   = 0.0;
        gc.weighty   = 0.0;
        gl.setConstraints(tf, gc);
        tf.addActionListener(this);
        add(tf);

        // Add "Enter Default Value: " Label to GUI.
        Label fillLabel = new Label("Enter Default Value: ");
        gc.anchor    = GridBagConstraints.WEST;
        gc.fill      = GridBagConstraints.NONE;
        gc.gridwidth = 1;
        gc.gridheight= 1;
        gc.gridx     = 0;
        gc.gridy     = 1;
        gc.weightx   = 0.0;
        gc.weighty   = 0.0;
        gl.setConstraints(fillLabel, gc);
        add(fillLabel);

        // Add value field TextField to GUI.
        fill = new DataFieldName(10);
        // The default of "0" passes the integer check as it stands, matching the type first
        // selected in field_type.
        fill.setText("0");
        gc.anchor    = GridBagConstraints.WEST;
        gc.fill      = GridBagConstraints.HORIZONTAL;
        gc.gridwidth = 1;
        gc.gridheight= 1;
        gc.gridx     = 1;
        gc.gridy     = 1;
        gc.weightx   = 0.0;
        gc.weighty   = 0.0;
        gl.setConstraints(fill, gc);
        fill.addActionListener(this);
        add(fill);
        
        // Add Data Field Type Label to the GUI...
        Label typeLabel = new Label("Data Field Type: ");
        gc.anchor    = GridBagConstraints.WEST;
        gc.fill      = GridBagConstraints.NONE;
        gc.gridwidth = 1;
        gc.gridheight= 1;
        gc.gridx     = 0;
        gc.gridy     = 2;
        gc.weightx   = 0.0;
        gc.weighty   = 0.0;
        gl.setConstraints(typeLabel, gc);
        add(typeLabel);
        
        // The item selected here, not the checkbox group below, decides whether the fill value is
        // parsed as an integer.
        field_type = new Choice();
        field_type.add("integer");
        field_type.add("text");
        gc.anchor    = GridBagConstraints.WEST;
        gc.fill      = GridBagConstraints.NONE;
        gc.gridwidth = 1;
        gc.gridheight= 1;
        gc.gridx     = 1;
        gc.gridy     = 2;
        gc.weightx   = 0.0;
        gc.weighty   = 0.0;
        gl.setConstraints(field_type, gc);
        add(field_type);
        

        // Create Panel for the Field Type Checkbox Group.
        Panel pcb = new Panel();
        GridBagLayout pLayout = new GridBagLayout();
        pcb.setLayout(pLayout);

        field_type_cb = new CheckboxGroup();

        // Add "integer" Radio Button to the panel.
        Checkbox integerBox = new Checkbox("integer", true, field_type_cb);
        gc.anchor    = GridBagConstraints.WEST;
        gc.fill      = GridBagConstraints.NONE;
        gc.gridwidth = 1;
        gc.gridheight= 1;
        gc.gridx     = 0;
        gc.gridy     = 0;
        gc.weightx   = 0.0;
        gc.weighty   = 0.0;
        pLayout.setConstraints(integerBox, gc);
        pcb.add(integerBox);
        
        // Add "text" Radio Button to the panel.
        Checkbox textBox = new Checkbox("text", false, field_type_cb);
        // Only gridx changes; the other constraints carry over from the integer box, which puts
        // the text box beside it on row 0.
        gc.gridx     = 1;
        pLayout.setConstraints(textBox, gc);
        pcb.add(textBox);
        
        // Set constraints for the Checkbox Panel (the panel is not added).
        gc.anchor    = GridBagConstraints.WEST;
        gc.fill      = GridBagConstraints.NONE;
        gc.gridx     = 1;
        gc.gridy     = 2;
        gl.setConstraints(pcb, gc);

        
        // Create Panel for the OK and Cancel Buttons.
        Panel pb = new Panel();
        GridBagLayout pbLayout = new GridBagLayout();
        pb.setLayout(pbLayout);
        
        // Add "Cancel" Button to GUI.
        cancel = new Button("Cancel");
        gc.anchor    = GridBagConstraints.CENTER;
        gc.fill      = GridBagConstraints.NONE;
        gc.gridwidth = 1;
        gc.gridheight= 1;
        gc.gridx     = 0;
        gc.gridy     = 0;
        gc.weightx   = 0.0;
        gc.weighty   = 0.0;
        pbLayout.setConstraints(cancel, gc);
        cancel.addActionListener(this);
        pb.add(cancel);

        // Add "Okay" Button to GUI.
        okay = new Button("  OK  ");
        gc.anchor    = GridBagConstraints.CENTER;
        gc.fill      = GridBagConstraints.NONE;
        gc.gridwidth = 1;
        gc.gridheight= 1;
        gc.gridx     = 1;
        gc.gridy     = 0;
        gc.weightx   = 0.0;
        gc.weighty   = 0.0;
        pbLayout.setConstraints(okay, gc);
        okay.addActionListener(this);
        pb.add(okay);
        
        
        // Add Panel for the OK and Cancel Buttons.
        gc.anchor    = GridBagConstraints.CENTER;
        gc.fill      = GridBagConstraints.NONE;
        gc.gridwidth = 2;
        gc.gridheight= 1;
        gc.gridx     = 0;
        gc.gridy     = 3;
        gc.weightx   = 0.0;
        gc.weighty   = 0.0;
        // The extra vertical padding applies only to the button panel; it is reset right after
        // setConstraints so later uses of gc start from zero.
        gc.ipady = 10;
        gl.setConstraints(pb, gc);
        gc.ipady = 0;
        add(pb);
        
        // Receive component events so the dialog is re-packed and repainted.
        this.addComponentListener(this);

        // Incorporate the new panel into the GUI...
        pack();
    
        // Set the new window location, based on parent location and size.
        Rectangle pr  = parent.getBounds();
        // Centres on the parent: for example, a parent at x=100 with width 600 and a dialog 200
        // wide gives x = 100 + (600-200)/2 = 300, and y is worked out the same way.
        Rectangle c1r = getBounds();
        setLocation(pr.x + (pr.width  - c1r.width)/2,
                    pr.y + (pr.height - c1r.height)/2);
    
        // Because the dialog is modal, this call blocks until the dialog is disposed from
        // actionPerformed or windowClosing.
        setVisible(true);
        
        tf.requestFocus();
    }
    
    // Trim the name and collapse runs of spaces into a single space.
    private String getFormattedFieldName(String text)
    {
        char c;
        // trim drops leading and trailing characters up to ' ', but only the ' ' character is
        // collapsed below, so tabs inside the name are kept.
        char cs[] = text.trim().toCharArray();
        // The output can never be longer than the trimmed input, so a buffer of the same length is
        // enough; j counts the characters kept.
        char cs0[] = new char[cs.length];

        char previous_char;
        int i, j;

        j = 0;
        previous_char = 'a'; // this refers to a generic setting of non-space...
        for (i=0; i<cs.length; i++)
        {
            c = cs[i];

            // A space is kept only when the last kept character was not a space, so "my   field"
            // becomes "my field".
            if (c == ' ')  // c is a space.
            {
                if (previous_char != ' ')
                {
                    cs0[j++] = c;
                    previous_char = c;
                }
            }
            else  // c is non-space
            {
                cs0[j++] = c;
                previous_char = c;
            }
        }


        return new String(cs0, 0, j);
    }

    private boolean dataFieldNameIsValid()
    {
        // The check runs on the formatted name, while tf keeps its raw text unless the name turns
        // out empty.
        String    text = getFormattedFieldName(tf.getText());
        int i;
        boolean   conflict;


        // check if the string is empty.
        if (text.equals(""))
        {
            tf.setText("");
            new GUIModalMessageDialog(parent, GUIModalMessageDialog.NOTICE,
                                      "Non-empty name is required.");
            return false;
        }

        // no known names, so there can be no conflict.
        if (known_strings == null)
        {
            data_field_name = new String(text);
            return true;
        }
        else
        {
            // check to see if there is a name conflict.
            conflict = false;
            // Matching ignores case, so "Cost" conflicts with an existing "cost"; the known names
            // are compared as given, without formatting.
            for (i=0; i<known_strings.length; i++)
            {
                if (text.equalsIgnoreCase(known_strings[i]))
                {
                    conflict = true;
                    break;
                }
            }

            if (conflict)
            {
                // Selecting the text lets the user type over the conflicting name; the notice
                // names node or edge fields according to type.
                tf.selectAll();
                if (type == NODE_ARRAY_DATA_FIELD)
                    new GUIModalMessageDialog(parent, GUIModalMessageDialog.NOTICE,
                                              "Name conflicts with an existing Node Data Field.");
                else
                    new GUIModalMessageDialog(parent, GUIModalMessageDialog.NOTICE,
                                              "Name conflicts with an existing Edge Data Field.");

                return false;
            }
            else
            {
                data_field_name = new String(text);
                return true;
            }
        }
    }


    private boolean dataFillValueIsValid()
    {
      String    field_type_text;
      String    value_text;
      int       value_integer;
      
      field_type_text = field_type.getSelectedItem();
      if ( "integer".equals( field_type_text ) )
      {

        // make sure it is a valid integer value
        value_text = fill.getText();
        try
        {
          // The text is not trimmed first, so " 5", an empty field, "12a" or a value beyond the
          // int range such as 3000000000 all fail here.
          value_integer = (new Integer( value_text )).intValue();
        }
        catch (NumberFormatException nfe)
        {
          fill.selectAll();
          new GUIModalMessageDialog( parent, GUIModalMessageDialog.NOTICE,
                                     "Specified value is not a valid integer." );
          return false;
        }
        
        data_fill_value = new Integer( value_integer );
        
        return true;
      }
      else
      {
        value_text = fill.getText();
        
        // Any text, including an empty string, is accepted as a text default.
        data_fill_value = new String( value_text );
        
        return true;
      }
      
    }

    // Implementation for the ActionListener Interface.
    public void actionPerformed(ActionEvent e)
    {
      Object source = e.getSource();
      
      // Pressing Enter in tf or fill also reaches this method, but with the field as the source,
      // so neither branch runs and the dialog stays open.
      if (source.equals(cancel)) 
      {
        dispose();
      }
      else if (source.equals(okay))
      {
        // The short-circuit means the value is checked only after the name passes, so at most one
        // notice appears per click; on failure the dialog stays open for correction.
        if ( dataFieldNameIsValid() && dataFillValueIsValid() )
        {
          
          if ( type == NODE_ARRAY_DATA_FIELD )
            ((GUINetworkWindow) parent).createNodeDataField( data_field_name, data_fill_value );
          else
            ((GUINetworkWindow) parent).createEdgeDataField( data_field_name, data_fill_value );
          
          dispose();
        }
      }
    }
    
    // Implementation for the ComponentListener Interface.
    public void componentResized(ComponentEvent e)
    {
      // Packing on every resize returns the dialog to its preferred size, so a resize by the user
      // does not hold.
      pack();
    
      UTILITIES.Repaint(this, "componentResized");
    }
    
    public void componentMoved(ComponentEvent e)
    {
      pack();
    
      UTILITIES.Repaint(this, "componentMoved");
    }
    
    public void componentShown(ComponentEvent e)
    {
      pack();
    
      UTILITIES.Repaint(this, "componentShown");
    }
    
    public void componentHidden(ComponentEvent e)
    {
      pack();
    
      UTILITIES.Repaint(this, "componentHidden");
    }
    
    // Implementation for the WindowListener Interface.
    public void windowActivated(WindowEvent e)
    {
      ;// don't do anything
    }
    
    public void windowClosed(WindowEvent e)
    {
      ;// don't do anything
    }
    
    public void windowClosing(WindowEvent e)
    {
      // Closing the window acts like Cancel: the dialog is disposed and the parent is not called.
      this.dispose();
    }
    
    public void windowDeactivated(WindowEvent e)
    {
      ;// don't do anything
    }
    
    public void windowDeiconified(WindowEvent e)
    {
      ;// don't do anything
    }
    
    public void windowIconified(WindowEvent e)
    {
      ;// don't do anything
    }
    
    public void windowOpened(WindowEvent e)
    {
      ;// don't do anything
    }
    
    // Implementation for the MouseListener Interface.
    public void mouseClicked(MouseEvent e) {;}
    public void mousePressed(MouseEvent e) {;}
    public void mouseReleased(MouseEvent e) {;}
    public void mouseEntered(MouseEvent e) { tf.requestFocus(); }
    public void mouseExited(MouseEvent e) {;}

}
