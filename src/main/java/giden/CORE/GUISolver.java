/*
 * Window that runs a user solver and brokers its requests for input. The solver asks for text, a
 * node click, an edge click or an action button, and each request clears every pending wait before
 * setting its own flag. GUI events check that flag, clear it and pass a message string to
 * SolverControl.EventNotify; an event with no matching wait is dropped or reported as a stray or
 * wrong click. Exiting replaces SolverControl with a fresh SolverServices, and the Save CSV
 * command writes the network to a chosen file.
 */
package giden.CORE;

import giden.GUI.EndsWithFilter;
import giden.GUI.GUIController;
import giden.GUI.GUIModalMessageDialog;
import giden.GUI.GUINetworkWindow;
import giden.GUI.GUIOkayCancelQuery;
import giden.contrib.ContribSolverMenu;
import giden.userSOLVERS.SolverMenu;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;


public class GUISolver extends GUINetworkWindow

{

  ////////////////////////////////////////////////////

//vars for user code support

  SolverThread SolverControl;

  /**
   * At most one of these waits is set at a time, because each request calls ClearWaits before
   * setting its own flag.
   */
  boolean WaitingForTextField;

  boolean WaitingForNodeClick;

  boolean WaitingForEdgeClick;

  boolean WaitingForActionButton;

  /**
   * Set just before the matching click event is posted, so the solver can read it while handling
   * that event; ClearWaits resets both to null.
   */
  UiNode ClickedNode;

  UiEdge ClickedEdge;

  /**
   * Both menus are built on first request and reused afterwards.
   */
  ContribSolverMenu ContribMenu;

  SolverMenu UserMenu;



  ////////////////////////////////////////////////////

//  Constructors

  public GUISolver(GUIController gcp, File netfile, String dn, String fn, String abbr, String desc, MenuItem mi, GUINetwork uiNet)

  {

    // Once the window exists, the solver registers with UiNet, gets its own SolverServices control
    // and starts with no pending waits.
    super(gcp, netfile, dn, fn, abbr, desc, mi, uiNet);



    //register this GUISolver in the UiNetwork

    UiNet.PutGuiSolver(this);



    //create the solver thread control class

    SolverControl = new SolverServices( this );



    //call for clearing
    Clear();



  }



  /**
   * Read from the current control, so after TerminateSolverThread this is the new control's
   * solver.
   */
  public ExecBase GetSolver()

  {

    return SolverControl.GetSolver();

  }



  void AddSolverMenuInfo(String filename) {

    setupSolverInfo(filename);

  }



  /**
   * The page name follows the solver's class name: a class a.b.Solver gives a/b/Solver.html, with
   * no leading slash.
   */
  void AddSolverMenuInfo() {

    String s = GetSolver().getClass().getName();

    s = s.replace('.','/');

    s = s+".html";

    setupSolverInfo(s);

  }



  UiNetwork GetUiNet() {

    return UiNet;

  }



  UiNodeInfo GetDefaultUiNodeInfo() {

    return draw_canvas.getDefaultUiNodeInfo();

  }



  UiEdgeInfo GetDefaultUiEdgeInfo() {

    return draw_canvas.getDefaultUiEdgeInfo();

  }



  protected SolverMenu GetSolverMenu()

  {

    if (UserMenu == null) UserMenu = new SolverMenu();

    return UserMenu;

  }



  protected ContribSolverMenu GetContribSolverMenu()

  {

    if (ContribMenu == null) ContribMenu = new ContribSolverMenu();

    return ContribMenu;

  }



  void Clear()

  {

    ClearWaits();

  }



  /**
   * Resets every wait flag and both clicked elements; each input request starts here.
   */
  void ClearWaits()

  {

    WaitingForActionButton = false;

    WaitingForTextField = false;

    WaitingForNodeClick = false;

    WaitingForEdgeClick = false;

    ClickedNode = null;

    ClickedEdge = null;

  }



  // debug message hook, currently silent

  void Message(String s)

  {

  }



