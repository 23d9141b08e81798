/*
 * Shows a modal message with a single OK button, placing the text in a Label or in a read-only
 * TextArea and centering the packed dialog on the screen or on the parent frame. The shorter
 * constructors chain to the five-argument one, with LABEL_DISPLAY and CENTER_ON_PARENT as
 * defaults. Because the dialog is modal, setVisible(true) blocks the caller until OK, Enter on OK,
 * or the close box disposes it. The focus and mouse handlers keep focus on OK so that Enter works.
 */
package giden.GUI;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class GUIModalMessageDialog extends Dialog implements ActionListener,KeyListener,FocusListener,
ComponentListener,MouseListener,WindowListener {
	Button dismiss;

	/**
	 * Titles that callers can pass as the title argument.
	 */
	public static final String WARNING = new String("Warning!");
	public static final String ERROR = new String("Error!");
	public static final String NOTICE = new String("Notice...");
	public static final String NEUTRAL = new String("");
	
	/**
	 * Values for disp_mode. Any other value adds no message component, leaving only the button.
	 */
	public static final int LABEL_DISPLAY = 0;
	public static final int AREA_DISPLAY = 1;

	/**
	 * Values for centering_mode. Any value other than CENTER_ON_WINDOW centers the dialog on the
	 * parent.
	 */
	public static final int CENTER_ON_PARENT = 0;
	public static final int CENTER_ON_WINDOW = 1;

    public GUIModalMessageDialog(Frame parent, String title, String msg) {
    	this(parent, title, msg, LABEL_DISPLAY);
    }

    public GUIModalMessageDialog(Frame parent, String title, String msg, int disp_mode) {
    	this(parent, title, msg, disp_mode, CENTER_ON_PARENT);
	}

    public GUIModalMessageDialog(Frame parent, String title, String msg, int disp_mode, int centering_mode) {
		super(parent, title, true);

		setBackground(Color.lightGray);
		addWindowListener(this);

		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.ipadx=3;
		gbc.ipady=3;
		gbc.insets=new Insets(3,3,3,3);
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.WEST;
		gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		
		if(disp_mode == LABEL_DISPLAY) {
			Label l = new Label(msg);
			layout.setConstraints(l,gbc);
			add(l);
		} else if(disp_mode == AREA_DISPLAY) {
			// The area is 40 columns wide with just enough rows for the text; for example, a
			// 95-char message gives ceil(95/40) = 3 rows. msg must be non-null here.
			int linewidth = 40;
			int nrows = (int)Math.ceil(((float)msg.length())/linewidth);
			TextArea ta = new TextArea("",nrows,linewidth, TextArea.SCROLLBARS_VERTICAL_ONLY);
			ta.setEditable(false);
			ta.setText(msg);
			layout.setConstraints(ta,gbc);
			add(ta);
		}	
			
		dismiss = new Button("OK");
		gbc.fill=GridBagConstraints.NONE;
		gbc.anchor=GridBagConstraints.CENTER;
		gbc.gridx=0;
		gbc.gridy=1;
		gbc.weightx=0.0;
		gbc.weighty=0.0;
		layout.setConstraints(dismiss,gbc);
		dismiss.addActionListener(this);
		dismiss.addKeyListener(this);
		add(dismiss);
		
		addFocusListener(this);
		addMouseListener(this);

		addComponentListener(this);
		pack();
		if(centering_mode == CENTER_ON_WINDOW) {
			Dimension tmpScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension tmpSize = getSize();
			setLocation(new Point((tmpScreenSize.width-tmpSize.width)/2,(tmpScreenSize.height-tmpSize.height)/2));
		} else {
			// Centers the dialog over the parent's bounds; for example, a parent at (100,100)
			// sized 800 by 600 and a 300 by 100 dialog give (350,350). parent must be non-null in
			// this branch.
			Rectangle tmpParentBounds = parent.getBounds();
			Rectangle tmpDialogBounds = getBounds();
			setLocation(tmpParentBounds.x + (tmpParentBounds.width-tmpDialogBounds.width)/2,
						tmpParentBounds.y + (tmpParentBounds.height-tmpDialogBounds.height)/2);
		}



		setVisible(true);
		dismiss.requestFocus();
    }

	public void keyTyped(KeyEvent evt) { }

	public void keyReleased(KeyEvent evt) { }

	/**
	 * Pressing Enter while the OK button has focus closes the dialog, the same as a click.
	 */
	public void keyPressed(KeyEvent evt) {
		int key = evt.getKeyCode();
		Object src = evt.getSource();
		if(key == KeyEvent.VK_ENTER) {
			if(src.equals(dismiss)) {
				dispose();
			}
		}
	}

	/**
	 * Any focus that reaches the dialog itself is passed on to the OK button.
	 */
	public void	focusGained(FocusEvent evt) { dismiss.requestFocus(); }
	
	public void	focusLost(FocusEvent evt) { }

	public void	mouseClicked(MouseEvent evt) { }
	
	public void	mousePressed(MouseEvent evt) { }
	
	public void	mouseReleased(MouseEvent evt) {  }
	
	public void	mouseEntered(MouseEvent evt) {
		dismiss.requestFocus();
	}

	public void	mouseExited(MouseEvent evt) { }

    public void actionPerformed(ActionEvent evt) {
    	Object source = evt.getSource();
    	if(source.equals(dismiss)) {
			dispose();
    	}
    }
	
	/**
	 * Every resize, move, show or hide re-packs the dialog, so it returns to its preferred size,
	 * and then repaints it.
	 */
	public void componentResized(ComponentEvent event) { 
		pack(); 
		UTILITIES.Repaint(this,"componentResized");
	}
	
	public void componentMoved(ComponentEvent event) { 
		pack(); 
		UTILITIES.Repaint(this,"componentMoved");
	}
	
	public void componentShown(ComponentEvent event) { 
		pack(); 
		UTILITIES.Repaint(this,"componentShown");
	}
	
	public void componentHidden(ComponentEvent event) { 
		pack(); 
		UTILITIES.Repaint(this,"componentHidden");
	}
	// WindowListener stuff...
    public void windowActivated(WindowEvent event){}
    public void windowClosed(WindowEvent event){}
    /**
     * The close box disposes the dialog the same way OK does.
     */
    public void windowClosing(WindowEvent evt) { dispose(); }
    public void windowDeactivated(WindowEvent event){}
    public void windowDeiconified(WindowEvent event){}
    public void windowIconified(WindowEvent event){}
    public void windowOpened(WindowEvent event){}
}
