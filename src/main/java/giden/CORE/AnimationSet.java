/*
 * Holds the label and color of one animated set, plus flags that decide when a trace should stop.
 * IsBreakOn is true only when the linked swatch allows tracing and the set is both traced and
 * changed. Index starts at -1 and is set only from within the package.
 */
package giden.CORE;

import giden.GUI.GUISetSwatch;

import java.awt.Color;

public class AnimationSet {

  //private vars
  private GUISetSwatch Swatch;
  private boolean Changed;
  private boolean Traced;
  private int Index;

  //protected vars
  protected Color  Color;
  protected String Label;


  public AnimationSet(String label, Color color) {
    super();
    Swatch = null;
    Changed = false;
    Traced = false;
    Index = -1;

    Color = color;
    Label = label;
  }

  public Color GetColor() {
    return Color;
  }

  public String GetLabel() {
    return Label;
  }

  public GUISetSwatch GetSwatch() {
    return Swatch;
  }
  public void PutSwatch(GUISetSwatch sw) {
    Swatch = sw;
  }

  int  GetIndex() {
    return Index;
  }
  void PutIndex(int index) {
    Index = index;
  }

  /**
   * Needs a swatch from PutSwatch first, since Swatch is null after construction.
   */
  public boolean IsTraceOn() {
    return Swatch.isTracable();
  }

  public void PutChanged(boolean changed) {
    Changed = changed;
  }

  public boolean IsChanged() {
    return Changed;
  }

  public void PutTraced(boolean traced) {
    Traced = traced;
  }

  public boolean IsTraced() {
    return Traced;
  }

  public boolean IsBreakOn() {
    return (IsTraceOn() && IsTraced() && IsChanged());
  }

}
