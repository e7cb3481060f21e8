package app.solver;

import java.util.HashMap;
import java.util.Map;

/**
 * Equations of the form variable = other variable + constant (or = constant), one per variable;
 * endFrame solves those added since the last reset.
 */
public class LinearSystem {
    private static final class Equation {
        final Object base;
        final int offset;

        Equation(Object base, int offset) {
            this.base = base;
            this.offset = offset;
        }
    }

    /**
     * At most one equation per variable. Keys are compared by equals, which is identity for plain
     * Objects.
     */
    private final Map<Object, Equation> equations = new HashMap<>();
    private final Map<Object, Integer> values = new HashMap<>();

    public void reset() {
        equations.clear();
        values.clear();
    }

    /**
     * variable = base + offset, or = offset when base is null; replaces an earlier equation of
     * the same variable.
     */
    public void addEquality(Object variable, Object base, int offset) {
        equations.put(variable, new Equation(base, offset));
    }

    /**
     * Throws when a variable depends on an undefined variable or on itself; variables solved
     * before that keep their values.
     */
    public void endFrame() {
        // Values from the previous solve are dropped, so getVariable gives 0 for anything not
        // solved this time.
        values.clear();
        for (Object variable : equations.keySet()) {
            // depth starts at the equation count. A chain without a cycle never goes deeper than
            // that, so running below zero means a cycle.
            solve(variable, equations.size());
        }
    }

    private int solve(Object variable, int depth) {
        Integer value = values.get(variable);
        if (value != null) return value;
        Equation equation = equations.get(variable);
        if (equation == null || depth < 0) {
            throw new IllegalStateException("cannot solve " + variable);
        }
        // Example: left = 30 and right = left + 100 give right 130. Sums are int and wrap on
        // overflow without error.
        int result = (equation.base == null ? 0 : solve(equation.base, depth - 1)) + equation.offset;
        // Stored so that a base shared by several variables is solved only once per frame.
        values.put(variable, result);
        return result;
    }

    /**
     * The solved value, or 0 when it is unsolved.
     */
    public int getVariable(Object variable) {
        Integer value = values.get(variable);
        return value == null ? 0 : value;
    }
}
