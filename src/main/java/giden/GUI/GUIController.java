/*
 * Runs the main GIDEN controller window: a tool palette of nine icon buttons, a Tools menu and a
 * choice list that are kept in sync, plus File, Nets and Help menus. Each network opened from a
 * bundled example, a chosen file or a blank network becomes a GUISolver window stored in the
 * networks array and listed in the Nets menu. Tool changes, paste enabling and iconify events are
 * broadcast to every live window. Windows copy nodes and edges into a shared clipboard held here.
 * The constructor must build the menu bar before it selects the default tool, because that step
 * reads the Tools menu items.
 */
package giden.GUI;

import giden.CORE.GUINetwork;
import giden.CORE.GUISolver;
import giden.CORE.GdnHtmlWindow;
import giden.CORE.GdnNetworkReaderV3;

import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

/**
 * The frame registers itself as listener for its own window and resize events, its menus and its
 * tool choice list, so every handler below has to work out which component fired the event.
 */
public class GUIController extends Frame implements ActionListener, 
		ComponentListener, ItemListener, 
		WindowListener
{
	
	//----- HELP WINDOW
	GdnHtmlWindow HelpWindow = null;	
	/**
	 * Gives each opened filename a unique network name, used as the Nets menu label, and a window
	 * title; filenames are registered on open and unregistered on close or rename.
	 */
	private NetworkWindowNameManager nwnm;
	
	
	// ------- CONSTRUCTOR 
	
	GUIController()
	{
		super("GIDEN");

		// Start time of construction, so the splash dialog can be kept up for at least three
		// seconds in total.
		Date start_date = new Date();
		
		// create the "About GIDEN" dialog 
		final GUIAboutGIDEN about = new GUIAboutGIDEN(this, false);
		
		addWindowListener(this);
		nwnm = new NetworkWindowNameManager();
		// create the tool controller button choice list
		controller_choice = new Choice();
		// Choice entries follow the order of toolnames, so a selected index equals the matching
		// tool constant.
		for (int i=0; i<toolnames.length; i++)
		{
			controller_choice.add(toolnames[i]);
		}
		controller_choice.addItemListener(this);
		
		// setup the menu bar
		setMenuBar(setupGUIControllerMenuBar());
		
		// setup the grid layout
		gl = new GridLayout(1,1,0,0);
		// A 1x1 grid is a placeholder; it becomes 3x3 before the first pack.
		setLayout(gl);
		
		setBackground(Color.lightGray);
		

		// Define giden icon
		java.net.URL default_icon_filename = getClass().getResource("icons/giden.gif");
		setIconImage(getToolkit().getImage(default_icon_filename));
		
		// create the tool controller buttons
		Image image[] = new Image[toolnames.length*2];
		// Active icons get tracker ids 0 to 8 and inactive icons 9 to 17, and waitForAll blocks
		// until all eighteen images are loaded.
		MediaTracker mt = new MediaTracker(this);			 
		for (int i=0; i<toolnames.length; i++)
		{
			java.net.URL active_icon_filename
			= getClass().getResource(new StringBuffer( "icons/tools/active/").append( toolnames[i]).append( ".gif").toString());
			image[i] = getToolkit().getImage(active_icon_filename);
			mt.addImage(image[i], i);
			
			java.net.URL inactive_icon_filename
			= getClass().getResource(new StringBuffer( "icons/tools/inactive/").append( toolnames[i]).append( ".gif").toString());
			// Inactive images sit toolnames.length past the active ones; for New Node (2) the
			// active icon is image[2] and the inactive one is image[11].
			image[i+toolnames.length] = getToolkit().getImage(inactive_icon_filename);
			mt.addImage(image[i+toolnames.length], i+toolnames.length);
		}
		try
		{
			mt.waitForAll();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// An interrupted or failed image load ends the program with status 1.
			System.exit(1);
		}

		// Buttons are built and added in tool order, so controller_buttons[i] belongs to tool i.
		controller_buttons = new GUIIconButton[toolnames.length];
		for (int i=0; i<toolnames.length; i++)
		{
			controller_buttons[i] = new GUIIconButton(
					image[i], image[i+toolnames.length]);
			add(controller_buttons[i]);
		}
		
		current_tool = TRAIL_EDGE_TOOL;
		controller_buttons[current_tool].select();
		
		// controller_menuitems was filled by setMenuBar above; running this before the menu bar is
		// set would throw a NullPointerException.
		currentMenuTool = controller_menuitems[current_tool];
		currentMenuTool.setState(true);
		
		controller_choice.select(current_tool);
		
		current_controller_button = controller_buttons[current_tool];
		
		// Nine buttons fit a 3x3 grid; componentResized may later switch this to one row.
		gl.setColumns(3);
		gl.setRows(3);
		
		// The resize listener is added only now, so the layout changes made above do not trigger
		// it.
		addComponentListener(this);
		pack();
				
		Date end_date = new Date();
		
		// keep the "About GIDEN" dialog up for at least 3 seconds
		long diff = Math.max(0, 3000 - (end_date.getTime()-start_date.getTime()));
		// If construction took 1200 ms the thread sleeps a further 1800 ms; if it took 3500 ms,
		// Math.max clamps the wait to 0.
		try
		{
			Thread.sleep(diff);
		}
		catch (InterruptedException ie)
		{
		}
		about.close();
		
		setLocation(20,20);
		show();
	} // end Constructor

	public int getCurrentTool()
	{
		return current_tool;
	}
	
	//----------------------------------------------------------------
	// Tool Names 
	//----------------------------------------------------------------
	public static final int UNKNOWN_TOOL	    = -1;
	/**
	 * These values index toolnames, controller_buttons and controller_menuitems; UNKNOWN_TOOL is
	 * only the value before the constructor picks a tool.
	 */
	public static final int TRAIL_EDGE_TOOL 	= 0;
	public static final int STAR_EDGE_TOOL 	= 1;
	public static final int NEW_NODE_TOOL 	= 2;
	public static final int NEW_EDGE_TOOL 	= 3;
	public static final int REVERSE_EDGE_TOOL 	= 4;
	public static final int EDIT_VALUES_TOOL 	= 5;
	public static final int SELECT_ITEM_TOOL 	= 6;
	public static final int MOVE_SELECTED_TOOL 	= 7;
	public static final int DELETE_ITEM_TOOL 	= 8;	
	/**
	 * The order must match the constants above, and each name also forms the icon paths
	 * icons/tools/active/<name>.gif and icons/tools/inactive/<name>.gif.
	 */
	private static final String toolnames[] = {
			"Trail Edge", "Star Edge", "New Node", "New Edge", "Reverse Edge",
			"Edit Values", "Select Item", "Move Item", "Delete Item"
	};

	//----------------------------------------------------------------
	// Variables
	//----------------------------------------------------------------

	// NetworkInformation HelpFrame
	private GUIHelpInfoDialog help = null;
	
	// The layout manager for the Controller Window
	private GridLayout gl;
	
	// Current GUINetworkWindows (All Windows are GUISolvers) ----
	private int network_count = 0;
	/**
	 * Starts empty, so the first window grows it. Closed windows leave null slots that are never
	 * compacted, so network_count counts every window ever created, and every loop over it must
	 * skip nulls.
	 */
	private GUINetworkWindow networks[] = new GUISolver[0];
	
	
	// current controller tool
	private int current_tool = UNKNOWN_TOOL;
	/**
	 * Tools menu checkbox of the current tool; it is cleared before another is checked so only one
	 * stays checked.
	 */
	private CheckboxMenuItem currentMenuTool;
	private CheckboxMenuItem showToolIcons;
	// current controller button
	private GUIIconButton current_controller_button;
	// controller buttons
	private GUIIconButton controller_buttons[];
	// controller menu items
	private CheckboxMenuItem controller_menuitems[];
	
	// controller choice list
	private Choice controller_choice;

	/**
	 * Disposes the help info dialog only if one exists and clears the reference; a second call
	 * does nothing.
	 */
	public synchronized void disposeGUIHelpInfoDialog()
	{
		if (help != null)
		{
			help.dispose();
			help = null;
		}
	}
	
	/**
	 * Moves a window to a new filename: its old menu item and name registration are dropped, new
	 * names are taken from the name manager, and a new item is inserted in sorted order and handed
	 * back to the window.
	 */
	public void registerFileameChange(
			GUINetworkWindow npw,
			MenuItem mi, 
			String old_filename,
			String new_filename
	)
	{
		nets_menu.remove(mi);
		nwnm.unregisterFilename(old_filename);
		nwnm.registerFilename(new_filename);
		
		String new_netname = nwnm.getLatestNetname(new_filename);
		String new_windowname = nwnm.getLatestWindowname(new_filename);
		
		MenuItem new_mi = new MenuItem(new_netname);
		insertItemIntoNetsMenu(new_mi);
		
		npw.updateNameRelatedInfo(new_netname, new_windowname, new_mi);
	}
	
	/**
	 * Frees the window's slot by setting it to null without shrinking network_count. When the Nets
	 * menu becomes empty, Print and the Nets menu are disabled again until createSolverWindow
	 * re-enables them.
	 */
	public void closeGUINetworkWindow(
			GUINetworkWindow npw,
			MenuItem mi, 
			String filename
	)
	{
		for (int i=0; i<network_count; i++)
		{
			if (npw.equals(networks[i]))
			{
				networks[i] = null;
				break;
			}
		}
				
		nets_menu.remove(mi);
		if (nets_menu.getItemCount() == 0)
		{
			print_mi.setEnabled(false);
			nets_menu.setEnabled(false);
		}
		
		nwnm.unregisterFilename(filename);
	}

	/**
	 * Maps a clicked icon button back to its tool id; selectTool ignores a click on the tool that
	 * is already current.
	 */
	public void selectGUIIconButton(GUIIconButton selected_button)
	{
		// determine which button has been selected
		for (int i=0; i<controller_buttons.length; i++)
		{
			if (controller_buttons[i].equals(selected_button))
			{
				selectTool(i);
			}
		}
	}

	private GUINetworkWindow[] resizeGUINetworkWindowArray(
			GUINetworkWindow arr[]
	)
	// grows the network window array by 10 slots
	{
		// The array grows by ten each time: length 0 becomes 10, and 10 becomes 20, with existing
		// entries copied in order.
		int size = 10;
		
		GUINetworkWindow new_arr[] = new GUINetworkWindow[arr.length+size];
		for (int i=0; i<arr.length; i++)
		{
			new_arr[i] = arr[i];
		}
		return new_arr;
	} // end resizeGUINetworkWindowArray()
	
	
	// inserts the item keeping the Nets menu sorted case-insensitively
	private void insertItemIntoNetsMenu(
			MenuItem mi
	)
	{
		// Linear scan of lowercased labels. With items "alpha" and "gamma", inserting "Beta" stops
		// at index 1. Equal labels go after the existing ones because the test is <= 0.
		String mi_name = mi.getLabel().toLowerCase();
		
		int i=0;
		while (i < nets_menu.getItemCount() && 
				nets_menu.getItem(i).getLabel().toLowerCase().compareTo(mi_name) <= 0)
		{
			i++;
		}
		
		nets_menu.insert(mi, i);
	} // insertItemIntoNetsMenu()
	
	/**
	 * Moves the three tool views (button, menu checkbox, choice) from the old tool to the new one,
	 * then tells every open network window.
	 */
	private void selectTool(
			int tool_id
	)
	{
		// Stops early so that the current button and checkbox are not deselected and then
		// reselected.
		if (tool_id == current_tool)
		{
			// the tool has already been selected, so exit
			return;
		}
		
		// deselect the current controller button
		if (controller_buttons[current_tool].isSelected())
		{
			controller_buttons[current_tool].deselect();
		}
		currentMenuTool.setState(false);
		
		// select the new controller button
		current_tool = tool_id;
		controller_buttons[current_tool].select();
		currentMenuTool = controller_menuitems[current_tool];
		currentMenuTool.setState(true);
		controller_choice.select(current_tool);
		
		// With icons hidden, the frame shows only the current button and the choice list, so the
		// new button is swapped in and the frame repacked.
		if (!showToolIcons.getState())
		{
			current_controller_button = controller_buttons[tool_id];

			removeAll();
			add(current_controller_button);
			add(controller_choice);

			pack();
		}
		else
		{
			current_controller_button = controller_buttons[tool_id];
		}

		// Only live windows are told; closed slots are null.
		for (int i=0; i<network_count; i++)
		{
			if (networks[i] != null)
			{
				networks[i].updateTool(current_tool);
			}
		}
	} // end selectTool()
	
	
	
	
	//----------------------------------------------------------------
	// Variables
	//----------------------------------------------------------------
	
	// clipboard
	private boolean clipboard_empty = true;
	/**
	 * Both arrays start empty, not null, so callers can read them before anything is copied.
	 */
	private GUINodeInfo clipboard_node_info[] = new GUINodeInfo[0];
	private GUIEdgeInfo clipboard_edge_info[] = new GUIEdgeInfo[0];
	
	public boolean isClipboardEmpty()
	{
		return clipboard_empty;
	}

	public GUINodeInfo[] getClipboardGUINodeInfo()
	{
		return clipboard_node_info;
	}

	public GUIEdgeInfo[] getClipboardGUIEdgeInfo()
	{
		return clipboard_edge_info;
	}

	/**
	 * Copies the first n_nodes and n_edges references into new arrays; larger counts than the
	 * source arrays hold throw ArrayIndexOutOfBoundsException. Paste is enabled in every window
	 * before the clipboard is marked non-empty.
	 */
	public void setClipboardItems(
			GUINodeInfo gnis[], 
			int n_nodes, 
			GUIEdgeInfo geis[], 
			int n_edges
	)
	{
		clipboard_node_info = new GUINodeInfo[n_nodes];
		for (int i=0; i<n_nodes; i++)
		{
			clipboard_node_info[i] = gnis[i];
		}
		clipboard_edge_info = new GUIEdgeInfo[n_edges];
		for (int i=0; i<n_edges; i++)
		{
			clipboard_edge_info[i] = geis[i];
		}

		// enable the "paste" menu item for all GUINetworkWindows
		enableEditModeNetworkMenu("Paste");

		clipboard_empty = false;
	} // end setClipboardItems()

	//---- Called in setClipboardItems() with "Paste" ----
	public void enableEditModeNetworkMenu(String edit_type)
	{
		// Passes edit_type, such as "Paste", to each live window.
		for (int i=0; i<network_count; i++)
		{
			if (networks[i] != null)
			{
				networks[i].enableEditModeMenu(edit_type);
			}
		}
	} // end enableEditModeNetworkMenu()                
	
	/**
	 * Mirror of enableEditModeNetworkMenu; null slots from closed windows are skipped.
	 */
	public void disableEditModeNetworkMenu(String edit_type)
	{
		for (int i=0; i<network_count; i++)
		{
			if (networks[i] != null)
			{
				networks[i].disableEditModeMenu(edit_type);
			}
		}
	} // end disableEditModeNetworkMenu()                

	

	

	
	
	//----------------------------------------------------------------
	// Variables
	//----------------------------------------------------------------
	
	// menus
	private Menu file_menu;
	private Menu file_open_menu;
	private Menu nets_menu;
	private Menu help_menu;

	// menu items
	private MenuItem print_mi;

	// file menu item strings
	public static final String GIDEN_NEW_NETWORK = "New";
	public static final String GIDEN_OPEN_NETWORK = "Open...";
	public static final String GIDEN_PRINT_NETWORKS = "Print Networks...";
	public static final String GIDEN_QUIT = "Quit";

	// help menu item strings
	public static final String GIDEN_HELP = "Help...";
	public static final String GIDEN_ABOUT = "About GIDEN...";
	public static final String GIDEN_SYSTEM_INFORMATION = "System Information...";

	// Known network files
	private static final String[] filenames = {
			"Spanning Tree 1", "Spanning Tree 2",
			"Shortest Path 1", "Shortest Path 2", 
			"Maximum Flow 1", "Maximum Flow 2",
			"Minimum-Cost Flow 1", "Minimum-Cost Flow 2", "Minimum-Cost Flow 2a",
			"User Guide Example"
	};
	
	
	/**
	 * Most item labels double as action commands that processGUIControllerFileMenuSelections
	 * compares against the GIDEN_* constants.
	 */
	private Menu buildGUIControllerFileMenu()
	{
		Menu file_menu = new Menu("File");
		MenuItem new_item = new MenuItem(GIDEN_NEW_NETWORK, new MenuShortcut(KeyEvent.VK_N));
		new_item.setActionCommand(GIDEN_NEW_NETWORK);
		file_menu.add(new_item);
		
		// Each example's label is its command; the open handler appends ".gdn" and loads it from
		// gidenNETS on the classpath.
		file_open_menu = new Menu("Open",false);
		for (int i=0; i<filenames.length; i++)
		{
			MenuItem mi = new MenuItem(filenames[i]);
			mi.setEnabled(true);
			file_open_menu.add(mi);
		}
		file_open_menu.addActionListener(this);
		file_menu.add(file_open_menu);
		
		MenuItem open_new_item = new MenuItem(GIDEN_OPEN_NETWORK, 
				new MenuShortcut(KeyEvent.VK_O));
		open_new_item.setActionCommand(GIDEN_OPEN_NETWORK);
		open_new_item.setEnabled(true);
		file_menu.add(open_new_item);
		
		// Stays disabled until the first network window exists.
		print_mi = new MenuItem(GIDEN_PRINT_NETWORKS);
		print_mi.setEnabled(false);
		file_menu.add(print_mi);
		
		file_menu.add("-");
		
		MenuItem quit_new_item = new MenuItem(GIDEN_QUIT, 
				new MenuShortcut(KeyEvent.VK_Q));
		quit_new_item.setActionCommand(GIDEN_QUIT);
		file_menu.add(quit_new_item);
		
		file_menu.addActionListener(this);

		return file_menu;
		
	} // end buildGUIControllerFileMenu()

	private Menu buildGUIControllerToolsMenu()
	{
		Menu tools_menu = new Menu("Tools");

		// Items are built in tool order, so controller_menuitems[i] is tool i; the constructor
		// depends on this array existing.
		controller_menuitems = new CheckboxMenuItem[toolnames.length];
		for (int i=0; i<toolnames.length; i++)
		{
			controller_menuitems[i] = new CheckboxMenuItem(toolnames[i]);
			tools_menu.add(controller_menuitems[i]);
			controller_menuitems[i].addItemListener(this);
		}

		tools_menu.add("-");

		// Starts checked to match the constructor, which adds all nine buttons in a grid.
		showToolIcons = new CheckboxMenuItem("Show Tool Icons", true);
		tools_menu.add(showToolIcons);
		showToolIcons.addItemListener(this);
		
		return tools_menu;
		
	} // end buildGUIControllerToolsMenu()

	private Menu buildGUIControllerHelpMenu()
	{
		// The second argument makes this a tear-off menu.
		Menu help_menu = new Menu("Help", true);
		MenuItem helpitem = new MenuItem(GIDEN_HELP);
		helpitem.setEnabled(true);
		help_menu.add(helpitem);

		help_menu.add("-");
		help_menu.add(new MenuItem(GIDEN_ABOUT));
		help_menu.add(new MenuItem(GIDEN_SYSTEM_INFORMATION));
		help_menu.addActionListener(this);
		return help_menu;
	} // end buildGUIControllerHelpMenu()

	private MenuBar setupGUIControllerMenuBar()
	{
		MenuBar mb = new MenuBar();
		
		file_menu = buildGUIControllerFileMenu();
		mb.add(file_menu);

		mb.add(buildGUIControllerToolsMenu());

		// Disabled until createSolverWindow adds the first item.
		nets_menu = new Menu("Nets");
		nets_menu.setEnabled(false);
		nets_menu.addActionListener(this);
		mb.add(nets_menu);
		
		help_menu = buildGUIControllerHelpMenu();
		mb.setHelpMenu(help_menu);

		return mb;
	} // end setupGUIControllerMenuBar()
	public void componentMoved(ComponentEvent e)
	{}
	public void componentShown(ComponentEvent e)
	{}
	public void componentHidden(ComponentEvent e)
	{}

	/**
	 * Starts at -1 by -1 so the first real resize never matches it.
	 */
	private Dimension oldsize = new Dimension(-1,-1);
	public void componentResized(ComponentEvent e)
	{  
		// An unchanged size only repacks and repaints; a new size first picks a grid shape from
		// the width.
		Dimension size = e.getComponent().getSize();
		
		if (size.equals(oldsize))
		{
			pack();
			if (isShowing())
			{
				UTILITIES.Repaint( this, "componentResized (1)");
			}
			return;
		}

		oldsize.width = size.width;
		oldsize.height = size.height;
		
		Rectangle bound = e.getComponent().getBounds();
		Insets insets = ((Container)e.getComponent()).getInsets();
		
		// With insets of 4 on each side, a width of 660 is at least 656, giving one row of nine
		// buttons; a width of 300 gives 3x3. Both lower branches set 3x3.
		if ( size.width >= (648+insets.left+insets.right) )
		{
			gl.setRows(1);
			gl.setColumns(9);
		}
		else if ( size.width >= (216+insets.left+insets.right) )
		{
			gl.setRows(3);
			gl.setColumns(3);
		}
		else
		{
			gl.setRows(3);
			gl.setColumns(3);
		}
		
		// Puts the frame back at its bounds position before pack.
		setLocation(bound.x, bound.y);
		pack();
		
		if (isShowing())
		{
			UTILITIES.Repaint(this, "componentResized (2)");
		}
		
	} // end componentResized()
	

	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();
		
		if( source.equals(controller_choice) )
		{
			// alter the selected tool based on the user choice
			selectTool(controller_choice.getSelectedIndex());
		}
		else if( source.equals(showToolIcons))
		{
			// Removing the choice first means it is re-added after the buttons in hidden mode and
			// is left out of the grid in icon mode.
			remove(controller_choice);
			
			if (showToolIcons.getState())
			{
				// Restores the grid, since hidden mode swapped in a FlowLayout.
				setLayout(gl);
				for (int i=0; i<controller_buttons.length; i++)
				{
					add(controller_buttons[i]);
				}
				gl.setRows(3);
				gl.setColumns(3);				
			}
			else
			{
				for (int i=0; i<toolnames.length; i++)
				{
					remove(controller_buttons[i]);
				}
				// Hidden mode shows only the current button and the choice, laid out in a flow.
				setLayout(new FlowLayout());
				add(current_controller_button);
				add(controller_choice);
			}
			pack();
		}
		else
		{
			for (int i=0; i<controller_menuitems.length; i++)
			{
				if (controller_menuitems[i].equals(source))
				{
					// Clicking the checked item of the current tool unchecks it, so its state is
					// set back to true and selectTool is not called.
					if (i == current_tool)
					{
						controller_menuitems[i].setState(true);
					}
					else
					{
						// alter the selected tool based on the user choice
						selectTool(i);
					}
				}
			}
		}
	} // end itemStateChanged()
	
	public void windowActivated(WindowEvent e)
	{}
	public void windowClosed(WindowEvent e)
	{}
	public void windowClosing(WindowEvent e)
	{
		// Closing the controller ends the whole program, open network windows included.
		System.exit(0);
	}
	public void windowOpened(WindowEvent e)
	{}
	public void windowDeactivated(WindowEvent e)
	{}
	public void windowDeiconified(WindowEvent e)
	{
		// Restores every open network window when the controller is restored.
		for (int i=0; i<network_count; i++)
		{
			if (networks[i] != null)
			{
				networks[i].unhide_net();
			}
		}
	} // end windowDeiconified()
	public void windowIconified(WindowEvent e)
	{
		for (int i=0; i<network_count; i++)
		{
			if (networks[i] != null && networks[i].isVisible())
			{
				// Forwards a synthetic iconify event to each visible network window, so they go
				// down with the controller.
				networks[i].windowIconified(new WindowEvent(this, WindowEvent.WINDOW_ICONIFIED));
			}
		}
	} // end windowIconified()
	
	/**
	 * Dispatches on which registered menu is the source; anything else only logs its action
	 * command.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		
		if (source.equals(file_menu))
		{
			processGUIControllerFileMenuSelections(e);
		}
		else if (source.equals(file_open_menu))
		{
			processGUIControllerFileOpenMenuSelections(e);
		}
		else if (source.equals(nets_menu))
		{
			processGUIControllerNetsMenuSelections(e);
		}
		else if (source.equals(help_menu))
		{
			processGUIControllerHelpMenuSelections(e);
		}
		else
		{
			GIDEN.out.println("Unknown source (label = "+e.getActionCommand()+")");
		}
	} // end actionPerformed()
	
	//---- Used in actionPerformed() ----
	private void processGUIControllerHelpMenuSelections(ActionEvent e)
	{
		String s = e.getActionCommand();
		
		if (s.equals(GIDEN_HELP))
		{
			// The help window is made once and reused. With bounds x=20 and width 300 it opens at
			// x=320, next to the controller.
			if (HelpWindow == null)
			{
				Rectangle bound = getBounds();
				Point start = new Point();
				start.x = bound.x + bound.width;
				start.y = bound.y;
				HelpWindow = new GdnHtmlWindow("GidenHelp.html", "GIDEN Help", start, 400, 400);
			}
			
			HelpWindow.makeVisible(true);
		}
		else if (s.equals(GIDEN_ABOUT))
		{
			new GUIAboutGIDEN(this);
		}
		else if (s.equals(GIDEN_SYSTEM_INFORMATION))
		{
			new GUISystemInfoDialog(this);
		}
	} // end processGUIControllerHelpMenuSelections()
	
	//---- Used in actionPerformed() ----
	private void processGUIControllerNetsMenuSelections(ActionEvent e)
	{
		String s = e.getActionCommand();
		
		// A Nets menu label equals a window's network name, so the first live window with that
		// name is activated and shown.
		for (int i=0; i<network_count; i++)
		{
			if (networks[i] != null && networks[i].getNetworkName().equals(s))
			{
				networks[i].windowActivated(new WindowEvent(this, WindowEvent.WINDOW_ACTIVATED));
				networks[i].unhide_net();
				break;
			}
		}
	} // end ProcessGUIControllerNetsMenuSelections()

	/**
	 * Returns the window just made, because createSolverWindow always fills
	 * networks[network_count] and then increments the count.
	 */
	public GUINetworkWindow createSolverWindowDsd(
			String filename,
			GUINetwork network
	)
	{
		createSolverWindow(filename, network);
		return networks[network_count-1];
	} // end createSolverWindowDsd()

	private void createSolverWindow(
			String filename,
			GUINetwork network
	)
	{
		// create the solvers
		createSolverWindow(filename, null, network);
	} // end createSolverWindow()
	private void createSolverWindow(
			String filename,
			File file,
			GUINetwork network
	)
	{
		String path;
		if ( file != null )
		{
			// Windows opened from a file get that file's folder plus a slash; bundled or new
			// networks get ./networks/.
			path = new String( file.getParent() + "/" );
		}
		else
		{
			path = new String( "./networks/" );
		}
		
		// The first item re-enables Print and the Nets menu, which start or become disabled when
		// the menu is empty.
		if (nets_menu.getItemCount() == 0)
		{
			print_mi.setEnabled(true);
			nets_menu.setEnabled(true);
		}
		
		// The filename must be registered before its names are read from the name manager.
		nwnm.registerFilename(filename);
		String netname = nwnm.getLatestNetname(filename);
		String windowname = nwnm.getLatestWindowname(filename);
		
		MenuItem mi = new MenuItem(netname);
		insertItemIntoNetsMenu(mi);
		
		// When count reaches capacity, such as 10 of 10, the array grows to 20 before the new slot
		// is written.
		if (networks.length <= network_count)
		{
			networks = resizeGUINetworkWindowArray(networks);
		}
		
		networks[network_count] = new GUISolver(
				this, file, path, filename, netname, windowname, mi, network
		);
		// The window is shown before network_count is incremented, so it is not yet in the
		// broadcast loops.
		networks[network_count].setVisible(true);
		network_count++;
	} // end createSolverWindow()

	//---- Used in actionPerformed() ----
		private void processGUIControllerFileOpenMenuSelections(ActionEvent e)
	{
		String command = e.getActionCommand();
		// A label such as "Maximum Flow 1" becomes "Maximum Flow 1.gdn", loaded from gidenNETS/
		// next to this class.
		String filename = new String(command+".gdn");

		InputStream is = getClass().getResourceAsStream("gidenNETS/"+filename);
		// A missing resource is logged and no window is created.
		if (is == null)
		{
			GIDEN.out.println("Error reading network ("+filename+").");
			return;
		}
		InputStreamReader inputstream_reader = new InputStreamReader(is);
	
		GUINetworkReader gnr = new GUINetworkReader();
		GUINetwork new_network = gnr.readGUINetwork(inputstream_reader);
		
		// create the solver sub-window
		createSolverWindow(filename, new_network);
	} // end processGUIControllerFileOpenMenuSelections()
	
	//---- Used in actionPerformed() ----
	private void processGUIControllerFileMenuSelections(ActionEvent e)
	{
		String s = e.getActionCommand();
		
		if (s.equals(GIDEN_QUIT))
		{
			System.exit(0);
		}
		else if (s.equals(GIDEN_PRINT_NETWORKS))
		{
			// getPrintJob returns null when the user cancels the print dialog, and then nothing is
			// printed.
			PrintJob pj = getToolkit().getPrintJob(this, GIDEN_PRINT_NETWORKS, null);
			if (pj != null)
			{
				Graphics g;
				
				for (int i=0; i<network_count; i++)
				{
					if (networks[i] == null)
					{
						continue;
					}
					
					// Each window is printed on its own page obtained from the print job; only
					// visible windows are drawn.
					g = pj.getGraphics();
					if (g != null && networks[i].isVisible())
					{
						// Half-inch margins: at 96 dpi the origin moves by 48 pixels. A page of
						// 612x792 leaves 516x696, so a 1000x600 window gets scale min(0.516, 1.16)
						// = 0.516.
						int res = getToolkit().getScreenResolution();
						g.translate((int)(0.5*res),(int)(0.5*res));
						Dimension page = pj.getPageDimension();
						Dimension size = networks[i].getSize();
						int margins = 2*(int)(0.5*res);
						double scale = Math.min((page.width - margins) / (double)size.width,
											(page.height - margins) / (double)size.height);
						if (scale < 1)
						{
							// A window larger than the page is drawn into an image, which is
							// printed scaled down to fit.
							Image image = networks[i].createImage(size.width, size.height);
							Graphics ig = image.getGraphics();
							networks[i].printAll(ig);
							ig.dispose();
							g.drawImage(image, 0, 0, (int)(scale*size.width), (int)(scale*size.height), null);
						}
						else
						{
							// Windows that fit the page are printed directly at full size.
							networks[i].printAll(g);
						}
						g.dispose();
					}
				}
				
				// Sends the collected pages to the printer.
				pj.end();
			}
		}
		else if (s.equals(GIDEN_OPEN_NETWORK))
		{
			// opens an existing network
			
			FileDialog fd = new FileDialog(this, "Open GIDEN Network...", FileDialog.LOAD);
			fd.setFilenameFilter(new EndsWithFilter(".gdn"));
			fd.setDirectory("..\\networks");
			fd.show();
			
			// getFile returns null when the dialog is cancelled.
			if (fd.getFile() != null)
			{
				String filename = fd.getFile();
				// The window is created around the empty network first, and readFile then fills
				// that same network object.
				GdnNetworkReaderV3 gnr = new GdnNetworkReaderV3(fd.getDirectory(), filename);

				if (gnr.getFileValid())
				{
					GUINetwork new_network = new GUINetwork();
					// create the solver sub-window
					createSolverWindow(filename, new File(fd.getDirectory(), filename), new_network);

					gnr.readFile(new_network);
				}
				else
				{
					// Otherwise the file is parsed with GUINetworkReader, after adding ".gdn" if
					// the chosen name lacks it.
					if (!filename.toLowerCase().endsWith(".gdn"))
					{
						filename = new String( filename + ".gdn" );
					}
					File file = new File(fd.getDirectory(), filename);
					
					// A missing file is logged and no window is created.
					if (!file.exists())
					{
						GIDEN.out.println("Could not open file \""+filename+"\"");
						return;
					}
					
					try
					{
						
						// FileReader throws FileNotFoundException if the file cannot be opened;
						// the catch below only logs it.
						java.io.FileReader file_reader = new java.io.FileReader(file);
						
						GUINetworkReader gnr2 = new GUINetworkReader();
						
						GUINetwork new_network = gnr2.readGUINetwork(file_reader);

						// create the solver sub-window
						createSolverWindow(filename, file, new_network);
					}
					catch (java.io.FileNotFoundException fnfe)
					{
						GIDEN.out.println(fnfe);
					}	
				}	
			}
		} // end GIDEN_OPEN_NETWORK
		else if (s.equals(GIDEN_NEW_NETWORK))
		{
			// create the solver sub-window
			createSolverWindow(new String(""), new GUINetwork());
		}
	} // end processGUIControllerFileMenuSelections()
} // end GUIController
