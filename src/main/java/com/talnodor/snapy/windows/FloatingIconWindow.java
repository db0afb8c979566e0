/*
 * Shows a small square, semi-transparent icon window that can be dragged, pinch-resized and
 * hidden. Creating it closes the camera window and stops the notification service, so only the
 * icon remains. Its first placement comes from the icon alignment preferences. After that, the
 * static lastX and lastY fields remember where it was last touched, so a new icon window reopens
 * there. Touches are clamped to the screen and then passed to a gesture detector built with
 * IconGestureListener.
 */
package com.talnodor.snapy.windows;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talnodor.snapy.R;
import com.talnodor.snapy.util.Alignment;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.util.Defaults;
import com.talnodor.snapy.util.NotificationFactory;
import com.talnodor.snapy.util.VerticalPosition;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class FloatingIconWindow extends StandOutWindow {

    ImageView iconView;
    View rootView;
    GestureDetector gestureDetector;
    int windowId;

    /**
     * Static, so the position outlives this window and is reused by the next icon window in the
     * same process; Integer.MIN_VALUE means no position is stored yet.
     */
    static int lastX = Integer.MIN_VALUE;
    static int lastY = Integer.MIN_VALUE ;

    SharedPreferences preferences;

    private void keepOnScreen(Window window, StandOutLayoutParams params){
        Point screenSize = AppUtils.getScreenSize(this);

        boolean hasChanged = false;
        // Same clamping as the camera window: at most a third of the icon's width may hang past
        // any edge. It mutates the params passed in, which onTouchBody then records.
        int outside = window.getWidth()/3;
        if (params.x < 0 - outside){
            params.x = 0 - outside;
            hasChanged = true;
        }
        if (params.y < 0 - outside){
            params.y = 0 - outside;
            hasChanged = true;
        }

        if (params.x + window.getWidth() > screenSize.x + outside){
            params.x = screenSize.x + outside - window.getWidth();
            hasChanged = true;
        }
        if (params.y + window.getHeight() > screenSize.y + outside){
            params.y = screenSize.y + outside - window.getHeight();
            hasChanged = true;
        }

        if (hasChanged) {
            window.setLayoutParams(params);
        }
    }

    private void setupIcon() {
        iconView = (ImageView) rootView.findViewById(R.id.image);
        // Opacity is applied once, when the view is set up; a changed ICON_ALPHA preference takes
        // effect only when the icon window is created again.
        iconView.setAlpha(this.getIconAlpha());
        gestureDetector = new GestureDetector(this, new IconGestureListener(this));
    }

    final void closeIcon(){
        close(windowId);
    }

    final void closeAllIcons(){
        closeAll();
    }

    private SharedPreferences getAppPreferences(){
        if (preferences == null){
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }

        return preferences;
    }

    private int getIconSize(){
        return this.getAppPreferences().getInt("ICON_SIZE", Defaults.getIconSize(this));
    }

    private float getIconAlpha(){
        int percentage = this.getAppPreferences().getInt("ICON_ALPHA", 75);
        // Stored as a percentage; the default of 75 becomes 0.75, and 100 becomes fully opaque.
        return (float) percentage / 100;
    }

    private int getHorizontalAlignment(){
        // The default preference is Right, which keeps Integer.MAX_VALUE; Center maps to
        // Integer.MIN_VALUE and Left to 0.
        int horizontalAlignment = Integer.MAX_VALUE;
        final Alignment alignment = Alignment.fromValue(this.getAppPreferences().getInt("ICON_HORIZONTAL_ALIGNMENT", Alignment.Right.ordinal()));
        switch (alignment){
            case Center:
                horizontalAlignment = Integer.MIN_VALUE;
                break;
            case Left:
                horizontalAlignment = 0;
                break;
            default:
                break;
        }

        return horizontalAlignment;
    }

    private int getVerticalAlignment(){
        int verticalAlignment = 0;
        // The default is Top, giving 0; Center and Bottom map to Integer.MIN_VALUE and
        // Integer.MAX_VALUE.
        VerticalPosition position = VerticalPosition.fromValue(this.getAppPreferences().getInt("ICON_VERTICAL_ALIGNMENT", VerticalPosition.Top.ordinal()));
        switch (position){
            case Center:
                verticalAlignment = Integer.MIN_VALUE;
                break;
            case Bottom:
                verticalAlignment = Integer.MAX_VALUE;
                break;
            default:
                break;
        }

        return verticalAlignment;
    }

    final void disableView(int id){
        View view = rootView.findViewById(id);
        if (view != null){
            view.setEnabled(false);
        }
    }

    @Override
    public int getFlags(int id) {
        return super.getFlags(id) | StandOutFlags.FLAG_BODY_MOVE_ENABLE
                | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE | StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
                | StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE;
    }

    @Override
    public StandOutWindow.StandOutLayoutParams getParams(int id, Window window) {
        // If the horizontal preference is Center, getHorizontalAlignment itself returns
        // Integer.MIN_VALUE, so lastX stays unset and the preference is read again on each call
        // until a touch stores a real position.
        if (lastX == Integer.MIN_VALUE) lastX = this.getHorizontalAlignment();
        if (lastY == Integer.MIN_VALUE) lastY = this.getVerticalAlignment();
        // Both sides use ICON_SIZE, which keeps the icon square.
        return new StandOutWindow.StandOutLayoutParams(this, id, getIconSize(),
                getIconSize(), lastX, lastY);

    }

    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        // Closes and then stops the camera window and the notification service so that only the
        // icon remains.
        StandOutWindow.closeAll(this, CameraWindow.class);
        this.stopService(new Intent(this, CameraWindow.class));
        this.stopService(new Intent(this, NotificationService.class));
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.window_floating_icon, frame, true);

        windowId = id;

        // setupIcon looks up the image inside rootView, so it must run after inflation.
        setupIcon();
    }

    @Override
    public Notification getPersistentNotification(int id) {
        return NotificationFactory.createIconPersistentNotification(id, this);
    }

    @Override
    public Notification getHiddenNotification(int id) {
        return NotificationFactory.createIconHiddenNotification(id, this);
    }

    @Override
    public String getAppName() {
        return "Snapy";
    }

    @Override
    public int getAppIcon() {
        return R.drawable.ic_launcher;
    }

    @Override
    public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
        // The clamped position is saved to the static fields, so the next icon window opens where
        // this one was left.
        StandOutLayoutParams params = window.getLayoutParams();
        keepOnScreen(window, params);
        lastX = params.x;
        lastY = params.y;
        return gestureDetector.onTouchEvent(event);
    }
}
