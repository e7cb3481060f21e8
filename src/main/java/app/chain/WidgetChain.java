/*
 * Groups widgets into a chain for one orientation, lets chains merge into each other, and measures
 * a chain's extent by running the linear solver over the chain's widgets and their parent.
 * addWidget adds widgets without duplicates. attachTo copies every widget into a destination
 * chain, stamps each widget's fixed-position field with the destination index, and records that
 * index as headIndex. relink later repeats that attach against a list of chains and drops this
 * chain from the list when it holds no widgets. solve calls measure, which resets the system,
 * measures the root and the widgets, solves chains, stores each widget's solved values in results
 * and returns the root's span.
 */
package app.chain;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import app.solver.LinearSystem;
import app.widgets.ChainSolver;
import app.widgets.RootWidget;
import app.widgets.Widget;

public class WidgetChain {

    /**
     * Shared by all instances: each constructor takes the current value as its index and then
     * increments it, so indices run 0, 1, 2 in creation order.
     */
    static int instanceCount = 0;
    ArrayList<Widget> widgets = new ArrayList<>();
    boolean fixed = false;
    ArrayList<WidgetBounds> results = null;
    int orientation;
    /**
     * Stays -1 until attachTo runs, then holds the index of the chain this one was attached to,
     * which relink looks up.
     */
    private int headIndex = -1;
    int index;

    public WidgetChain(int orientation) {
        index = instanceCount++;
        this.orientation = orientation;
    }

    /**
     * Snapshot of one widget's solved variable values, holding the widget through a weak reference
     * so the snapshot does not keep it reachable.
     */
    class WidgetBounds {
        public WidgetBounds(Widget widget, LinearSystem system, int position) {
            this.widget = new WeakReference<Widget>(widget);
            left = system.getVariable(widget.left);
            top = system.getVariable(widget.top);
            right = system.getVariable(widget.right);
            bottom = system.getVariable(widget.bottom);
            baseline = system.getVariable(widget.baseline);
            this.position = position;
        }

        WeakReference<Widget> widget;
        int left;
        int top;
        int right;
        int bottom;
        int baseline;
        int position;
    }

    /**
     * Requires a non-empty list whose first widget's parent is a RootWidget, or the get or the
     * cast fails. It returns the root's right minus left (or bottom minus top): for example, left
     * 0 and right 720 gives 720.
     */
    private int measure(LinearSystem system, ArrayList<Widget> widgets, int orientation) {
        Widget first = widgets.get(0);
        Widget last;
        RootWidget root = (RootWidget)first.getParent();

        system.reset();
        root.measure(system, false);

        for (int i = 0; i < widgets.size(); i++) {
            last = widgets.get(i);
            last.measure(system, false);
        }

        // ChainSolver runs only when the root reports chains for the requested orientation;
        // orientations other than 0 and 1 skip both branches.
        if (orientation == 0 && root.horizontalChainCount > 0) {
            ChainSolver.solveChain(root, system, widgets, 0);
        }
        if (orientation == 1 && root.verticalChainCount > 0) {
            ChainSolver.solveChain(root, system, widgets, 1);
        }

        // A failure while ending the frame is printed and not rethrown, so results are still built
        // from whatever values the system then holds.
        try {
            system.endFrame();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Replaced on every measure, with entries in the same order as widgets.
        results = new ArrayList<>();

        for (int i = 0; i < widgets.size(); i++) {
            Widget widget = widgets.get(i);
            WidgetBounds bounds = new WidgetBounds(widget, system, orientation);
            results.add(bounds);
        }

        int left;
        int right;
        if (orientation == 0) {
            left = system.getVariable(root.left);
            right = system.getVariable(root.right);
            // The reset comes only after the root values are read, because getVariable must see
            // the solved state.
            system.reset();
        } else {
            left = system.getVariable(root.top);
            right = system.getVariable(root.bottom);
            system.reset();
        }
        return right-left;
    }

    public boolean addWidget(Widget widget) {
        if (widgets.contains(widget) == false) {
            widgets.add(widget);
            return true;
        }
        return false;
    }


    public void relink(ArrayList<WidgetChain> chains) {

        int size = widgets.size();

        // Attaches only to the chain whose index equals headIndex, and is skipped when this chain
        // has no widgets to move.
        if (headIndex != -1 && size > 0) {
            for (int i = 0; i < chains.size(); i++) {
                WidgetChain chain = chains.get(i);
                if (headIndex == chain.index) {
                    attachTo(orientation, chain);
                }
            }
        }

        // An empty chain takes itself out of the caller's list.
        if (size == 0) {
            chains.remove(this);
        }
    }


    /**
     * Uses the orientation argument rather than the field, so the chain can be measured in either
     * direction; returns 0 for an empty chain, because measure needs a first widget.
     */
    public int solve(LinearSystem system, int orientation) {
        int size = widgets.size();
        if (0 == size) {
            return 0;
        }
        return measure(system, widgets, orientation);
    }

    public void attachTo(int orientation, WidgetChain destination) {
        // The widgets also stay in this chain. addWidget skips any the destination already holds,
        // but the fixed-position field is still set for each widget.
        Iterator<Widget> iterator = widgets.iterator();
        while (iterator.hasNext()) {
            Widget widget = iterator.next();
            destination.addWidget(widget);
            if (0 == orientation) {
                widget.horizontalChainFixedPosition = destination.getIndex();
            } else {
                widget.verticalChainFixedPosition = destination.getIndex();
            }
        }
        headIndex = destination.index;
    }

    @Override
    public String toString() {
        String output = orientationName() + " [" + index + "] <";
            for (Widget widget : widgets) {
                output += " " + widget.getDebugName();
            }
        return output += " >";
    }

    private String orientationName() {
        if (orientation == 0) {
            return "Horizontal";
        }
        if (orientation == 1) {
            return "Vertical";
        }
        if (orientation == 2) {
            return "Both";
        }
        return "Unknown";
    }

    public int getIndex() {
        return index;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

}
