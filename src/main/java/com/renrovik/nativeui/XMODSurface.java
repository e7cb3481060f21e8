/*
 * Surface callback that turns each surface, lifecycle, input and rotation event into one native
 * Forward call, tagged by this instance's id and an event name. Numbers travel in the x and y
 * floats. A Surface is passed only with created and changed events. The native side thus receives
 * every event through a single entry point.
 */
package com.renrovik.nativeui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

/**
 * Forwards a surface's life, size, touches, keys and rotation to the engine, which draws on it.
 */
public class XMODSurface implements SurfaceHolder.Callback {
    private final Context context;
    /**
     * Stays 0 until setID is called, so any event sent earlier carries id 0.
     */
    private int id = 0;

    public XMODSurface(Context context) {
        this.context = context;
    }

    public void setID(int id) {
        this.id = id;
        Forward(id, "id", id, 0, null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Forward(id, "created", 0, 0, holder == null ? null : holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Forward(id, "changed", width, height, holder == null ? null : holder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Forward(id, "destroyed", 0, 0, null);
    }

    public void onResume() {
        Forward(id, "resume", 0, 0, null);
    }

    public void onPause() {
        Forward(id, "pause", 0, 0, null);
    }

    public boolean onTouch(View view, MotionEvent event) {
        // The name carries the masked action, e.g. touch0 for a down and touch2 for a move.
        // Returning true consumes the touch.
        Forward(id, "touch" + event.getActionMasked(), event.getX(), event.getY(), null);
        return true;
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        Forward(id, "keydown", keyCode, 0, null);
    }

    public void onKeyUp(int keyCode, KeyEvent event) {
        Forward(id, "keyup", keyCode, 0, null);
    }

    public void updateRotation() {
        // The display's rotation code, 0 to 3, is sent as x.
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        Forward(id, "rotation", rotation, 0, null);
    }

    private static native void Forward(int id, String event, float x, float y, Surface surface);
}
