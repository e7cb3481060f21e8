/* Stand-in for Play Asset Delivery (not served here): only the members the app calls. */
package com.google.android.play.core.tasks;

/**
 * A task that is already complete when it is handed out.
 */
public class Task<ResultT> {
    private final ResultT result;

    public Task(ResultT result) {
        this.result = result;
    }

    public ResultT getResult() {
        return result;
    }

    /**
     * Listener runs inline, not posted.
     */
    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }
}
