package giden.contrib;

import giden.CORE.ExecBase;
import giden.CORE.GUISolver;
import giden.CORE.SolverMenuBase;
import giden.CORE.SolverServices;
import giden.CORE.UserIO;
import giden.contrib.NU_IEMS_452_W04.BipartiteSolver;
import giden.contrib.NU_IEMS_452_W04.GlobalMinCutSolver;
import giden.contrib.NU_IEMS_452_W04.MaxDemand;
import giden.contrib.NU_IEMS_452_W04.NodeCover;
import giden.contrib.NU_IEMS_452_W04.TspSolverChristo;
import giden.contrib.TSP.TspSolverExhaustive;
import giden.contrib.TSP.TspSolverNearestNeighbor;
import giden.contrib.samples.CallKruskal;
import giden.contrib.samples.DialogSolver;
import giden.contrib.samples.FeatureExample;
import giden.contrib.samples.TestSolver;

/**
 *  Extend SolverMenuBase to provide a list of solvers included in this directory
 *  Note that the name given each solver is a combination of the author's name
 *  and a descriptive keyword list.
 */

public class ContribSolverMenu extends SolverMenuBase {

/**
 * Each label is both the menu text and the key CreateSolver matches exactly. Editing one of these
 * strings changes what the user sees and what gets built.
 */
final String TEST_SOLVER = "Test Solver *";
final String DIALOG_SOLVER = "DialogSolver *";
final String FEATURE_EXAMPLE = "FeatureExample *";
final String CALL_KRUSKAL = "CallKruskal *";
final String TSP_SOLVER_EXHAUSTIVE = "TspSolverExhaustive *";
final String TSP_SOLVER_NEAREST_NEIGHBOR = "TspSolverNearesNeighbor *";
final String TSP_SOLVER_CHRISTO   = "TspChristofides-Doe&Roe";
final String BIPARTITE_SOLVER = "BipartiteMaxCardMatching-Smith&Jones";
final String NODE_COVER = "NodeCover-Brown&Green";
final String MAX_DEMAND = "MaxDemand-Brown&Green";
final String GLOBAL_MIN_CUT = "GlobalMinCut-White&Black";

    public ContribSolverMenu() {
        // The menu tree is built once, when the object is constructed.
        CreateMenu();
    }


/**
 * Construct the tree for the main menu
 */
public void CreateMenu() {
    // Every label passed to AddSolver also needs a matching test in CreateSolver, or choosing it
    // yields a null algorithm.
    AddProblem("Samples");
        AddSolver(TEST_SOLVER);
        AddSolver(DIALOG_SOLVER);
        AddSolver(FEATURE_EXAMPLE);
        AddSolver(CALL_KRUSKAL);
    AddProblem("TSP");
        AddSolver(TSP_SOLVER_EXHAUSTIVE);
        AddSolver(TSP_SOLVER_NEAREST_NEIGHBOR);
    AddProblem("IE452W04");
        AddSolver(TSP_SOLVER_CHRISTO);
        AddSolver(BIPARTITE_SOLVER);
        AddSolver(NODE_COVER);
        AddSolver(MAX_DEMAND);
        AddSolver(GLOBAL_MIN_CUT);
}

/**
 * Given a tree node, return an algorithm object.
 * @param  SolverName   represents UI node selection; never checked for null
 * @param  services     basic network services available without a UI
 * @param  solver reference to the "main" class; present in case we wish to use
 *                      this reference instead of UI for I/O
 *
 * Returns null if the name matches no solver.
 */
public ExecBase CreateSolver(String SolverName, SolverServices services, GUISolver solver) {

    // A UserIO is built on every call, even when no label matches.
    UserIO io = new UserIO(services, solver);
    ExecBase algo = null;

    // The tests are not chained with else, so every comparison runs, and if two labels were equal
    // the later match would win. A null SolverName throws here.
    if (SolverName.equals(TEST_SOLVER))           algo = new TestSolver(io);
    if (SolverName.equals(DIALOG_SOLVER))         algo = new DialogSolver(io);
    if (SolverName.equals(FEATURE_EXAMPLE))       algo = new FeatureExample(io);
    if (SolverName.equals(CALL_KRUSKAL))          algo = new CallKruskal(io);
    if (SolverName.equals(TSP_SOLVER_EXHAUSTIVE)) algo = new TspSolverExhaustive(io);
    if (SolverName.equals(TSP_SOLVER_NEAREST_NEIGHBOR)) algo = new TspSolverNearestNeighbor(io);
    if (SolverName.equals(TSP_SOLVER_CHRISTO)) algo = new TspSolverChristo(io);
    if (SolverName.equals(BIPARTITE_SOLVER)) algo = new BipartiteSolver(io);
    if (SolverName.equals(NODE_COVER)) algo = new NodeCover(io);
    if (SolverName.equals(MAX_DEMAND)) algo = new MaxDemand(io);
    if (SolverName.equals(GLOBAL_MIN_CUT)) algo = new GlobalMinCutSolver(io);

    return algo;
    }

}
