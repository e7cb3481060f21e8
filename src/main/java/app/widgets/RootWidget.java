package app.widgets;

/**
 * The top widget; it counts the chains laid out inside it.
 */
public class RootWidget extends Widget {
    public int horizontalChainCount = 0;
    public int verticalChainCount = 0;

    public RootWidget(String debugName, int width, int height) {
        super(debugName, null, 0, 0, width, height);
    }
}
