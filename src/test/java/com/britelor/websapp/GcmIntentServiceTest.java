package com.britelor.websapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
    private static final String THUMB = new File("src/main/res/drawable/ic_launcher.png").toURI().toString();

    @Test
    public void adPushPostsItsOwnNotification() {
        SendPush.deliver("type=ad&title=Hi&msg=Hello&url=http://localhost/a&thumb=" + THUMB);
        Notification posted = SendPush.posted();
        assertEquals("Hi", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Hello", posted.extras.getString(Notification.EXTRA_BIG_TEXT));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("http://localhost/a", tap.getDataString());
    }

    @Test
    public void adWithoutUrlAndOtherTypesPostTheFixedNotificationAndReleaseTheWakeLock() {
        for (String push : new String[] {"type=ad&title=Hi", "type=news&msg=Hello"}) {
            RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
            SendPush.deliver(push);
            Notification posted = SendPush.posted();
            assertEquals("Games Notification", posted.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("News updated", posted.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
            assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        }
    }

    @Test
    public void pushThatIsNoMessagePostsNothing() {
        SendPush.deliver("type=news&message_type=deleted_messages");
        assertNull(SendPush.posted());
    }

    @Test
    public void scPushAddsAShortcutToItsUrlOrTheDefaultOne() {
        Robolectric.buildActivity(MainActivity.class).setup();
        SendPush.deliver("type=sc&url=http://localhost/games");
        assertEquals("Games", SendPush.shortcut().getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent view = SendPush.shortcut().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/games", view.getDataString());
        SendPush.deliver("type=sc");
        view = SendPush.shortcut().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("http://localhost/", view.getDataString());
    }

    @Test
    public void uncheckingNotificationsIgnoresPushesAndReleasesTheirWakeLock() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((CheckBoxPreference) activity.findPreference("notifications")).setChecked(false);
        SendPush.deliver("type=news");
        assertNull(SendPush.posted());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbnailIsScaledTo96PixelsOrFallsBackToTheLauncherIcon() {
        GcmIntentService service = Robolectric.setupService(GcmIntentService.class);
        assertEquals(96, service.DownloadBitmap(THUMB).getHeight());
        assertEquals(48, service.DownloadBitmap("").getHeight());
        assertEquals(48, service.DownloadBitmap("file:///missing.png").getHeight());
        assertEquals(48, service.DownloadBitmap("thumbs/a.png").getHeight());
        assertEquals(48, service.DownloadBitmap(new File("README.md").toURI().toString()).getHeight());
    }
}
