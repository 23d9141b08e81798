/*
 * An abstract row panel shared by the solver result rows. It holds a name label, a Help button
 * that opens a help text window below the dialog, and the size hooks the dialog uses to align
 * columns.
 */
package giden.CORE;

import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

abstract class UiSolverResultRow extends Panel implements ActionListener
{

  UiLabel Name;
  UiButton Help;
  UiSolverResult Dialog;
  GdnTextWindow HelpWindow;

  UiSolverResultRow(String NewName, UiSolverResult DialogPointer)
  {
    Dialog = DialogPointer;
    Name = new UiLabel(NewName);
    Help = new UiButton("Help");
    Help.addActionListener(this);
    HelpWindow = null;
  }

  /**
   * Each press opens a new window and keeps only the newest one in HelpWindow, so Terminate
   * disposes just that one.
   */
  public void actionPerformed(ActionEvent e)
  {
    Point DialogPosition;

    DialogPosition = Dialog.GetBottomLeft();

    HelpWindow = new GdnTextWindow(
      null,
      "FeatureMainHelp.txt",
      "Feature Main Help",
      DialogPosition,
      400,
      200);

    HelpWindow.makeVisible(true);

    return;
  }

  public void Terminate()
  {
    if (HelpWindow != null)
      HelpWindow.dispose();
  }

  abstract void Build();
  abstract Dimension GetInfoSize();
  abstract void PutSize(int RowHeight, int NameWidth, int InfoWidth,
    int ExtraWidth, int HelpWidth);
  abstract Dimension GetExtraSize();

}
