package giden.CORE;

import java.util.Vector;

/**
 * A two-level menu tree of problems and the solvers listed under each. Every solver label is both
 * the menu text and the name CreateSolver is asked for. Subclasses fill the tree in CreateMenu.
 */
public class SolverMenuBase
{

  /**
   * One entry per problem: its name, and the solver labels added after it.
   */
  private Vector ProblemNames;
  private Vector ProblemSolvers;

  public SolverMenuBase()
  {
    ProblemNames = new Vector();
    ProblemSolvers = new Vector();
  }

  /**
   * Starts a new problem; the solvers added next are listed under it.
   */
  protected void AddProblem(String ProblemName)
  {
    ProblemNames.addElement(ProblemName);
    ProblemSolvers.addElement(new Vector());
  }

  /**
   * Adds a solver label under the last problem added.
   */
  protected void AddSolver(String SolverName)
  {
    ((Vector) ProblemSolvers.lastElement()).addElement(SolverName);
  }

  public void CreateMenu()
  {
  }

  /**
   * Returns null: the base lists no solvers.
   */
  public ExecBase CreateSolver(String SolverName, SolverServices Services,
    GUISolver Solver)
  {
    return (null);
  }

  public int GetProblemCount()
  {
    return (ProblemNames.size());
  }

  public String GetProblemName(int Problem)
  {
    return ((String) ProblemNames.elementAt(Problem));
  }

  public int GetSolverCount(int Problem)
  {
    return (((Vector) ProblemSolvers.elementAt(Problem)).size());
  }

  public String GetSolverName(int Problem, int Solver)
  {
    return ((String) ((Vector) ProblemSolvers.elementAt(Problem)).elementAt(Solver));
  }

}
