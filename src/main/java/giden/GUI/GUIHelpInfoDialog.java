/*
 * Builds a non-modal help window that lists twenty fixed topic names, loads each topic's text from
 * a class-path resource once at construction, and shows the chosen text in a GHTML viewer inside a
 * scroll pane. Clicks in the list arrive through itemStateChanged, and the Prev and Next buttons
 * move the list selection through actionPerformed. Both paths end in updateTopicSelection, which
 * passes the cached text to the viewer and sets the label and button states.
 */
package giden.GUI;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This is the graphical user interface to the JavaGiden
 * help facility. It offers the dialog box where all the help
 * information is displayed by using the HTML viewer/browser.
 * It allows for the online navigation through the help topics. 
 *
 * @see         GUIAboutDialog
 * @see         GUIViewerGHTML
 *
 */

public class GUIHelpInfoDialog extends Dialog implements ActionListener,ItemListener,WindowListener {
  /**
   * Kept so that Dismiss can hand disposal to the owning frame when that frame is a GUIController.
   */
  Frame parent;
  ScrollPane sp = null;
  GUIViewerGHTML viewer = null;
  /**
   * topicnames, topicfilestrings and the list rows all share this indexing, so topicfilestrings[i]
   * is the text for list row i.
   */
  int numtopics;
  String [] topicnames;
  String [] topicfilestrings;
    List topics;
    int current_topic_index;
    Label current_topic_name;
	TextArea current_topic_text;
	Button next;
	Button prev;
	Button dismiss;

    public GUIHelpInfoDialog(Frame parent) {
	super(parent,"GIDEN Help",false);
	addWindowListener(this);

	this.parent = parent;
	
    numtopics = 20;
	topicnames = new String[numtopics];
	topicnames[0] = new String("Introduction");
	// Perhaps these topic names should be determined by
	// directory enumeration from within the built-in JAR file...
	// This could make it easer to ultimately localize the whole process.
	for (int topicnameindex=1; topicnameindex<numtopics; topicnameindex++) {
	    topicnames[topicnameindex] = new String("Topic "+topicnameindex);
	}
	// buildTopicFileStrings reads numtopics and topicnames, so it must run after both are filled.
	buildTopicFileStrings();

	GridBagLayout layout = new GridBagLayout();
	setLayout(layout);
    GridBagConstraints gbc = new GridBagConstraints();

	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;
	// The viewer sits in column 2 of row 1, to the right of the topic list. It is the only cell
	// with non-zero weights, so all extra dialog space goes to it.
	gbc.gridx = 2;
	gbc.gridy = 1;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.ipadx = 0;
	gbc.ipady = 0;
	gbc.insets = new Insets(5,15,5,5);
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	sp = new ScrollPane();
	viewer = new GUIViewerGHTML();
	sp.add(viewer);
	layout.setConstraints(sp,gbc);
	add(sp);


	current_topic_text = new TextArea("",15,40, TextArea.SCROLLBARS_VERTICAL_ONLY);
	current_topic_text.setEditable(false);

	// setConstraints stores its own copy of the constraints, so the same gbc object is reused.
	// Every field is set again so that nothing carries over from the previous cell.
	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill = GridBagConstraints.NONE;
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 2;
	gbc.gridheight = 1;
	gbc.ipadx = 0;
	gbc.ipady = 0;
	gbc.insets = new Insets(10,5,5,5);
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	Label topics_label = new Label("Help Topics",Label.LEFT);
	topics_label.setFont(new Font(getFont().getName(),Font.BOLD,getFont().getSize()+2));
	layout.setConstraints(topics_label,gbc);
	add(topics_label);

	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill = GridBagConstraints.NONE;
	gbc.gridx = 2;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.ipadx = 0;
	gbc.ipady = 0;
	gbc.insets = new Insets(10,15,5,5);
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	current_topic_name = new Label("<selected topic name>",Label.LEFT);
	current_topic_name.setFont(new Font(getFont().getName(),Font.BOLD+Font.ITALIC,getFont().getSize()+2));
	layout.setConstraints(current_topic_name,gbc);
	add(current_topic_name);


	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.gridwidth = 2;
	gbc.gridheight = 1;
	gbc.ipadx = 0;
	gbc.ipady = 0;
	gbc.insets = new Insets(5,5,5,5);
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	// Single-selection list with 15 visible rows. Its order matches topicnames, so the selected
	// index addresses topicfilestrings directly.
	topics = new List(15,false);
	topics.addItemListener(this);	
	for (int topicnameindex=0; topicnameindex<numtopics; topicnameindex++) {
	    topics.add(topicnames[topicnameindex]);
	}
	layout.setConstraints(topics,gbc);
	add(topics);

	gbc.anchor = GridBagConstraints.CENTER;
	gbc.fill = GridBagConstraints.NONE;
	gbc.gridx = 0;
	gbc.gridy = 2;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.ipadx = 0;
	gbc.ipady = 0;
	gbc.insets = new Insets(5,5,5,5);
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	prev = new Button(" Prev ");
	// Prev and Next start disabled because no topic is selected yet. updateTopicSelection enables
	// them once a topic is chosen.
	prev.setEnabled(false);
	prev.addActionListener(this);
	layout.setConstraints(prev,gbc);
	add(prev);

	gbc.anchor = GridBagConstraints.CENTER;
	gbc.fill = GridBagConstraints.NONE;
	gbc.gridx = 1;
	gbc.gridy = 2;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.ipadx = 0;
	gbc.ipady = 0;
	gbc.insets = new Insets(5,5,5,5);
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	next = new Button(" Next ");
	next.setEnabled(false);
	next.addActionListener(this);
	layout.setConstraints(next,gbc);
	add(next);

	gbc.anchor = GridBagConstraints.EAST;
	gbc.fill = GridBagConstraints.NONE;
	gbc.gridx = 2;
	gbc.gridy = 2;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.ipadx = 0;
	gbc.ipady = 0;
	gbc.insets = new Insets(5,5,5,5);
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	dismiss = new Button("  Dismiss  ");
	dismiss.addActionListener(this);
	layout.setConstraints(dismiss,gbc);
	add(dismiss);

	// pack lays out the children, then setSize fixes the window at 500 by 350. The window is then
	// centered on the screen; for example, a 1280 by 1024 screen puts its corner at (390, 337).
	pack();
	setSize(500,350);
	Dimension tmpScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension tmpSize = getSize();
	setLocation(new Point((tmpScreenSize.width-tmpSize.width)/2,(tmpScreenSize.height-tmpSize.height)/2));
	setVisible(true);
    }

