package com.obnetra.talkingrobot;

import com.badlogic.gdx.math.Rectangle;

/**
 * Tests a touch point, in world units, against a button's bounds.
 */
public class OverlapTester {

    // True when the point lies inside the rectangle or on its edge.
    public static boolean pointInRectangle(Rectangle r, float x, float y) {
        return r.contains(x, y);
    }
}
