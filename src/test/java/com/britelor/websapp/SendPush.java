package com.britelor.websapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would, delivers the push in the system property "push" (extras
 * written like a query string) as GCM would, and prints what the app did. See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class SendPush {
    @Test
    public void send() {
        Robolectric.buildActivity(MainActivity.class).setup();
        deliver(System.getProperty("push", ""));
        Notification posted = posted();
        Intent shortcut = shortcut();
        if (posted != null) {
            System.out.println("Notification: " + posted.extras.getString(Notification.EXTRA_TITLE)
                    + " / " + posted.extras.getString(Notification.EXTRA_TEXT)
                    + ", large icon " + posted.getLargeIcon().getBitmap().getWidth() + " px"
                    + ", tap: " + shadowOf(posted.contentIntent).getSavedIntent().toUri(0));
        } else if (shortcut != null) {
            System.out.println("Shortcut: " + shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME)
                    + " -> " + shortcut.<Intent>getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT).getData());
        } else {
            System.out.println("Nothing posted");
        }
    }

    /** Sends the push to the app, then runs the service it started as Android's worker thread would. */
    static void deliver(String push) {
        Application app = RuntimeEnvironment.getApplication();
        Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE");
        Uri query = new Uri.Builder().encodedQuery(push).build();
        for (String key : query.getQueryParameterNames()) {
            received.putExtra(key, query.getQueryParameter(key));
        }
        app.sendBroadcast(received);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
    }

    static Notification posted() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getNotification(GcmIntentService.NOTIFICATION_ID);
    }

    /** The last shortcut that the app asked the launcher to add, or null. */
    static Intent shortcut() {
        Intent last = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                last = sent;
            }
        }
        return last;
    }
}
