/*
 * Animation set whose label and color can be replaced after construction, with an enabled flag
 * that starts true.
 */
package giden.CORE;

import java.awt.Color;

public class FinalSet extends AnimationSet {

    protected boolean Enabled;

    public FinalSet(String label, Color color) {
        super(label, color);
        Enabled = true;
    }

    public void PutEnabled(boolean enabled) {
        Enabled = enabled;
    }

    public boolean GetEnabled() {
        return Enabled;
    }

    public void PutLabel(String label) {
        Label = label;
    }

    public void PutColor(Color color) {
        Color = color;
    }

}
