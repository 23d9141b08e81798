/*
 * Shows a modal dialog with a line of text above a cancel and an OK button, centered over the
 * parent frame, and reports the choice by calling setOkay on the GUIOkayCancelQuery that created
 * it. Because the dialog is modal, setVisible(true) in the constructor does not return until the
 * dialog is disposed, so the answer is already stored when the constructor finishes. Closing the
 * window from its frame disposes it without calling setOkay.
 */
package giden.GUI;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * This is simply a confirm okay or cancel dialog that passes a boolean
 * back to its wrapper class.
 */
class GUIOkayCancelDialog
	extends Dialog implements ActionListener, ComponentListener, WindowListener {

Button     okay;
Button     cancel;
GUIOkayCancelQuery wrapper;

/**
 * Title strings for the dialog; GUIOkayCancelQuery passes WARNING.
 */
public static final String WARNING = new String("Warning!");
public static final String ERROR   = new String("Error!");
public static final String NOTICE  = new String("Notice...");
public static final String NEUTRAL = new String("");

/**
 * This creates a modal okay/cancel style dialog with the given title and
 * text label.
 *
 * @param  f       Parent frame for this dialog. f, may not be null.
 * @param  parent  Parent GUIOkayCancelQuery for this dialog. parent,
 *                 may not be null.
 * @param  title   String title to appear in this dialog's title bar.
 * @param  label   String text shown in this dialog.
 */
public GUIOkayCancelDialog(Frame f, GUIOkayCancelQuery parent,
						 String title, String label) {
    super(f, title, true);
    addWindowListener(this);
    wrapper = parent;

    GridBagLayout gb = new GridBagLayout();
    setLayout(gb);
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.ipadx = 0;
    c.ipady = 0;
    c.insets = new Insets(0, 0, 0, 0);


    // label portion
    Label l = new Label(label);
    c.anchor = GridBagConstraints.WEST;
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0;
    c.weighty = 0;
    gb.setConstraints(l, c);
    add(l);

    ////// button panel creation
    Panel p = new Panel();
    GridBagLayout gb2 = new GridBagLayout();
    p.setLayout(gb2);

    // Cancel sits in column 0 and OK in column 1 of the button panel, which goes in row 1 of the
    // dialog, under the label.
    cancel = new Button("cancel");
    cancel.addActionListener(this);
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.NONE;
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 0;
    c.weighty = 0;
    gb2.setConstraints(cancel, c);
    p.add(cancel);

    okay = new Button("  OK  ");
    okay.addActionListener(this);
    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.NONE;
    c.gridx = 1;
    c.gridy = 0;
    c.weightx = 0;
    c.weighty = 0;
    gb2.setConstraints(okay, c);
    p.add(okay);

    c.anchor = GridBagConstraints.CENTER;
    c.fill = GridBagConstraints.NONE;
    c.gridx = 0;
    c.gridy = 1;
    c.weightx = 0;
    c.weighty = 0;
    // Ten pixels of extra height for the button panel, reset right after it is added so that any
    // later use of c is not padded.
    c.ipady = 10;
    gb.setConstraints(p, c);
    add(p);
    c.ipady = 0;

    addComponentListener(this);
    pack();
    Rectangle f_rect = f.getBounds();
    Rectangle this_rect = this.getBounds();
    // Centers the dialog over the frame: a frame at (0, 0) sized 400 by 300 with a dialog of 200
    // by 100 puts the dialog at (100, 100).
    this.setLocation(f_rect.x + (f_rect.width - this_rect.width)/2, f_rect.y + (f_rect.height - this_rect.height)/2);
    this.setVisible(true);
    okay.requestFocus();

    return;
}

/**
 * The answer is stored before dispose, so it is in place by the time the blocked constructor
 * resumes.
 */
public void actionPerformed(ActionEvent ae) {
    Object source = ae.getSource();

    if (source.equals(cancel)) {
        wrapper.setOkay(false);
        this.dispose();
    } else if (source.equals(okay)) {
        wrapper.setOkay(true);
        this.dispose();
    }

    return;
}

/**
 * Each component event repacks the dialog to its preferred size and repaints it.
 */
public void componentResized(ComponentEvent e) {
    this.pack();
    UTILITIES.Repaint(this, "componentResized");
}

public void componentMoved(ComponentEvent e) {
    this.pack();
    UTILITIES.Repaint(this, "componentMoved");
}

public void componentShown(ComponentEvent e) {
    this.pack();
    UTILITIES.Repaint(this, "componentShown");
}

public void componentHidden(ComponentEvent e) {
    this.pack();
    UTILITIES.Repaint(this, "componentHidden");
}

public void windowActivated(WindowEvent e) {
    return;
}

public void windowClosed(WindowEvent e) {
    return;
}

/**
 * Closing the window gives no answer, so the query keeps the value it already held, which
 * GUIOkayCancelQuery sets to false before opening the dialog.
 */
public void windowClosing(WindowEvent e) {
    this.dispose();
    return;
}

public void windowDeactivated(WindowEvent e) {
    return;
}

public void windowDeiconified(WindowEvent e) {
    return;
}

public void windowIconified(WindowEvent e) {
    return;
}

public void windowOpened(WindowEvent e) {
    return;
}

}