  /**
   * The caller name only feeds Message, which does nothing, so in effect this just repaints the
   * canvas.
   */
  void Repaint(String caller)

  {

   Message(

      new StringBuffer()

          .append("GUISolver.Repaint(")

          .append(caller)

          .append(")")

          .toString()

    );

    draw_canvas.repaint();

  }



  ////////////////////////////////////////////////////



  public boolean UserWantsExit() {

    // Stays false unless the control agrees to exit, in which case the solver thread is also
    // stopped.
    boolean answer = false;

    //ask solver thread if it is okay to exit

    if (SolverControl.UserWantsExit()) {

      //kill the solver thread

      answer = true;

      TerminateSolverThread();

    }

    return answer;



  }



  /**
   * After the thread stops, a new SolverServices replaces the old one so a later run starts fresh,
   * and then the status line and network mode are reset.
   */
  public void TerminateSolverThread() {

    SolverControl.TerminateSolverThread();

    //delete it

    SolverControl = new SolverServices( this );

    //clear the status text and clear and verify radion buttons

    clearStatusLine();

    setupNetworkMode();



  }



  /**
   * actionPerformed compares button commands with these strings by equals, so the padding spaces
   * count.
   */
  String GetContinuousAnimationPauseString()

  {

    return " Pause ";

  }



  String GetContinuousAnimationGoString()

  {

    return "  Go  ";

  }



  String GetSolverResetString()

  {

    return " Reset ";

  }



  String GetTraceString()

  {

    return " Trace ";

  }



  String GetFinalString()

  {

    return " Final ";

  }



  String GetStepString()

  {

    return " Step ";

  }



  String GetExitString()

  {

    return " Exit ";

  }



  String GetNextString()

  {

    return " Next ";

  }



  /**
   * The typed text later reaches the solver as the text field's action command, through
   * actionPerformed.
   */
  public void UserTextInput(String prompt, String defaultText)

  {

    ClearWaits();

    WaitingForTextField = true;

    //bring us into an editing mode of the status text fields

    getStatusLineTextInput(prompt, defaultText);

  }



  public void WaitForActionButton()

  {

    ClearWaits();

    WaitingForActionButton = true;

    // If the mode is not Reset and SolverControl.LastWasPcNext is true, the controls are enabled.
    // Otherwise Pause, Go and Reset modes leave them as they are, and any other mode enables them.
    // For example, in Go mode right after a Next both are enabled, while in Reset mode nothing
    // changes.
    if (!getAnimationMode().equals(GetSolverResetString()) 
     && SolverControl.LastWasPcNext)
    {
	animation_control.setEnabled(true);
	if (PCwindow != null) PCwindow.setEnabled(true);
    }
    else
    if (getAnimationMode().equals(GetContinuousAnimationPauseString())
     || getAnimationMode().equals(GetContinuousAnimationGoString())
     || getAnimationMode().equals(GetSolverResetString())
       )
    {
	//nop
    }
    else
    {
	animation_control.setEnabled(true);
	if (PCwindow != null) PCwindow.setEnabled(true);
    }

  }



  /**
   * The answer arrives through registerSolverModeMouseSelection and then NodeClicked.
   */
  public void UserMouseNodeInput(String prompt)

  {

    ClearWaits();

    WaitingForNodeClick = true;

    getNodeSelection(prompt);

  }



  public void UserMouseEdgeInput(String prompt)

  {

    ClearWaits();

    WaitingForEdgeClick = true;

    getEdgeSelection(prompt);

  }



  //registerSolverModeMouseSelection(b, modifiers)

  //  called from the draw_canvas to notify the solver of a node or edge click

  public void registerSolverModeMouseSelection(Object selection, int modifiers)

