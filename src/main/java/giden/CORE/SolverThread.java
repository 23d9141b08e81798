/*
 * Runs solvers on a background thread driven by named events. The GUI thread posts a string with
 * EventNotify, and run blocks in EventWait until one arrives. ProcessEvent then turns the string
 * into a solver, and ExecuteSolver takes that solver through setup, a pause for an action button,
 * execution, a second pause and shutdown. It repeats this until UserWantsExit becomes nonzero.
 * Waiting and notifying are synchronized on this object and share WaitingForEvent and EventString;
 * during setup and execution the action-button wait times out after the animation step, so
 * animation goes on without a click.
 */
package giden.CORE;

import giden.GRDS.GraphState;
import giden.gidenSOLVERS.CapacityScaling;
import giden.gidenSOLVERS.CycleCanceling;
import giden.gidenSOLVERS.Dijkstra;
import giden.gidenSOLVERS.GenAugPath;
import giden.gidenSOLVERS.Kruskal;
import giden.gidenSOLVERS.LabelCorrect;
import giden.gidenSOLVERS.NetworkSimplex;
import giden.gidenSOLVERS.OutOfKilter;
import giden.gidenSOLVERS.PreFlowPush;
import giden.gidenSOLVERS.Prim;
import giden.gidenSOLVERS.ShortAugPath;
import giden.gidenSOLVERS.SuccShortPath;

public class SolverThread extends Thread
{
	/**
	 * True while a caller is blocked in EventWait; EventNotify delivers an event only while this
	 * is set.
	 */
	boolean 	WaitingForEvent;
	boolean 	Terminate;
	/**
	 * Set before PreSetup and cleared after Execute returns; while true, action-button waits are
	 * timed and UserWantsExit() returns true at once.
	 */
	boolean 	SolverSetupExecute;
	/**
	 * Request counter; any nonzero value ends the ExecuteSolver loop at its next check.
	 */
	int			UserWantsExit;
	String 		EventString;
	String 		SolverName;
	GUISolver	GUI;	// Reference to GUISolver
	ExecBase	Solver;	
	/**
	 * Set when the last action button pressed was Next; the following EventWait then blocks with
	 * no timeout, so stepping halts timed animation.
	 */
	boolean		LastWasPcNext;
	GraphState	GraphSnap;
	/**
	 * A timed wait ends with ContAnim unless this is true on wake-up; ClearEvent and EventWait
	 * reset it to false.
	 */
	boolean		GoToPauseEvent;
	
	SolverThread (GUISolver gui)
	{
		GUI = gui;
		// Clear runs before start so run begins with no pending event and no solver.
		Clear ();
		start ();
	}
	
	void Clear ()
	{
		Terminate = false;
		Solver = null;
		SolverSetupExecute = false;
		UserWantsExit = 0;
		LastWasPcNext = false;
		ClearEvent ();
	}

	void ClearEvent ()
	{
		WaitingForEvent = false;
		GoToPauseEvent = false;
		EventString = null;
	}

	String GetTraceString()   { return GUI.GetTraceString();   }
	String GetFinalString()   { return GUI.GetFinalString();   }
	String GetStepString()    { return GUI.GetStepString();    }
	String GetNextString()    { return GUI.GetNextString();    }
    String GetContinuousAnimationPauseString() { return GUI.GetContinuousAnimationPauseString(); }
	String GetContinuousAnimationGoString() { return GUI.GetContinuousAnimationGoString(); }




	void Message (String str)
	{
		GUI.Message ("SolverThread."+str);
	} 
	
	ExecBase GetSolver() { return Solver; }
	
	////////////////////////////////////////////////////////////////
	public void run()
	////////////////////////////////////////////////////////////////
	{
		Message ("run ==========");
		Message ("run -> Thread Starts");
		Terminate = false;
		
		while (!Terminate)
		ProcessEvent(EventWait ("run"));

		Message ("run -> Thread Exits");
		Message ("run ==========");
	}

	/**
	 * Shuts down the current solver, restores and redraws the networks and counts the request;
	 * Solver must be non-null. Returns true during setup or execution, or from the second request
	 * on; e.g. a first call after Execute returns gives false.
	 */
	boolean UserWantsExit ()
	{
		SolverServices This = (SolverServices) this;
		boolean 	result = false;
		
		Solver.Shutdown ();
		Solver.PostShutdown ();
		This.RestoreNetworks();
		This.DrawNetworks();
		UserWantsExit++;
		
		if (SolverSetupExecute == true)
		result = true;
		
		if (UserWantsExit > 1)
		result = true;
		
		return result;
	}
	
