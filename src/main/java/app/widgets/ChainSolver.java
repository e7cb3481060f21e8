package app.widgets;

import java.util.List;

import app.solver.LinearSystem;

public class ChainSolver {
    /**
     * Places the widgets one after another from the root's start along the orientation (0
     * horizontal, 1 vertical); across it each keeps its own position.
     */
    public static void solveChain(RootWidget root, LinearSystem system, List<Widget> widgets, int orientation) {
        // The first widget starts at the root's start, and each later widget starts at the end of
        // the one before.
        Object previousEnd = orientation == 0 ? root.left : root.top;
        for (Widget widget : widgets) {
            if (orientation == 0) {
                // This replaces the left or top equation that measure added, so call it after
                // measure.
                system.addEquality(widget.left, previousEnd, 0);
                previousEnd = widget.right;
            } else {
                system.addEquality(widget.top, previousEnd, 0);
                previousEnd = widget.bottom;
            }
        }
    }
}