    /**
     * Fills topicfilestrings by reading each resource help/<topic name>, resolved relative to this
     * class's package, through a 512-char buffer and appending each chunk until read returns -1.
     * The reader uses the platform default charset. A missing resource prints a message, and an
     * IOException is printed; in both cases that slot stays null.
     */
    private void buildTopicFileStrings() {
	topicfilestrings = new String[numtopics];
	char cbuffer[] = new char[512];
	int chars_read = 0;
	for(int i = 0; i < numtopics; i++) {
	  InputStream is = getClass().getResourceAsStream("help/"+topicnames[i]);
	  if (is == null) {
	    GIDEN.out.println("Error reading help ("+topicnames[i]+").");
	  } else {
	    try {
	      InputStreamReader isr = new InputStreamReader(is);
	      String tmpString = new String();
	      while((chars_read = isr.read(cbuffer))>=0) {
	        tmpString = tmpString.concat(new String(cbuffer,0,chars_read));
	      }
	      topicfilestrings[i] = new String(tmpString);
	      isr.close();
	    } catch (IOException e) {
	      GIDEN.out.println(e);
	    }
	  }
	}
    }

    /**
     * Shows the selected topic under a wait cursor: the list scrolls the row into view, the cached
     * text goes to the viewer and the label takes the item text. Prev is off only at index 0 and
     * Next only at the last index; for example, with 20 items, index 19 disables Next.
     */
    private synchronized void updateTopicSelection() {
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	int new_topic_index = topics.getSelectedIndex();
	topics.makeVisible(new_topic_index);
	viewer.setInputString(topicfilestrings[new_topic_index]);
	current_topic_name.setText(topics.getSelectedItem());
	if (new_topic_index==0) {
	    prev.setEnabled(false);
	} else {
	    prev.setEnabled(true);
	}
	if (new_topic_index==topics.getItemCount()-1) {
	    next.setEnabled(false);
	} else {
	    next.setEnabled(true);
	}
	
	UTILITIES.Repaint(sp," -- GUIHelpInfoDialog:updateTopicSelection");

	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Dismiss lets a GUIController parent dispose the dialog through its own method; otherwise the
     * dialog disposes itself. Prev and Next move the selection by one and call
     * updateTopicSelection explicitly, so the viewer, label and buttons follow the new row.
     */
    public void actionPerformed(ActionEvent evt) {
    	Object src = evt.getSource();
	if(src.equals(dismiss))	{
	    if (parent instanceof GUIController) {
	      ((GUIController)parent).disposeGUIHelpInfoDialog();
	    } else {
	       dispose();
	    }
	} else if(src.equals(prev)) {
	    if (topics.getSelectedIndex()>0) {
		    topics.select(topics.getSelectedIndex()-1);
		    updateTopicSelection();
		}
	} else if(src.equals(next)) {
	    if (topics.getSelectedIndex()<numtopics) {
		    topics.select(topics.getSelectedIndex()+1);
		    updateTopicSelection();
		}
	}
    }

    /**
     * Runs when the user picks a row in the topic list.
     */
    public void itemStateChanged(ItemEvent evt) {
    	Object src = evt.getSource();
	if(src.equals(topics)) {
	    updateTopicSelection();
	}
    }

    // WindowListener stuff...
    public void windowActivated(WindowEvent event){}
    public void windowClosed(WindowEvent event){}
    /**
     * The close box disposes the dialog directly, without going through the GUIController.
     */
    public void windowClosing(WindowEvent event) { dispose(); }
    public void windowDeactivated(WindowEvent event){}
    public void windowDeiconified(WindowEvent event){}
    public void windowIconified(WindowEvent event){}
    public void windowOpened(WindowEvent event){}
}