	public void TerminateSolverThread ()
	{
		Terminate = true;
		stop();
		// With no solver running there is nothing to shut down.
		if (Solver != null)
		{
			Solver.Shutdown ();
			Solver.PostShutdown ();
		}
		((SolverServices) this).RemoveUserBases();
		GUI.UiNet.UserInfo = null;
	}

	////////////////////////////////////////////////////////////////
	public synchronized String EventWait (String E)
	////////////////////////////////////////////////////////////////
	{
		// Timeout in milliseconds, where 0 means wait until notified; e.g. during execution with a
		// 500 ms step and no preceding Next, the wait returns ContAnim every half second.
		long t = 0;
        if (LastWasPcNext)
        	t = 0;
        else if (E.equals("WaitForActionButton") && SolverSetupExecute)
		t = GUI.animation_control.getAnimationTimeStep();
	
		return EventWait(E, t);
	}
	////////////////////////////////////////////////////////////////
	public synchronized String EventWait (String E, long t)
	////////////////////////////////////////////////////////////////
	{
		String EWstr = "EventWait("+E+")";

		Message ("EventWait -------------------");
		Message (EWstr+" -> Enter");

		// State left from the previous wait is cleared before the flag is raised.
		ClearEvent ();

		WaitingForEvent = true;
		GoToPauseEvent = false;

		// Loops so that interrupts and spurious wake-ups keep waiting; without a timeout only
		// EventNotify ends the loop.
		while (WaitingForEvent)
		{
			try
			{
				if (t > 0)
				wait(t); else
				wait();
			}
			catch (InterruptedException EE) {}
			
			// Check for toggle of continuous animation
             if (t > 0 && !GoToPauseEvent)
             {
				// With a timeout, any wake-up, whether timed out or notified, ends the wait with
				// ContAnim unless GoToPauseEvent is set.
				EventString = "ContAnim";
				break;
             }
 
		}
		Message (EWstr+" -> Exit");
		return EventString;
	}

	////////////////////////////////////////////////////////////////
	public synchronized boolean EventNotify (String E)
	////////////////////////////////////////////////////////////////
	{
		boolean result = false;
		
		String MStr = "EventNotify("+E+")";
		Message (MStr);

		// An event posted while nobody waits is logged and dropped, and false tells the caller it
		// was not delivered.
		if (WaitingForEvent)
		{
			EventString = E;
			WaitingForEvent = false;
			// Wakes the thread blocked in EventWait on this same monitor.
			notifyAll();
			result = true;
		}
		else
		Message (MStr+" !! Invalid state");
		
		return result;
	}

	////////////////////////////////////////////////////////////////
	public void ProcessEvent (String str)
	////////////////////////////////////////////////////////////////
	{
		// Trapped events are processed here
		
		ExecBase	SolvExec = null;
		String		ps = "ProcessEvent("+str+")";
		Message (ps+" -> Enter");

		SolverServices This = (SolverServices) this;
		// The cast requires this object to be a SolverServices; a new UserIO is built for every
		// event and passed to whichever built-in solver name matches.
		UserIO IO = new UserIO (This, GUI);

		//////////////////////////////

		if (str.equals("Prim"))
		SolvExec = new Prim(IO);

		//////////////////////////////

		if (str.equals("Kruskal"))
		SolvExec = new Kruskal(IO);

		//////////////////////////////

		if (str.equals("Dijkstra"))
		SolvExec = new Dijkstra(IO);

		//////////////////////////////

		if (str.equals("FIFO Label Correcting"))
		SolvExec = new LabelCorrect(IO);

		//////////////////////////////

		if (str.equals("Generic Augmenting Path"))
		SolvExec = new GenAugPath(IO);

		//////////////////////////////

		if (str.equals("Shortest Augmenting Path"))
		SolvExec = new ShortAugPath(IO);

		//////////////////////////////

		if (str.equals("Pre-Flow Push"))
		SolvExec = new PreFlowPush(IO);

		//////////////////////////////

		if (str.equals("Capacity Scaling"))
		SolvExec = new CapacityScaling(IO);

		//////////////////////////////

		if (str.equals("Successive Shortest Path"))
		SolvExec = new SuccShortPath(IO);

		//////////////////////////////

		if (str.equals("Cycle Canceling"))
		SolvExec = new CycleCanceling(IO);

		//////////////////////////////

		if (str.equals("Network Simplex"))
		SolvExec = new NetworkSimplex(IO);

		//////////////////////////////

		if (str.equals("Out-of-Kilter"))
		SolvExec = new OutOfKilter(IO);

		//////////////////////////////

		if (SolvExec != null)
		Message ("SolverThread created "+str);

		// Names not matched above go first to the contributed-solver menu, then to the standard
		// solver menu; the first non-null solver wins, and an unknown name runs nothing.
		if (SolvExec == null)
		{
			SolvExec = GUI.GetContribSolverMenu ().CreateSolver(str, This, GUI);
			if (SolvExec != null)
			Message ("SolverMenu created "+str);
		}

		if (SolvExec == null)
		{
			SolvExec = GUI.GetSolverMenu().CreateSolver(str, This, GUI);
			if (SolvExec != null)
			Message ("SolverMenu created "+str);
		}

		if (SolvExec != null)
		ExecuteSolver (str, SolvExec);

		Message (ps+" -> Exit");
	}
	
