package giden.GUI;

import java.awt.Frame;

/**
 * This class is used as a wrapper class to pass an okay or cancel
 * response to.
 */
public class GUIOkayCancelQuery {

private boolean okay;

/**
 * Meaningful once the constructor has returned, since the modal dialog blocks until answered.
 */
public boolean isOkay() {
    return (okay);
}

synchronized public void setOkay(boolean okay) {
    this.okay = okay;
    return;
}

/**
 * This constructs a new GUIOkayCancelQuery and creates a new corresponding
 * GUIOkayCancelDialog to perform the passing of subsequent results.
 *
 * @param   f      parent Frame of this dialog
 * @param   label  String label of this object
 */
public GUIOkayCancelQuery(Frame f, String label) {
    // Stays false unless OK is pressed; cancel and closing the window both read as false.
    okay = false;
    new GUIOkayCancelDialog(f, this, GUIOkayCancelDialog.WARNING, label);
}
}
