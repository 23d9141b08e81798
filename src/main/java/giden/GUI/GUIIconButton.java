package giden.GUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/*
 * JAVAGIDEN -- Graphical user interface class.
 * GUIIconButton -- Icon-based buttons.
 *
 */

/*
 * Supposed to be a button-like component which "knows"
 * about the parent Controller. It is used for the 
 * mode-selection buttons.
 */

/*
 * Maybe this would be more appropriate as a totally
 * generic icon button class (no Controller-specific info)?
 * A generic icon chooser class could put these in a panel
 * and keep track of which is selected...
 */

public class GUIIconButton extends Component implements MouseListener {
	boolean selected = false;
	Image selected_icon;
	Image deselected_icon;

	int width, height;

    /**
     * Size is read from the selected icon only. Both icons are drawn at 0,0 without scaling.
     */
    GUIIconButton(Image selected_icon, Image deselected_icon) {
		this.selected_icon = selected_icon;
		this.deselected_icon = deselected_icon;

		width = selected_icon.getWidth(this);
		height = selected_icon.getHeight(this);
		
		addMouseListener(this);
    }

	public void paint(Graphics g) {
	  if (selected) {
	    g.drawImage(selected_icon,0,0,this);
	  } else {
	    g.drawImage(deselected_icon,0,0,this);
	  }
	}

	public boolean isSelected() {
	  return(selected);
	}
	
	public void select() {
	  selected = true;
	  // Only a showing button is repainted; a hidden one draws its new state when next painted.
	  if(isShowing()) {
	    UTILITIES.Repaint(this,"select");
	  }
	}
	
	public void deselect() {
	  selected = false;
	  if(isShowing()) {
	    UTILITIES.Repaint(this,"deselect");
	  }
	}

	public Dimension getMinimumSize() {
	  return(new Dimension(width,height));
	}

	public Dimension getPreferredSize() {
	  return(new Dimension(width,height));
	}

	public void mouseClicked(MouseEvent evt) {}

	public void mousePressed(MouseEvent evt) {
	  // If this has not been selected yet, call the
	  //    parent's routine to handle all the mode
	  //    stuff.
	  if (!selected) {
	    ((GUIController)getParent()).selectGUIIconButton(this);
	  }
	}

	public void mouseReleased(MouseEvent evt) {}

	public void mouseEntered(MouseEvent evt) {}

	public void mouseExited(MouseEvent evt) {}
}