  {

    //if we aren't looking for a node/edge

    if (!WaitingForNodeClick && !WaitingForEdgeClick)

    {

      // A click with no pending node or edge request sends no event.
      Message("GUISolver -> Stray Node/Edge Click");

      //return, ERROR

      return;

    }



    //if the selection is null

    if (selection == null)

    {

      //if we were waiting for a node click

      if (WaitingForNodeClick)

      {

      	// An empty click is still reported so the solver can react, but the wait flag stays set.
      	SolverControl.EventNotify("Null NodeClick");

      }

      //if we were looking for a edge click

      else if (WaitingForEdgeClick)

      {

      	SolverControl.EventNotify("Null EdgeClick");

      }

      else

      	Message("GUISolver -> Stray Click");

    }

    else  //object selected was not null

    {

      //if we were looking for a node click and we got UiNode class

      if (selection instanceof UiNode)

      {

        if (WaitingForNodeClick)

        {

        	NodeClicked( (UiNode)selection );

        }

        else

        {

      	  // Reached when an edge request is pending but a node was clicked, and the wait stays
      	  // set. A selection of any other type sends nothing.
      	  SolverControl.EventNotify("WrongClick");

        }

      }

      else if (selection instanceof UiEdge)  //what we clicked on is a UiEdge

      {

        if (WaitingForEdgeClick)

        {

		EdgeClicked( (UiEdge)selection );

        }

        else

        {

      	  SolverControl.EventNotify("WrongClick");

        }

      }

    }



  }





  void NodeClicked(UiNode n)

  {

    if (WaitingForNodeClick) {

      // The flag is cleared first, so a second click before the next request counts as stray.
      WaitingForNodeClick = false;

      ClickedNode = n;

      //clear the status bar back to default message

      clearStatusLine();

      ////create an event for the solver thread to proccess

      SolverControl.EventNotify("NodeClick");

    }

  }



  void EdgeClicked(UiEdge e)

  {

    if (WaitingForEdgeClick) {

      WaitingForEdgeClick = false;

      ClickedEdge = e;

      //clear the status bar back to default message

      clearStatusLine();

      ////create an event for the solver thread to proccess

      SolverControl.EventNotify("EdgeClick");

    }

  }



  void ShowPseudoCodeText(int number)

  {

    showPCTextLine(number);

    Message("ShowPseudoCodeText(" + number + ")");

  }



  void ShowPseudoCodeText(String pseudocodeline)

  {

    showPCTextLine(pseudocodeline);

    Message("ShowPseudoCodeText(" + pseudocodeline + ")");

  }



  void ResetPcTextLine()

  {

    resetPCTextLine();

  }



  /////////////////////////////////////////



  public void actionPerformed(ActionEvent e)

