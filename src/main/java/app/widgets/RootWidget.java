package app.widgets;

/**
 * The top widget; it holds the counts of the chains laid out inside it, which its caller sets.
 */
public class RootWidget extends Widget {
    public int horizontalChainCount = 0;
    public int verticalChainCount = 0;

    public RootWidget(String debugName, int width, int height) {
        // It has no parent, so its anchors solve to 0 plus its size.
        super(debugName, null, 0, 0, width, height);
    }
}
