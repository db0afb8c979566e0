/*
 * Follows a tap on a home-screen widget to the camera window. The widget is created through
 * Robolectric's AppWidgetManager shadow, which runs the provider's update, and a click on its
 * image must start ShowFloatingActivity. That activity is then built from that same launch intent
 * and must finish right away. Once deliver() runs the service calls it made, a CameraWindow must
 * be running with its first window on screen.
 */
package com.talnodor.snapy.widgets;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.talnodor.snapy.R;
import com.talnodor.snapy.ServiceDelivery;
import com.talnodor.snapy.activities.ShowFloatingActivity;
import com.talnodor.snapy.windows.CameraWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static com.talnodor.snapy.ServiceDelivery.deliver;
import static com.talnodor.snapy.ServiceDelivery.running;
import static com.talnodor.snapy.TestHost.onScreen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ServiceDelivery.Calls.class, ServiceDelivery.SelfStops.class})
public class SnapyAppWidgetProviderTest {

    @Test
    public void aTapOnTheWidgetShowsTheCameraWindow() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(SnapyAppWidgetProvider.class, R.layout.window_floating_icon);
        widgets.getViewFor(id).findViewById(R.id.image).performClick();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowFloatingActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(ShowFloatingActivity.class, launch).setup().get();
        // It finishes during setup, before deliver() has run any service call.
        assertTrue(activity.isFinishing());
        deliver();
        assertTrue(onScreen(running(CameraWindow.class).getWindow(0)));
    }
}