  {

    // The window's own handling runs first, and the solver-specific handling follows.
    super.actionPerformed(e);



    Object o = e.getSource();



    if (o instanceof TextField)

    {

      // Text entered when no text request is pending sends no event.
      if (WaitingForTextField)

      {

        WaitingForTextField = false;

        String message = e.getActionCommand();

        SolverControl.EventNotify(message);

      }

    }



     if (o instanceof Button)

     {

       boolean postevent = false;

       String message = e.getActionCommand();



       //if this is the exit command

       if (message.equals(GetExitString()))

       {

 	// If the exit is accepted, the thread is already stopped and no event is sent; if it is
 	// declined, Exit is posted even when no action button was awaited.
 	if (!UserWantsExit())  //not exit

       	{

          postevent = true;

       	}

       }



       //if we are waiting for an action button

       if (WaitingForActionButton)

       {

          // The other buttons count only while an action button is awaited.
          if (message.equals(GetTraceString()))

          {

            postevent = true;

          }

          if (message.equals(GetFinalString()))

          {

            postevent = true;

          }

          if (message.equals(GetStepString()))

          {

            postevent = true;

	  }

          if (message.equals(GetNextString()))

          {

            postevent = true;

	  }

          if (message.equals(GetContinuousAnimationPauseString()))

          {

            // Pause posts no event: it sets the control's pause flag, and the action-button wait
            // stays set.
            SolverControl.GoToPauseEvent = true;

	  }

          if (message.equals(GetContinuousAnimationGoString()))

          {

            postevent = true;

          }

          if (message.equals(GetSolverResetString()))

          {

            postevent = true;

          }

       }



       if (postevent)

       {

          // Clearing the wait means later presses post nothing until the solver waits again, Exit
          // aside.
          WaitingForActionButton = false;

          SolverControl.EventNotify(message);

       }

     }



     // SAVE CSV////////////////////////////

     if ("Save CSV...".equals(e.getActionCommand())) {



       FileDialog fd =

       new FileDialog(this, "Save GIDEN Network...", FileDialog.SAVE);

       // The dialog filters on .gdn, but the saved name is forced to end in .csv: net becomes
       // net.csv, while a.CSV is kept.
       fd.setFilenameFilter(new EndsWithFilter(".gdn"));

       fd.setDirectory("./networks");

       fd.setVisible(true);

       if ( (fd.getFile() == null) || (fd.getFile().equals("")) ) {

         return;

       }



       // The previous names are kept so a cancel, a refused overwrite or a failed write can
       // restore them.
       String lastfn = new String(filename);

       filename = new String(fd.getFile());



       if (!filename.toLowerCase().endsWith(".csv")) {

         filename = new String(filename + ".csv");

       }





       String lastdn = new String(dirname);

       dirname = new String(fd.getDirectory());



       //patch up defaulted path

       if (dirname.equals("./")) {

         // A dialog directory of ./ is replaced by the working directory plus /networks/, or by
         // ./networks/ if user.dir is unset.
         dirname = System.getProperty("user.dir");

         if (dirname == null) {

           dirname = new String("./networks/");

         }

         else {

           dirname = new String(dirname + "/networks/");

         }

       }





       File test = new File(dirname+filename);

       if (test.exists()) {

         if (!test.isFile()) {

           // An existing directory with that name cannot be replaced, so the save stops here.
           new GUIModalMessageDialog(this,

                  GUIModalMessageDialog.NOTICE,

                  "Cannot overwrite directory: \"" +

                  dirname +

                  filename +

                  "\""

           );

         filename = lastfn;

         dirname = lastdn;

         return;

         }

         else {

           GUIOkayCancelQuery q = new GUIOkayCancelQuery(this,

                  "About to overwrite existing file:  \n" +

                  "\"" +

                  dirname +

                  filename +

                  "\""

           );

           if (!q.isOkay()) {

             filename = lastfn;

             dirname = lastdn;

             return;

           }

         }

       }



      //actually do the saving file thing

      GdnNetworkWriterV3 writer = new GdnNetworkWriterV3(dirname,filename);



      //save the network

      boolean saved = writer.writeFile(UiNet);



      // The writer is closed before the result is checked, whether or not the write worked.
      writer.close();



      // A file that could not be written is reported, and the previous names are restored.
      if (!saved) {

        notifyOfSolverNotice("Cannot save the network to: \"" + dirname + filename + "\"");

        filename = lastfn;

        dirname = lastdn;

        return;

      }



      // The parent is told only of a real name change.
      if (!filename.equals(lastfn)) {

        //only register the change if the filename was changed

        parent.registerFileameChange(this, parent_mi, lastfn, filename);

      }



      // check the file

      netfile = test;

      // The saved file becomes the window's file, and its modification time is recorded.
      modtime = netfile.lastModified();



      save_mi.setEnabled(true);



    }



  }



  /**
   * These read the window's node and edge arrays; i must lie in 0..count-1.
   */
  int GetNodeArrayCount()

  {

    return node_array_count;

  }



  String GetNodeArrayName(int i)

  {

    return node_arrays[i].getLabel();

  }



  int GetEdgeArrayCount()

  {

    return edge_array_count;

  }



  String GetEdgeArrayName(int i)

  {

    return edge_arrays[i].getLabel();

  }



  /**
   * A menu choice reaches the solver as an event carrying the chosen string.
   */
  protected void solverSelected(String m)

  {

    SolverControl.EventNotify(m);

  }



  /////////////////////////////////////////////////////



}
