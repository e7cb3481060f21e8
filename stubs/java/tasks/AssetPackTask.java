/* Stand-in for Play Asset Delivery (not served here): only the members the app calls. */
package tasks;

/**
 * A task that is already complete when it is handed out.
 */
public class AssetPackTask {
    public interface OnCompleteListener {
        void onComplete(AssetPackTask task);
    }

    private final Object result;

    public AssetPackTask(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }

    public AssetPackTask addOnCompleteListener(OnCompleteListener listener) {
        listener.onComplete(this);
        return this;
    }
}
