package giden.CORE;

/**
 * The solver end of a RowDialogController: the object the row reports to when done.
 */
public interface SolverController
{
}
