package com.talnodor.snapy.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.talnodor.snapy.R;
import com.talnodor.snapy.activities.ShowFloatingActivity;

public class SnapyAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every widget id gets the same click target and layout.
        final int N = appWidgetIds.length;

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];

            // Create an Intent to open Snapy
            Intent launchIntent = new Intent(context, ShowFloatingActivity.class);
            // CLEAR_TASK only has an effect together with NEW_TASK, and NEW_TASK is required when
            // starting from a non-activity context.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 and no flags, so every widget shares a single pending intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* no requestCode */, launchIntent, 0 /* no flags */);

            // Get the layout for the App Widget and attach an on-click listener
            // to the image
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.window_floating_icon);
            views.setOnClickPendingIntent(R.id.image, pendingIntent);

            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
