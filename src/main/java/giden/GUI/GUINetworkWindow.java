package giden.GUI;

import giden.CORE.GUINetwork;
import giden.CORE.SolverMenuBase;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A window showing one network: the draw canvas, the status line, the set swatches and, in
 * solver mode, the animation control and the pseudo-code window. Every window the controller
 * makes is a GUISolver, which adds the solver thread on top of this class.
 */
public class GUINetworkWindow extends Frame implements ActionListener,
		ItemListener, WindowListener
{
	//----------------------------------------------------------------
	// Variables
	//----------------------------------------------------------------

	// the network and its drawing (read by CORE through a GUISolver reference)
	public GUINetwork UiNet;
	public GUIDrawCanvas draw_canvas;
	public GUIAnimationControl animation_control;

	protected GUIController parent;
	// pseudo-code window of the running solver, null when there is none
	protected Frame PCwindow;

	// the file this network is saved to; filename is "" for a new network
	protected File netfile;
	protected String dirname;
	protected String filename;
	protected long modtime;
	// this window's item in the controller's Nets menu
	protected MenuItem parent_mi;
	private String netname;

	// data fields: the first node array is "Node ID", the first edge arrays are "Edge ID" and
	// "Euclidean Length", in the network's order
	protected int node_array_count = 0;
	protected CheckboxMenuItem node_arrays[] = new CheckboxMenuItem[0];
	protected int edge_array_count = 0;
	protected CheckboxMenuItem edge_arrays[] = new CheckboxMenuItem[0];
	private String shown_node_field = GUINetwork.NodeIdString;
	private String shown_edge_field = GUINetwork.EdgeIdString;

	// animation mode (the go button label) and the last animation button pressed
	private String animation_mode = "";
	private String action_mode = "";

	// status line
	private GUIStatusLinePanel status_panel;
	private GUIStatusLineInfo status_info;
	private TextField status_input = null;
	private Panel swatch_panel;

	// pseudo-code window contents
	private List pc_list;
	private String pc_labels[];
	private int pc_line = -1;

	// menus
	private Menu file_menu;
	private Menu edit_menu;
	private Menu node_menu;
	private Menu edge_menu;
	private Menu options_menu;
	private Menu solvers_menu;
	private Menu contrib_menu;
	private Menu user_menu;

	// menu items
	protected MenuItem save_mi;
	private MenuItem paste_mi;
	private CheckboxMenuItem directed_mi;
	private CheckboxMenuItem show_grid_mi;
	private CheckboxMenuItem snap_grid_mi;
	private CheckboxMenuItem details_mi;

	// each new window is placed a little below and right of the last one
	private static int window_offset = 0;

	// menu item strings
	public static final String SAVE = "Save";
	public static final String SAVE_CSV = "Save CSV...";
	public static final String CLOSE = "Close";
	public static final String COPY = "Copy";
	public static final String CUT = "Cut";
	public static final String PASTE = "Paste";
	public static final String NEW_NODE_FIELD = "New Node Data Field...";
	public static final String NEW_EDGE_FIELD = "New Edge Data Field...";

	// built-in solvers, by problem; the labels are the names SolverThread.ProcessEvent knows
	private static final String problems[] = {
			"Spanning Tree", "Shortest Path", "Maximum Flow", "Minimum-Cost Flow"
	};
	private static final String solvers[][] = {
			{ "Prim", "Kruskal" },
			{ "Dijkstra", "FIFO Label Correcting" },
			{ "Generic Augmenting Path", "Shortest Augmenting Path", "Pre-Flow Push" },
			{ "Capacity Scaling", "Successive Shortest Path", "Cycle Canceling",
			  "Network Simplex", "Out-of-Kilter" }
	};


	// ------- CONSTRUCTOR

	/**
	 * UiNet.GUI is still null here (GUISolver sets it after this constructor), so nothing in
	 * here may create nodes or edges through UiNet or call PutDirected.
	 */
	public GUINetworkWindow(
			GUIController parent,
			File netfile,
			String dirname,
			String filename,
			String netname,
			String windowname,
			MenuItem parent_mi,
			GUINetwork uiNet
	)
	{
		super(windowname);

		this.parent = parent;
		this.netfile = netfile;
		this.dirname = dirname;
		this.filename = filename;
		this.netname = netname;
		this.parent_mi = parent_mi;
		UiNet = uiNet;
		if (netfile != null)
		{
			modtime = netfile.lastModified();
		}

		addWindowListener(this);
		setIconImage(parent.getIconImage());
		setLayout(new BorderLayout());

		// the canvas draws what a reader already put into the network
		draw_canvas = new GUIDrawCanvas(this, parent);
		add("Center", draw_canvas);
		draw_canvas.showNetwork();
		draw_canvas.setTool(parent.getCurrentTool());

		// south: set swatches, animation control and status line
		Panel south = new Panel(new BorderLayout());

		swatch_panel = new Panel(new GridLayout(0, 4, 5, 1));
		south.add("North", swatch_panel);

		// the control calls setAnimationMode while it is built, before the field is set
		animation_control = new GUIAnimationControl(this);
		animation_control.setVisible(false);
		south.add("Center", animation_control);

		status_panel = new GUIStatusLinePanel();
		status_info = new GUIStatusLineInfo("");
		status_info.setHeight(22);
		status_panel.add(status_info);
		south.add("South", status_panel);

		add("South", south);

		setMenuBar(setupNetworkWindowMenuBar());
		updateDataFieldMenus();

		// a network read from a file keeps its edges' direction
		boolean directed = UiNet.GetDirected();
		GUIEdge edge = UiNet.GetEdgeListIter().GetFirstEdge();
		if (edge != null)
		{
			directed = edge.GetInfo().directed;
		}
		directed_mi.setState(directed);
		draw_canvas.setDirected(directed);

		updateGrid();

		Rectangle bound = parent.getBounds();
		setBounds(bound.x + window_offset, bound.y + bound.height + window_offset, 600, 520);
		window_offset = (window_offset + 20) % 200;
	} // end Constructor


	//----------------------------------------------------------------
	// Menus
	//----------------------------------------------------------------

	private MenuBar setupNetworkWindowMenuBar()
	{
		MenuBar mb = new MenuBar();

		file_menu = new Menu("File");
		save_mi = new MenuItem(SAVE);
		file_menu.add(save_mi);
		file_menu.add(new MenuItem(SAVE_CSV));
		file_menu.add("-");
		file_menu.add(new MenuItem(CLOSE));
		file_menu.addActionListener(this);
		mb.add(file_menu);

		edit_menu = new Menu("Edit");
		edit_menu.add(new MenuItem(CUT));
		edit_menu.add(new MenuItem(COPY));
		paste_mi = new MenuItem(PASTE);
		paste_mi.setEnabled(!parent.isClipboardEmpty());
		edit_menu.add(paste_mi);
		edit_menu.addActionListener(this);
		mb.add(edit_menu);

		// the data field items are added by updateDataFieldMenus
		node_menu = new Menu("Nodes");
		node_menu.addActionListener(this);
		mb.add(node_menu);

		edge_menu = new Menu("Edges");
		edge_menu.addActionListener(this);
		mb.add(edge_menu);

		options_menu = new Menu("Options");
		directed_mi = addCheckbox(options_menu, "Directed", false);
		options_menu.add("-");
		show_grid_mi = addCheckbox(options_menu, "Show Grid", false);
		snap_grid_mi = addCheckbox(options_menu, "Snap to Grid", false);
		options_menu.add("-");
		// detailed animation: the go button offers " Step " instead of " Trace "
		details_mi = addCheckbox(options_menu, "Animation Details", false);
		mb.add(options_menu);

		// an item's event reaches its problem menu, with the solver label as command
		solvers_menu = new Menu("Solvers");
		for (int i=0; i<problems.length; i++)
		{
			Menu problem_menu = new Menu(problems[i]);
			for (int j=0; j<solvers[i].length; j++)
			{
				problem_menu.add(new MenuItem(solvers[i][j]));
			}
			problem_menu.addActionListener(this);
			solvers_menu.add(problem_menu);
		}
		mb.add(solvers_menu);

		contrib_menu = buildSolverMenu("Contributed", GetContribSolverMenu());
		if (contrib_menu != null)
		{
			mb.add(contrib_menu);
		}
		user_menu = buildSolverMenu("User Solvers", GetSolverMenu());
		if (user_menu != null)
		{
			mb.add(user_menu);
		}

		return mb;
	} // end setupNetworkWindowMenuBar()

	// builds a menu of problems and their solvers, or null when the tree is empty
	private Menu buildSolverMenu(String name, SolverMenuBase tree)
	{
		if (tree == null || tree.GetProblemCount() == 0)
		{
			return null;
		}

		Menu menu = new Menu(name);
		for (int p=0; p<tree.GetProblemCount(); p++)
		{
			Menu problem_menu = new Menu(tree.GetProblemName(p));
			for (int s=0; s<tree.GetSolverCount(p); s++)
			{
				problem_menu.add(new MenuItem(tree.GetSolverName(p, s)));
			}
			problem_menu.addActionListener(this);
			menu.add(problem_menu);
		}
		return menu;
	} // end buildSolverMenu()

	/**
	 * Rebuilds the node and edge data field items from the network's arrays, in the network's
	 * order. Called when the window is made and after a file is read into it.
	 */
	public void updateDataFieldMenus()
	{
		node_arrays = buildDataFieldMenu(node_menu, NEW_NODE_FIELD, true, shown_node_field);
		node_array_count = node_arrays.length;
		if (!contains(node_arrays, shown_node_field))
		{
			showNodeDataField(GUINetwork.NodeIdString);
		}

		edge_arrays = buildDataFieldMenu(edge_menu, NEW_EDGE_FIELD, false, shown_edge_field);
		edge_array_count = edge_arrays.length;
		if (!contains(edge_arrays, shown_edge_field))
		{
			showEdgeDataField(GUINetwork.EdgeIdString);
		}
	} // end updateDataFieldMenus()

	// the new field item, then an item for each node (or edge) array, the shown one checked
	private CheckboxMenuItem[] buildDataFieldMenu(Menu menu, String new_field, boolean node, String shown)
	{
		menu.removeAll();
		menu.add(new MenuItem(new_field));
		menu.add("-");
		java.util.Vector items = new java.util.Vector();
		String name = (node ? UiNet.GetFirstNodeArrayName() : UiNet.GetFirstEdgeArrayName());
		while (name != null)
		{
			items.addElement(addCheckbox(menu, name, name.equals(shown)));
			name = (node ? UiNet.GetNextNodeArrayName() : UiNet.GetNextEdgeArrayName());
		}
		CheckboxMenuItem array[] = new CheckboxMenuItem[items.size()];
		items.copyInto(array);
		return array;
	}

	private CheckboxMenuItem addCheckbox(Menu menu, String label, boolean state)
	{
		CheckboxMenuItem item = new CheckboxMenuItem(label, state);
		item.addItemListener(this);
		menu.add(item);
		return item;
	}

	private static boolean contains(MenuItem items[], String label)
	{
		for (int i=0; i<items.length; i++)
		{
			if (items[i].getLabel().equals(label))
			{
				return true;
			}
		}
		return false;
	}

	// the labels show this node array; its item is the only one checked
	private void showNodeDataField(String name)
	{
		shown_node_field = name;
		check(node_arrays, name);
		draw_canvas.showNodeDataField(name);
	}

	private void showEdgeDataField(String name)
	{
		shown_edge_field = name;
		check(edge_arrays, name);
		draw_canvas.showEdgeDataField(name);
	}

	private static void check(CheckboxMenuItem items[], String label)
	{
		for (int i=0; i<items.length; i++)
		{
			items[i].setState(items[i].getLabel().equals(label));
		}
	}

	private String[] getLabels(MenuItem items[], int count)
	{
		String labels[] = new String[count];
		for (int i=0; i<count; i++)
		{
			labels[i] = items[i].getLabel();
		}
		return labels;
	}

	// called by GUINewDataFieldDialog on OK
	public void createNodeDataField(String name, Object fill)
	{
		UiNet.CreateNodeArray(name).Fill(fill);
		updateDataFieldMenus();
		showNodeDataField(name);
	}

	public void createEdgeDataField(String name, Object fill)
	{
		UiNet.CreateEdgeArray(name).Fill(fill);
		updateDataFieldMenus();
		showEdgeDataField(name);
	}

	// grid: visible = drawn, enabled = snapping
	private void updateGrid()
	{
		draw_canvas.canvas_grid.setVisible(show_grid_mi.getState());
		draw_canvas.canvas_grid.setEnabled(snap_grid_mi.getState());
		draw_canvas.repaint();
	}

	private boolean isSolverMenu(Object menu)
	{
		return menu != null && (menu.equals(solvers_menu) || menu.equals(contrib_menu)
				|| menu.equals(user_menu));
	}

	// editing and solver menus are usable only in network mode
	private void enableNetworkMenus(boolean enable)
	{
		edit_menu.setEnabled(enable);
		node_menu.setEnabled(enable);
		edge_menu.setEnabled(enable);
		directed_mi.setEnabled(enable);
		solvers_menu.setEnabled(enable);
		if (contrib_menu != null)
		{
			contrib_menu.setEnabled(enable);
		}
		if (user_menu != null)
		{
			user_menu.setEnabled(enable);
		}
	}


	//----------------------------------------------------------------
	// Called by the controller
	//----------------------------------------------------------------

	public void updateNameRelatedInfo(String netname, String windowname, MenuItem mi)
	{
		this.netname = netname;
		parent_mi = mi;
		setTitle(windowname);
	}

	public String getNetworkName()
	{
		return netname;
	}

	public void updateTool(int tool)
	{
		draw_canvas.setTool(tool);
	}

	public void enableEditModeMenu(String edit_type)
	{
		for (int i=0; i<edit_menu.getItemCount(); i++)
		{
			if (edit_menu.getItem(i).getLabel().equals(edit_type))
			{
				edit_menu.getItem(i).setEnabled(true);
			}
		}
	}

	public void disableEditModeMenu(String edit_type)
	{
		for (int i=0; i<edit_menu.getItemCount(); i++)
		{
			if (edit_menu.getItem(i).getLabel().equals(edit_type))
			{
				edit_menu.getItem(i).setEnabled(false);
			}
		}
	}

	public void unhide_net()
	{
		setVisible(true);
		if (PCwindow != null)
		{
			PCwindow.setVisible(true);
		}
	}


	//----------------------------------------------------------------
	// Save and close
	//----------------------------------------------------------------

	/**
	 * Writes the network in the 2.0a format to the window's file. A new or bundled network has no
	 * file yet, and a CSV file is not one for this format, so a file dialog asks for one; a new
	 * name is passed on to the controller.
	 */
	private void saveNetwork()
	{
		String lastfn = filename;
		String lastdn = dirname;

		if (netfile == null || !filename.toLowerCase().endsWith(".gdn"))
		{
			FileDialog fd = new FileDialog(this, "Save GIDEN Network...", FileDialog.SAVE);
			fd.setFilenameFilter(new EndsWithFilter(".gdn"));
			fd.setDirectory("./networks");
			fd.setVisible(true);

			if (fd.getFile() == null || fd.getFile().equals(""))
			{
				return;
			}
			filename = fd.getFile();
			if (!filename.toLowerCase().endsWith(".gdn"))
			{
				filename = filename + ".gdn";
			}
			dirname = fd.getDirectory();
		}

		File file = new File(dirname, filename);
		// A file that could not be written is reported, and the previous names are restored.
		if (!new GUINetworkWriter().writeGUINetwork(file.getPath(), UiNet))
		{
			notifyOfSolverNotice("Cannot save the network to: \"" + file.getPath() + "\"");
			filename = lastfn;
			dirname = lastdn;
			return;
		}

		if (!filename.equals(lastfn))
		{
			parent.registerFileameChange(this, parent_mi, lastfn, filename);
		}

		netfile = file;
		modtime = netfile.lastModified();
	} // end saveNetwork()

	private void closeWindow()
	{
		parent.closeGUINetworkWindow(this, parent_mi, filename);
		if (PCwindow != null)
		{
			PCwindow.dispose();
			PCwindow = null;
		}
		dispose();
	}


	//----------------------------------------------------------------
	// Solver mode
	//----------------------------------------------------------------

	/**
	 * Called from the solver thread before the solver is set up. The animation control and the
	 * pseudo-code window stay locked until notifyOfSolverStart.
	 */
	public void setupSolverMode(String solver)
	{
		// the solver reads the direction from the network, which a reader could not set
		if (UiNet.GetDirected() != directed_mi.getState())
		{
			UiNet.PutDirected(directed_mi.getState());
		}

		enableNetworkMenus(false);
		draw_canvas.setSolverMode(true);

		action_mode = "";
		animation_control.setEnabled(false);
		animation_control.setVisible(true);
		if (PCwindow != null)
		{
			PCwindow.setEnabled(false);
		}
		validate();
	}

	public void setupNetworkMode()
	{
		draw_canvas.setSolverMode(false);
		enableNetworkMenus(true);

		animation_control.setVisible(false);
		showSetSwatches(null, null);

		if (PCwindow != null)
		{
			PCwindow.dispose();
			PCwindow = null;
		}
		validate();
	}

	public void notifyOfSolverStart()
	{
		animation_control.setEnabled(true);
		if (PCwindow != null)
		{
			PCwindow.setEnabled(true);
		}
	}

	// the solver is done: only Reset (run again) and Exit are left
	public void notifyOfSolverFinish()
	{
		animation_control.enableReset();
		if (PCwindow != null)
		{
			PCwindow.setEnabled(false);
		}
	}

	public void notifyOfSolverWarning(String message)
	{
		new GUIModalMessageDialog(this, GUIModalMessageDialog.WARNING, message);
	}

	public void notifyOfSolverError(String message)
	{
		new GUIModalMessageDialog(this, GUIModalMessageDialog.ERROR, message);
	}

	public void notifyOfSolverNotice(String message)
	{
		new GUIModalMessageDialog(this, GUIModalMessageDialog.NOTICE, message);
	}

	public void setDirected(boolean directed)
	{
		directed_mi.setState(directed);
		draw_canvas.setDirected(directed);
	}

	/**
	 * Shows the solver's animation and final set swatches; null for none.
	 */
	public void showSetSwatches(GUISetSwatch animation[], GUISetSwatch fin[])
	{
		swatch_panel.removeAll();
		for (int i=0; animation != null && i<animation.length; i++)
		{
			swatch_panel.add(animation[i]);
		}
		for (int i=0; fin != null && i<fin.length; i++)
		{
			swatch_panel.add(fin[i]);
		}
		validate();
		swatch_panel.repaint();
	}

	// the canvas reports solver mode clicks here; GUISolver handles them
	public void registerSolverModeMouseSelection(Object selection, int modifiers)
	{
	}

	// the solver thread waits for this label
	protected void solverSelected(String label)
	{
	}

	protected SolverMenuBase GetSolverMenu()
	{
		return null;
	}

	protected SolverMenuBase GetContribSolverMenu()
	{
		return null;
	}

	public String getAnimationMode()
	{
		return animation_mode;
	}

	// set by the animation control whenever its go button changes
	void setAnimationMode(String mode)
	{
		animation_mode = mode;
	}

	// the last animation or " Next " button pressed
	String getActionMode()
	{
		return action_mode;
	}


	//----------------------------------------------------------------
	// Status line
	//----------------------------------------------------------------

	public void showStatusLine(String message)
	{
		status_info.setText(message);
		status_panel.validate();
	}

	public void clearStatusLine()
	{
		if (status_input != null)
		{
			status_panel.remove(status_input);
			status_input = null;
			validate();
		}
		showStatusLine("");
	}

	/**
	 * The text typed into the field comes back as an ActionEvent whose command is the text.
	 */
	protected void getStatusLineTextInput(String prompt, String default_text)
	{
		clearStatusLine();
		status_input = new TextField(default_text, 20);
		status_input.addActionListener(this);
		status_panel.add(status_input);
		validate();
		showStatusLine(prompt);
		status_input.requestFocus();
	}

	protected void getNodeSelection(String prompt)
	{
		showStatusLine(prompt);
	}

	protected void getEdgeSelection(String prompt)
	{
		showStatusLine(prompt);
	}


	//----------------------------------------------------------------
	// Pseudo-code window
	//----------------------------------------------------------------

	/**
	 * Loads the classpath resource path (lines "label<TAB>text", or text without a label) into a
	 * new pseudo-code window. A missing resource leaves no window.
	 */
	protected void setupSolverInfo(String path)
	{
		if (PCwindow != null)
		{
			PCwindow.dispose();
			PCwindow = null;
		}

		InputStream is = getClass().getClassLoader().getResourceAsStream(path);
		if (is == null)
		{
			return;
		}

		pc_list = new List(20, false);
		java.util.Vector labels = new java.util.Vector();
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = in.readLine()) != null)
			{
				int tab = line.indexOf('\t');
				if (tab >= 0)
				{
					labels.addElement(line.substring(0, tab));
					pc_list.add(line.substring(tab+1));
				}
				else
				{
					labels.addElement(null);
					pc_list.add(line);
				}
			}
			in.close();
		}
		catch (IOException ioe)
		{
			GIDEN.err.println(ioe);
		}
		pc_labels = new String[labels.size()];
		labels.copyInto(pc_labels);
		pc_line = -1;
		// a click in the list must not move the highlight
		pc_list.addItemListener(this);

		Button next = new Button(" Next ");
		next.addActionListener(this);
		Panel buttons = new Panel(new FlowLayout());
		buttons.add(next);

		PCwindow = new Frame("Pseudo-Code: " + getTitle());
		PCwindow.add("Center", pc_list);
		PCwindow.add("South", buttons);
		PCwindow.addWindowListener(this);
		PCwindow.pack();
		// wide enough for the longest line, up to 600
		FontMetrics fm = pc_list.getFontMetrics(pc_list.getFont());
		int width = PCwindow.getWidth();
		for (int i=0; i<pc_list.getItemCount(); i++)
		{
			width = Math.max(width, fm.stringWidth(pc_list.getItem(i)) + 40);
		}
		PCwindow.setSize(Math.min(width, 600), PCwindow.getHeight());
		Rectangle bound = getBounds();
		PCwindow.setLocation(bound.x + bound.width, bound.y);
		PCwindow.setVisible(true);
	} // end setupSolverInfo()

	protected void showPCTextLine(int n)
	{
		showPCTextLine(String.valueOf(n));
	}

	protected void showPCTextLine(String label)
	{
		if (PCwindow == null)
		{
			return;
		}
		for (int i=0; i<pc_labels.length; i++)
		{
			if (label.equals(pc_labels[i]))
			{
				pc_line = i;
				pc_list.select(i);
				pc_list.makeVisible(i);
				return;
			}
		}
	}

	protected void resetPCTextLine()
	{
		if (PCwindow == null)
		{
			return;
		}
		if (pc_line >= 0)
		{
			pc_list.deselect(pc_line);
		}
		pc_line = -1;
	}


	//----------------------------------------------------------------
	// Events
	//----------------------------------------------------------------

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		String s = e.getActionCommand();

		if (source instanceof Button)
		{
			processAnimationButton(s);
		}
		else if (source instanceof TextField)
		{
			// the command is the typed text; GUISolver passes it on
			clearStatusLine();
		}
		else if (source instanceof Menu && isSolverMenu(((Menu)source).getParent()))
		{
			solverSelected(s);
		}
		else if (s.equals(SAVE))
		{
			saveNetwork();
		}
		else if (s.equals(CLOSE))
		{
			closeWindow();
		}
		else if (s.equals(COPY))
		{
			draw_canvas.copySelection(false);
		}
		else if (s.equals(CUT))
		{
			draw_canvas.copySelection(true);
		}
		else if (s.equals(PASTE))
		{
			draw_canvas.pasteClipboard();
		}
		else if (s.equals(NEW_NODE_FIELD))
		{
			new GUINewDataFieldDialog(this, getLabels(node_arrays, node_array_count),
					GUINewDataFieldDialog.NODE_ARRAY_DATA_FIELD);
		}
		else if (s.equals(NEW_EDGE_FIELD))
		{
			new GUINewDataFieldDialog(this, getLabels(edge_arrays, edge_array_count),
					GUINewDataFieldDialog.EDGE_ARRAY_DATA_FIELD);
		}
		// "Save CSV..." is handled by GUISolver
	} // end actionPerformed()

	/**
	 * A go button or " Next " locks the controls until the solver waits for a button again
	 * (GUISolver.WaitForActionButton unlocks them). " Pause " and " Reset " unlock them; " Exit "
	 * is left to GUISolver.
	 */
	private void processAnimationButton(String s)
	{
		if (s.equals(" Trace ") || s.equals(" Step ") || s.equals(" Final ")
		 || s.equals("  Go  ") || s.equals(" Next "))
		{
			action_mode = s;
			animation_control.setEnabled(false);
			if (PCwindow != null)
			{
				PCwindow.setEnabled(false);
			}
		}
		else if (s.equals(" Pause "))
		{
			action_mode = s;
			animation_control.setEnabled(true);
			if (PCwindow != null)
			{
				PCwindow.setEnabled(true);
			}
		}
		else if (s.equals(" Reset "))
		{
			action_mode = s;
			animation_control.executeReset();
			if (PCwindow != null)
			{
				PCwindow.setEnabled(true);
			}
		}
	} // end processAnimationButton()

	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();

		if (source.equals(directed_mi))
		{
			// goes through the network, which calls setDirected back
			UiNet.PutDirected(directed_mi.getState());
		}
		else if (source.equals(show_grid_mi) || source.equals(snap_grid_mi))
		{
			updateGrid();
		}
		else if (source.equals(details_mi))
		{
			animation_control.setAnimationDetail(details_mi.getState());
		}
		else if (source.equals(pc_list))
		{
			if (pc_line >= 0)
			{
				pc_list.select(pc_line);
			}
			else if (pc_list.getSelectedIndex() >= 0)
			{
				pc_list.deselect(pc_list.getSelectedIndex());
			}
		}
		else
		{
			for (int i=0; i<node_array_count; i++)
			{
				if (source.equals(node_arrays[i]))
				{
					showNodeDataField(node_arrays[i].getLabel());
				}
			}
			for (int i=0; i<edge_array_count; i++)
			{
				if (source.equals(edge_arrays[i]))
				{
					showEdgeDataField(edge_arrays[i].getLabel());
				}
			}
		}
	} // end itemStateChanged()

	public void windowActivated(WindowEvent e)
	{
		// the controller's Nets menu brings this window forward
		if (e.getWindow() != this && e.getWindow() != PCwindow)
		{
			if (getState() == Frame.ICONIFIED)
			{
				setState(Frame.NORMAL);
			}
			toFront();
		}
	}
	public void windowClosed(WindowEvent e)
	{}
	public void windowClosing(WindowEvent e)
	{
		if (e.getWindow() == this)
		{
			closeWindow();
		}
		else if (e.getWindow() == PCwindow)
		{
			PCwindow.dispose();
			PCwindow = null;
		}
	}
	public void windowDeactivated(WindowEvent e)
	{}
	public void windowDeiconified(WindowEvent e)
	{}
	/**
	 * Iconifying the controller hides its network windows; unhide_net shows them again.
	 */
	public void windowIconified(WindowEvent e)
	{
		if (e.getWindow() != this && e.getWindow() != PCwindow)
		{
			setVisible(false);
			if (PCwindow != null)
			{
				PCwindow.setVisible(false);
			}
		}
	}
	public void windowOpened(WindowEvent e)
	{}
} // end GUINetworkWindow
