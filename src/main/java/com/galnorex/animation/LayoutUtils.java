/*
 * Static helpers that place scene components. roundPosition and layoutTree snap positions to whole
 * numbers. alignWithin moves a component so a gravity-chosen point of it lands on a world-space
 * target, and placeAgainst works out that target from a second component and then calls
 * alignWithin. In both, an axis given as Float.MIN_VALUE, the smallest positive float, is left
 * unchanged.
 */
package com.galnorex.animation;

import com.galnorex.debug.DebugFlags;
import com.galnorex.debug.LayoutWarnings;
import com.galnorex.scene.engine.Component;

public class LayoutUtils {
    /**
     * Translates by the rounding difference so worldX + toLocalX(0) becomes whole; for example
     * 10.4 gives a shift of -0.4, and 10.6 rounds to 11 and gives +0.4.
     */
    public static void roundPosition(Component component) {
        float offsetX = component.getWorldX() + component.toLocalX(0.0f);
        float offsetY = component.getWorldY() + component.toLocalY(0.0f);
        component.translate(((float) Math.round(offsetX)) - offsetX, ((float) Math.round(offsetY)) - offsetY);
    }

    public static void alignWithin(Component component, float widthIn, float heightIn, int gravity, float xFrom, float yFrom) {
        if (component == null) {
            throw new IllegalArgumentException("Component to layout must not be null.");
        }
        float x = component.getX();
        float y = component.getY();
        // Float.MIN_VALUE marks an axis that is left unchanged
        if (!(xFrom == Float.MIN_VALUE || widthIn == Float.MIN_VALUE)) {
            // worldX - x is the offset between world and local space, which turns the world target
            // into a local position. For example, xFrom 100, worldX 30, x 10 and computeX 5 give x
            // = 100 - 20 - 5 = 75.
            x = (xFrom - (component.getWorldX() - component.getX())) - component.computeX(widthIn, gravity);
        }
        if (!(yFrom == Float.MIN_VALUE || heightIn == Float.MIN_VALUE)) {
            y = (yFrom - (component.getWorldY() - component.getY())) - component.computeY(heightIn, gravity);
        }
        component.setPosition(x, y);
    }

    /**
     * xIn and yIn go to alignWithin as the placed component's width and height. The anchor is
     * relativeComponent's world position plus its computeX/computeY for width, height and gravity.
     */
    public static void placeAgainst(Component component, float xIn, float yIn, int gravityIn, Component relativeComponent, float width, float height, int gravity) {
        float xFrom = Float.MIN_VALUE;
        float yFrom = Float.MIN_VALUE;
        if (component == null) {
            throw new IllegalArgumentException("Component to place must not be null.");
        } else if (relativeComponent == null) {
            throw new IllegalArgumentException("Component to place against must not be null.");
        } else {
            // The parent check runs only in debug builds; it warns and does not stop the
            // placement.
            if (DebugFlags.enabled) {
                ensureLaidOut(component);
            }
            if (!(width == Float.MIN_VALUE || xIn == Float.MIN_VALUE)) {
                xFrom = relativeComponent.getWorldX() + relativeComponent.computeX(width, gravity);
            }
            if (!(height == Float.MIN_VALUE || yIn == Float.MIN_VALUE)) {
                yFrom = relativeComponent.getWorldY() + relativeComponent.computeY(height, gravity);
            }
            // An axis skipped above keeps xFrom or yFrom at Float.MIN_VALUE, so alignWithin leaves
            // that axis alone too.
            alignWithin(component, xIn, yIn, gravityIn, xFrom, yFrom);
        }
    }

    public static void placeAgainst(Component component, float xIn, float yIn, Component relativeComponent, float width, float height) {
        // Gravity 0 is used for both the placed and the relative component.
        placeAgainst(component, xIn, yIn, 0, relativeComponent, width, height, 0);
    }

    /**
     * Depth-first: each child is rounded before its own subtree, and comp itself is never rounded.
     */
    public static void layoutTree(Component comp) {
        int n = comp.getChildCount();
        for (int i = 0; i < n; i++) {
            Component child = comp.getChild(i);
            roundPosition(child);
            layoutTree(child);
        }
    }

    private static void ensureLaidOut(Component component) {
        if (component.getParent() == null) {
            LayoutWarnings.warnLayoutBeforeAdd(component);
        }
    }
}