	/////////////////////////////////////////////
	public void ExecuteSolver (String ids, ExecBase Exec)
	/////////////////////////////////////////////
	{
		boolean executed = false;
		SolverServices This = (SolverServices) this;
		// Set the current solver
		Solver = Exec;
		GUI.AddSolverMenuInfo();
		Message ("ExecuteSolver."+ids);
		
		GUI.setupSolverMode(ids);

		// Each pass sets up and runs the solver afresh; the loop repeats until UserWantsExit is
		// raised, or ends early when Setup returns false.
		UserWantsExit = 0;		
        while (UserWantsExit == 0)
        {
			 // Bases left from the previous pass are removed before the new solver base is
			 // registered.
			 This.RemoveUserBases ();
			 SolverSetupExecute = true;
			 Solver.PreSetup (GUI.UiNet.Net);
			 This.AddUserBase (Solver.BaseUserInfo);
			 GUI.UiNet.UserInfo = Solver.BaseUserInfo;
			 // A false result leaves the loop before execution and shutdown, and leaves executed
			 // false for the exit message.
			 executed = Solver.Setup (GUI.UiNet.Net);
			 if (executed == false)
			 break;

			 Solver.BaseUserInfo.CreateAnimationButtons ();
			 GUI.notifyOfSolverStart();
			 This.DrawNetworks ();
			 // First pause; it is timed when continuous animation applies, because
			 // SolverSetupExecute is still true here.
			 WaitForActionButton ();

			 if (Solver.Execute())
			 Solver.BaseUserInfo.CreateFinalButtons ();
        	
			 // Cleared before the second pause so that pause waits for a click with no timeout.
			 SolverSetupExecute = false;
			 GUI.notifyOfSolverFinish();
			 This.DrawNetworks ();
			 WaitForActionButton ();

			 // The solver is shut down and the networks restored and redrawn before the next pass
			 // sets up again.
			 Solver.Shutdown ();
			 Solver.PostShutdown ();
			 This.RestoreNetworks();
			 This.DrawNetworks();
        }

        Solver = null;
	   GUI.clearStatusLine();
        GUI.setupNetworkMode();
        
        if (executed)
        Message ("ExecuteSolver Normal exit"); else
        Message ("ExecuteSolver Setup failed");
   
        GUI.UiNet.UserInfo = null;
	}
	////////////////////////////////////////////////////////////////////////
	public String UserTextInput(String question, String initialanswer)
	////////////////////////////////////////////////////////////////////////
	{
		String MStr = "UserTextInput("+question+","+initialanswer+")";
		Message (MStr);
		// The GUI shows the prompt; the answer comes back as the string the GUI passes to
		// EventNotify.
		GUI.UserTextInput(question, initialanswer);
		
		String result = EventWait("UserTextInput");
		
		Message (MStr+" -> "+result);
		
		return result;
	}
	//////////////////////////////////////
	public void WaitForActionButton()
	//////////////////////////////////////
	{
		String MStr = "WaitForActionButton";
		Message (MStr);

		GUI.WaitForActionButton();
		String result = EventWait("WaitForActionButton");

		Message (MStr+" -> "+result);

		// Pressing Next marks step mode, so the next EventWait ignores the animation timeout.
		if (result.equals(GetNextString()))
		LastWasPcNext = true;
		else
		LastWasPcNext = false;
	}

}
