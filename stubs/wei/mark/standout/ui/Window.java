/*
 * Stand-in for the StandOut floating-window library (not served by a registry): a small working
 * stand-in, written from this project's callers (windows/CameraWindow, windows/FloatingIconWindow).
 */
package wei.mark.standout.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.constants.StandOutFlags;

/**
 * One window of a StandOutWindow: a body that the service fills, a StandOutLayoutParams that
 * places it in WindowManager, and touch handling that moves
 * (StandOutFlags.FLAG_BODY_MOVE_ENABLE) and pinch-resizes
 * (StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE) it.
 */
public class Window extends FrameLayout {

    private final StandOutWindow service;
    private final int id;
    private final FrameLayout body;

    /** True while this window hands its params to WindowManager, which sets them back here. */
    private boolean updating;

    /** Raw position of the dragging finger at the last event. */
    private int lastRawX;
    private int lastRawY;

    /** Finger span and window size when the pinch started. */
    private float startSpan;
    private int startWidth;
    private int startHeight;

    /**
     * Makes the body and has the service build the window's content into it
     * (createAndAttachView(id, frame)).
     */
    public Window(StandOutWindow service, int id) {
        super(service);
        this.service = service;
        this.id = id;
        body = new FrameLayout(service);
        addView(body, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        service.createAndAttachView(id, body);
    }

    @Override
    public StandOutLayoutParams getLayoutParams() {
        return (StandOutLayoutParams) super.getLayoutParams();
    }

    /**
     * Keeps the params (a StandOutLayoutParams); while the window is on screen it also updates
     * WindowManager, unless the service's onUpdate(id, window, params) cancels.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (getParent() != null && !updating
                && !service.onUpdate(id, this, (StandOutLayoutParams) params)) {
            updating = true;
            getWindowManager().updateViewLayout(this, params);
            updating = false;
        }
    }

    /** An editor of this window's size and place. */
    public Editor edit() {
        return new Editor();
    }

    /** Lays the content out again. */
    public void relayout() {
        body.requestLayout();
    }

    /**
     * Hands every touch to the service's onTouchBody(id, window, view, event) first; then one
     * finger drags the window (StandOutFlags.FLAG_BODY_MOVE_ENABLE) and two fingers scale it by
     * the change of their span (StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE), after which the
     * service's onResize(id, window, view, event) lays out the controls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        service.onTouchBody(id, this, this, event);
        int flags = service.getFlags(id);
        StandOutLayoutParams params = getLayoutParams();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startSpan = span(event);
                    startWidth = params.width;
                    startHeight = params.height;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is now.
                int staying = event.getActionIndex() == 0 ? 1 : 0;
                lastRawX = (int) (event.getX(staying) + event.getRawX() - event.getX());
                lastRawY = (int) (event.getY(staying) + event.getRawY() - event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1
                        && (flags & StandOutFlags.FLAG_BODY_MOVE_ENABLE) != 0) {
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    params.x += rawX - lastRawX;
                    params.y += rawY - lastRawY;
                    lastRawX = rawX;
                    lastRawY = rawY;
                    setLayoutParams(params);
                } else if (event.getPointerCount() == 2
                        && (flags & StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE) != 0
                        && startSpan > 0) {
                    float scale = span(event) / startSpan;
                    params.width = (int) (startWidth * scale);
                    params.height = (int) (startHeight * scale);
                    setLayoutParams(params);
                    service.onResize(id, this, this, event);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Distance between the first two fingers. */
    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Changes this window's size (and place) in steps; commit() commits them.
     */
    public class Editor {

        /** Takes the width and height of p, and its x and y when withPosition. */
        public Editor setParams(StandOutLayoutParams p, boolean withPosition) {
            StandOutLayoutParams params = getLayoutParams();
            params.width = p.width;
            params.height = p.height;
            if (withPosition) {
                params.x = p.x;
                params.y = p.y;
            }
            return this;
        }

        /** Applies the changes to the window. */
        public void commit() {
            setLayoutParams(getLayoutParams());
        }
    }
}
