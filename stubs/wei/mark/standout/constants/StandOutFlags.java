/*
 * Stand-in for the StandOut floating-window library (not served by a registry): a small working
 * stand-in, written from this project's callers (windows/CameraWindow, windows/FloatingIconWindow).
 */
package wei.mark.standout.constants;

/**
 * Window flags that StandOutWindow.getFlags(int id) returns, ORed together; each is its own bit.
 */
public class StandOutFlags {

    /** A one-finger drag on the window's body moves the window. */
    public static final int FLAG_BODY_MOVE_ENABLE = 1;

    /** A two-finger pinch on the window resizes it, keeping its aspect ratio. */
    public static final int FLAG_WINDOW_PINCH_RESIZE_ENABLE = 1 << 1;

    /** The window may be hidden (and shown again from its hidden notification). */
    public static final int FLAG_WINDOW_HIDE_ENABLE = 1 << 2;

    /** The window never takes the key focus (WindowManager's FLAG_NOT_FOCUSABLE). */
    public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 3;
}
