/* Stand-in for Play Asset Delivery (not served here): only the members the app calls. */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
