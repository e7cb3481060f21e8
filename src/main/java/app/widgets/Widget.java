package app.widgets;

import app.solver.LinearSystem;

/**
 * A box with five anchors, placed at x, y inside its parent.
 */
public class Widget {
    public final Object left = new Object();
    public final Object top = new Object();
    public final Object right = new Object();
    public final Object bottom = new Object();
    public final Object baseline = new Object();
    /**
     * -1 until set. WidgetChainTest expects attachTo to store the head chain's index here.
     */
    public int horizontalChainFixedPosition = -1;
    public int verticalChainFixedPosition = -1;
    final Widget parent;
    final String debugName;
    final int x;
    final int y;
    final int width;
    final int height;

    public Widget(String debugName, Widget parent, int x, int y, int width, int height) {
        this.debugName = debugName;
        this.parent = parent;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Widget getParent() {
        return parent;
    }

    public String getDebugName() {
        return debugName;
    }

    /**
     * Adds the widget's position in its parent and its size; the baseline is its bottom.
     */
    public void measure(LinearSystem system, boolean optimize) {
        // x and y are relative to the parent's left and top. A widget without a parent takes them
        // as absolute values.
        system.addEquality(left, parent == null ? null : parent.left, x);
        system.addEquality(top, parent == null ? null : parent.top, y);
        // Example: x 30 and width 100 inside a root at 0 give left 30 and right 130.
        system.addEquality(right, left, width);
        system.addEquality(bottom, top, height);
        system.addEquality(baseline, top, height);
    }
}
