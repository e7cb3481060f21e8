/*
 * Wraps a SurfaceView around an XMODSurface that each constructor creates and registers as the
 * holder's callback. Key, touch, pause, resume and rotation calls are then passed on to that
 * object. onResume and onPause are plain methods, not framework overrides, so the hosting code
 * must call them itself. onResume first pushes the view's current size through surfaceChanged.
 */
package com.renrovik.nativeui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

@SuppressLint("ClickableViewAccessibility")
public class XMODSurfaceView extends SurfaceView {

    private XMODSurface surface;

    /**
     * Every constructor calls this, so surface is set before the holder can deliver a callback or
     * an event can be forwarded.
     */
    void init(Context context) {
        surface = new XMODSurface(context);
        getHolder().addCallback(surface);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The surface sees each key, but the return value still comes from the default handling,
        // so the surface cannot consume the event.
        surface.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        surface.onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    public void onResume() {
        // Passes a null holder, a format of zero and the view's current width and height before
        // resuming the surface.
        surface.surfaceChanged(null, 0, getWidth(), getHeight());
        surface.onResume();
    }

    public XMODSurface getSurface() {
        return surface;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent e) {
        return super.onGenericMotionEvent(e);
    }

    public void onPause() {
        surface.onPause();
    }



    public XMODSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public XMODSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XMODSurfaceView(Context context) {
        super(context);
        init(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the surface first. Returning true whatever super reports keeps this view
        // receiving the rest of each gesture after ACTION_DOWN.
        surface.onTouch(this, event);
        super.onTouchEvent(event);
        return true;

    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void updateRotation() {
        surface.updateRotation();
    }

}
