package giden.CORE;

import giden.GRDS.Network;

/**
  Base class for user-code execution.
*/
public class ExecBase {

    Network Net;
    UserBase BaseUserInfo;

    public ExecBase(UserBase baseUserInfo) {
        super();
        BaseUserInfo = baseUserInfo;
    }

    /**
    Called to allow the user code to do
    some some validation of the user
    defined parameters, before any
    animation happens.
    <P>Override in user code.
    @return boolean
    <BR>   true if all is well
    <BR>   false if there is a problem.
    */
    public boolean ValidateInput() {
        //Override in user code.
        return true;
    }

    /**
     * Final so user code cannot override it. GetNet returns null until this has been called.
     */
    public final void PreSetup(Network net) {
        Net = net;
    }

    /**
    Called before the main/outer
    loop by the infrastructre.
    <P>Override in user code.
    @return boolean
    <BR>   true if all is well
    <BR>   false if there is a problem.
    */
    public boolean Setup(Network net) {
        //Override in user code.
        return true;
    }

    /**
    Called by the infrastructure
    to allow the user code
    to perform the body of the outer loop
    for the algorithm being animated.
    <P>Override in user code.
    @return boolean
    <BR>   true until the algorithm is complete.
    <BR>   false when the algorithm is complete.
    */
    public boolean Execute() {
        //Override in user code.
        return true;
    }

    /**
    Called by the infrastructure
    to allow the user code
    to perform one last bit of processing.
    <P>Override in user code.
    @return boolean
    <BR>   true if all is well
    <BR>   false if there is a problem.
    */
    public boolean Shutdown() {
        //Override in user code.
        return true;
    }

    public final void PostShutdown() {
        //This marks the end of what the user can do.
    }

    public Network GetNet() {
        return Net;
    }

    /**
     * Builds the path from the package of the runtime class, so a subclass gets its own package.
     * For a.b.C the result is /a/b/ followed by filename.
     */
    public String CreatePathToFile(String filename) {
        //Ex:  /giden/userALGOS/ShortestPathSolver/DialogSolverEdge.html

        //convert java class to html url
        String url = this.getClass().getName();
        // Dots become slashes so the class name reads as a path.
        url = url.replace('.', '/');

        //get index of last slash
        int index = url.lastIndexOf('/');

        //replace class name w/ the dialog page
        url = new StringBuffer().append("/").append(url.substring(0, index + 1)).append(
           filename).toString();

        // A class in the default package has no slash, so index is -1 and the result is
        // / followed by filename.
        return url;
    }

}
