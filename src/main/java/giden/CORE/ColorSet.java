/*
 * An animation set with an empty label, named only by its color.
 */
package giden.CORE;

import java.awt.Color;

public class ColorSet extends AnimationSet {

    public ColorSet(Color color) {
        super("", color);
    }
}
