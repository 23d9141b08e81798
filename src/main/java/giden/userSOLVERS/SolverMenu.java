package giden.userSOLVERS;

import giden.CORE.ExecBase;
import giden.CORE.GUISolver;
import giden.CORE.SolverMenuBase;
import giden.CORE.SolverServices;

/**
 * The menu of user-written solvers. Add a problem and its solvers in CreateMenu, and build each
 * solver by its label in CreateSolver, as giden.contrib.ContribSolverMenu does.
 */
public class SolverMenu extends SolverMenuBase
{

  public SolverMenu()
  {
    CreateMenu();
  }

  /**
   * No user solvers yet.
   */
  public void CreateMenu()
  {
  }

  /**
   * Returns null if the name matches no solver.
   */
  public ExecBase CreateSolver(String SolverName, SolverServices services,
    GUISolver solver)
  {
    return (null);
  }

}
