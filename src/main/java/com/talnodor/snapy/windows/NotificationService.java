/*
 * A foreground service that shows the mode notification and, on each start command, closes and
 * stops both window services and cancels the loading task, leaving only the notification. It
 * returns START_STICKY, so the system recreates it after killing it. Bound clients receive a
 * NotificationServiceBinder built around this service.
 */
package com.talnodor.snapy.windows;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.util.NotificationFactory;

import wei.mark.standout.StandOutWindow;

public class NotificationService extends Service {

    /**
     * Created once per service instance and returned to every client that binds.
     */
    private final IBinder binder = new NotificationServiceBinder(this);

    /**
     * Each window is closed before it is stopped, then the loading task is cancelled.
     */
    private void stopWindows(){
        StandOutWindow.closeAll(this, CameraWindow.class);
        this.stopService(new Intent(this, CameraWindow.class));
        StandOutWindow.closeAll(this, FloatingIconWindow.class);
        this.stopService(new Intent(this, FloatingIconWindow.class));
        AppUtils.cancelTask();
    }

    public void startForegroundNotification(){
        // Called on every start command; the notification is built with the application context
        // rather than the service.
        startForeground(14, NotificationFactory.createModeNotification(this.getApplicationContext()));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The service is promoted to the foreground before the windows are stopped, so the
        // notification is up by the time the window services go away.
        startForegroundNotification();
        stopWindows();

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
