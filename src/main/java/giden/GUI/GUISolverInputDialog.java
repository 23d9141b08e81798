/*
 * Builds a modal dialog that asks, for each integer edge- or node-array input a solver needs,
 * which integer-valued array of the network to use. Each supported item gets a row of a label and
 * a Choice; items and choices are parallel arrays filled up to item_count, and only items that got
 * a Choice are recorded. Accept writes the selected arrays into the GidenSolverInput, asks the
 * solver to validate them and closes only on success; Cancel marks the input invalid and closes.
 * The constructor shows the dialog itself, so it returns once the dialog is closed.
 */
package giden.GUI;

import giden.CORE.ExecBase;
import giden.GRDS.IndexArray;
import giden.GRDS.Network;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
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

public class GUISolverInputDialog extends Dialog
   implements ActionListener,
              ComponentListener,
              FocusListener,
              MouseListener,
              KeyListener {

   private String solvername;
   private ExecBase solver;
   private Network net;
   private GidenSolverInput input;

   private Button accept;
   private Button cancel;

   private SolverInputItem[] items;
   private Choice[]          choices;
   private int               item_count;

   public GUISolverInputDialog(Frame parent,
                               String solvername,
                               ExecBase solver,
                               Network net,
                               GidenSolverInput input) {
      super(parent, "Input Data for \"" + solvername + "\"...", true);
      this.solvername = new String(solvername);
      this.solver = solver;
      this.net = net;
      this.input = input;

      // Two columns: a description label and its selector on each row, then Cancel and Accept side
      // by side on the last row.
      setLayout(new GridLayout(0,2));
      setBackground(Color.lightGray);

      item_count = 0;
      // Sized for every input item; slots past item_count stay null and are never read.
      items = new SolverInputItem[ input.size() ];
      choices = new Choice[ items.length ];

      SolverInputItem sii;
      for (int i=0; i<items.length; i++) {
         sii = input.getItem(i);
         // Only the two integer array types are handled. Others get no row and are never recorded.
         switch (sii.getType()) {
         case SolverInputItem.INTEGER_EDGE_ARRAY :
            // The selector stores its Choice at choices[item_count] before the increment here, so
            // items[i] and choices[i] belong together.
            if (addIntegerEdgeArraySelector(sii)) items[item_count++] = sii;
            break;
         case SolverInputItem.INTEGER_NODE_ARRAY :
            if (addIntegerNodeArraySelector(sii)) items[item_count++] = sii;
            break;
         default:
            GIDEN.out.println(" ** unknown input type --- item ignored");
            break;
         }
      }

      cancel = new Button(" Cancel ");
      cancel.addActionListener(this);
      cancel.addKeyListener(this);
      Panel cancel_panel = new Panel(new BorderLayout());
      cancel_panel.add(cancel, BorderLayout.EAST);
      add(cancel_panel);

      accept = new Button(" Accept ");
      accept.addActionListener(this);
      accept.addKeyListener(this);
      accept.requestFocus();
      Panel accept_panel = new Panel(new BorderLayout());
      accept_panel.add(accept, BorderLayout.WEST);
      add(accept_panel);

      pack();

      Rectangle ps = parent.getBounds();
      Rectangle ds = getBounds();
      // Centres the packed dialog over the parent's bounds.
      setLocation(ps.x + (ps.width - ds.width)/2, 
                  ps.y + (ps.height - ds.height)/2);
      setResizable(false);

      addFocusListener(this);
      addMouseListener(this);
      addComponentListener(this);
      // show on a modal dialog blocks until Accept or Cancel calls dispose.
      show();
   }

   private boolean addIntegerEdgeArraySelector(SolverInputItem sii) {
      String sii_name = sii.getName();

      // Lists every edge array whose fill object is an Integer and preselects the one named like
      // the item, ignoring case; with no match the Choice keeps its first entry. With no such
      // array, a placeholder label fills the row and false is returned.
      Choice choice = new Choice();
      IndexArray array;
      String  name = net.GetFirstEdgeArrayName();
      while (name!=null) {
         array = net.GetEdgeArray(name);
         if (array.FillObject instanceof Integer) {
            choice.add(name);
            if (name.equalsIgnoreCase(sii_name)) choice.select(name);
         }
         name = net.GetNextEdgeArrayName();
      }

      add(new Label("\"" + sii.getDescription() + "\":"));

      if (choice.getItemCount()>0) {
         add(choice);
         choices[item_count] = choice;
      } else {
         add(new Label("<no integer-type edge data available>"));
         return false;
      }

      return true;
   }

   private boolean addIntegerNodeArraySelector(SolverInputItem sii) {
      String sii_name = sii.getName();

      // Same scheme as the edge selector, over the network's node arrays.
      Choice choice = new Choice();
      IndexArray array;
      String  name = net.GetFirstNodeArrayName();
      while (name!=null) {
         array = net.GetNodeArray(name);
         if (array.FillObject instanceof Integer) {
            choice.add(name);
            if (name.equalsIgnoreCase(sii_name)) choice.select(name);
         }
         name = net.GetNextNodeArrayName();
      }

      add(new Label("\"" + sii.getDescription() + "\":"));

      if (choice.getItemCount()>0) {
         add(choice);
         choices[item_count] = choice;
      } else {
         add(new Label("<no integer-type node data available>"));
         return false;
      }

      return true;
   }

   //
   // COMPONENT LISTENER
   //
   public void componentResized(ComponentEvent e) {
      if(isShowing()) {
         pack();
         UTILITIES.Repaint(this, "componentResized");
      }
   }

   public void componentMoved(ComponentEvent e) {
   }

   public void componentShown(ComponentEvent e) {
   }

   public void componentHidden(ComponentEvent e) {
   }

   //
   // MOUSE LISTENER
   //
   public void mouseClicked(MouseEvent e) {
   }

   public void mousePressed(MouseEvent e) {
   }

   public void mouseReleased(MouseEvent e) {
   }

   public void mouseEntered(MouseEvent e) {
      // Focus is pushed back to Accept here and on focusGained, so Enter accepts by default.
      accept.requestFocus();
   }

   public void mouseExited(MouseEvent e) {
   }

   //
   // KEY LISTENER
   //
   public void keyTyped(KeyEvent e) {
   }

   public void keyReleased(KeyEvent e) {
   }

   public void keyPressed(KeyEvent e) {
      int keyCode = e.getKeyCode();
      Object source = e.getSource();
      // Enter on a focused button does what clicking it does.
      if (keyCode==KeyEvent.VK_ENTER) {
         if (source.equals(accept)) acceptCurrentInfo();
         if (source.equals(cancel)) cancelCurrentInfo();
      }
   }

   //
   // ACTION LISTENER
   //
   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (source.equals(cancel)) {
         cancelCurrentInfo(); 
      }
      if (source.equals(accept)) {
         acceptCurrentInfo();
      }
   }

   //
   // FOCUS LISTENER
   //
   public void focusGained(FocusEvent e) {
      accept.requestFocus();
   }
   public void focusLost(FocusEvent e) {
   }

   private void cancelCurrentInfo() {
      // Marking the input invalid lets the caller tell that the dialog was not accepted.
      input.setValidState(false);
      dispose();
   }

   private void acceptCurrentInfo() {
      // Disabled while the solver validates, so no second Accept or Cancel arrives meanwhile.
      setEnabled(false);

      for (int i=0; i<item_count; i++) {
         IndexArray array = null;
         switch (items[i].getType()) {
         case SolverInputItem.INTEGER_EDGE_ARRAY :
            // The array is looked up again by the chosen name when Accept is pressed.
            array = net.GetEdgeArray(choices[i].getSelectedItem());
            break;
         case SolverInputItem.INTEGER_NODE_ARRAY :
            array = net.GetNodeArray(choices[i].getSelectedItem());
            break;
         default :
            break;
         }
         // A null array means the chosen name no longer resolves; the message is printed and the
         // entry is still stored, with a null array.
         if (array==null) {
            GIDEN.out.println(" ** Inconsistent state (input)");
         }
         input.setItemData(items[i].getDescription(),
                           choices[i].getSelectedItem(),
                           array);
      }

      // The solver judges the data just stored in input, and its verdict becomes the input's valid
      // state.
      input.setValidState(solver.ValidateInput());

      if (input.isValidated()) {
         dispose();
      }

      // After a failed validation the dialog stays open and enabled, so other arrays can be
      // picked.
      setEnabled(true);
   }
}
