/*
 * Unit tests of WidgetChain with a 720x1280 root and two widgets. A horizontal chain sets the
 * widgets side by side and a vertical one stacks them. With a root chain count of zero each widget
 * keeps its own place. relink drops an empty chain and moves an attached chain's widgets into its
 * head.
 */
package app.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import app.solver.LinearSystem;
import app.widgets.RootWidget;
import app.widgets.Widget;

public class WidgetChainTest {
    private final RootWidget root = new RootWidget("root", 720, 1280);
    private final Widget first = new Widget("first", root, 30, 40, 100, 50);
    private final Widget second = new Widget("second", root, 0, 0, 200, 60);

    private WidgetChain chain(int orientation, Widget... widgets) {
        WidgetChain chain = new WidgetChain(orientation);
        for (Widget widget : widgets) chain.addWidget(widget);
        return chain;
    }

    @Test
    public void aHorizontalChainPlacesItsWidgetsSideBySide() {
        root.horizontalChainCount = 1;
        WidgetChain chain = chain(0, first, second);
        // Adding a widget already in the chain returns false, and the chain still lists just two
        // widgets.
        assertFalse(chain.addWidget(first));

        assertEquals(720, chain.solve(new LinearSystem(), 0));
        // first starts at root.left 0 and is 100 wide, so right is 100; across the chain it keeps
        // y 40 and height 50, giving 40 to 90.
        assertEquals(Arrays.asList(0, 100, 40, 90), bounds(chain, 0));
        // second starts at first's right, 100, and is 200 wide, ending at 300; its y 0 and height
        // 60 give 0 to 60.
        assertEquals(Arrays.asList(100, 300, 0, 60), bounds(chain, 1));
        assertEquals("Horizontal [" + chain.getIndex() + "] < first second >", chain.toString());
    }

    @Test
    public void aVerticalChainStacksThemAndWithoutChainsTheyKeepTheirPlaces() {
        root.verticalChainCount = 1;
        WidgetChain vertical = chain(1, first, second);
        // solve returns the root's size along the orientation, here 1280. first spans 0 to 50 and
        // second 50 to 110, while their x ranges stay 30 to 130 and 0 to 200.
        assertEquals(1280, vertical.solve(new LinearSystem(), 1));
        assertEquals(Arrays.asList(30, 130, 0, 50), bounds(vertical, 0));
        assertEquals(Arrays.asList(0, 200, 50, 110), bounds(vertical, 1));

        root.verticalChainCount = 0;
        vertical.solve(new LinearSystem(), 1);
        // With no vertical chains counted, first falls back to its own y 40 and height 50.
        assertEquals(Arrays.asList(30, 130, 40, 90), bounds(vertical, 0));
        // An empty chain solves to 0, not the root width.
        assertEquals(0, new WidgetChain(0).solve(new LinearSystem(), 0));
    }

    @Test
    public void relinkReattachesToItsHeadAndDropsAnEmptyChain() {
        WidgetChain head = chain(0, first);
        WidgetChain tail = chain(0, second);
        tail.attachTo(0, head);
        // Attaching records the head's index as second's fixed horizontal chain position.
        assertEquals(head.getIndex(), second.horizontalChainFixedPosition);
        ArrayList<WidgetChain> chains = new ArrayList<>(Arrays.asList(head, tail, new WidgetChain(1)));

        WidgetChain empty = chains.get(2);
        empty.relink(chains);
        tail.relink(chains);

        assertFalse(chains.contains(empty));
        assertTrue(chains.contains(tail));
        assertEquals(2, head.widgets.size());
    }

    private static java.util.List<Integer> bounds(WidgetChain chain, int i) {
        WidgetChain.WidgetBounds b = chain.results.get(i);
        return Arrays.asList(b.left, b.right, b.top, b.bottom);
    }
}
