/*
 * Follows a push from the test PushServer to a shown notification, and from that notification's
 * tap to the opened page, against a BackendServer started per test. signIn saves a new account,
 * whose uid serves as the push alias, and stops any push client still running, so each test starts
 * with no client. The second test feeds raw payloads straight into handlePushMessage and counts
 * VideoInviteEvent posts through the Invites subscriber.
 */
package app.push.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.account.UserSession;
import app.core.feature.event.PushEvent;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import backend.PushServer;
import cn.lannenia.maybe.SplashActivity;
import cn.lannenia.maybe.WebViewActivity;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.push.UriSchemeProcessActivity;
import common.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {

    private BackendServer backend;

    @Before
    public void signIn() throws Exception {
        backend = BackendServer.start(0);
        // The property points the app's API base at this test's server, and stopBackend clears it
        // again.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        UserSession.saveAccount(new Gson().fromJson(backend.createAccount("13800000021", "阿推", 1), AccountInfo.class), true);
        // A push client that an earlier test's main screen started stops, as at a logout.
        PushNotifier.stop(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
    }

    @Test
    public void aPushedWebPageShowsAsNotificationWhoseTapOpensThePage() {
        Application app = RuntimeEnvironment.getApplication();
        String alias = String.valueOf(UserSession.getUid());
        PushNotifier.getInstance(app).initPush();
        // Running the main looper's pending work lets initPush register its client under the uid
        // alias before the count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, PushServer.clients(alias).size());

        // The returned 1 matches the single registered client; d is the text the notification
        // shows and u the page the tap opens.
        assertEquals(1, PushServer.pushToAlias(alias, "{\"a\":4,\"t\":\"活动\",\"d\":\"今晚有活动\",\"u\":\"https://h5.example.com/event\"}"));
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("今晚有活动", shadowOf(shown).getContentText().toString());

        // The tap: the notification's intent keeps the push for the main screen and starts the app.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // Only create() is run; that is enough for the activity to keep the push and start
        // SplashActivity.
        Robolectric.buildActivity(UriSchemeProcessActivity.class, tap).create();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // removeStickyEvent returns the sticky PushEvent if one was posted, and also removes it so
        // it cannot reach later tests.
        assertTrue(EventBus.getDefault().removeStickyEvent(PushEvent.class) != null);
        // What MainActivity.dealPush does with the kept push.
        PushClickHandler.onNotificationClicked(app, PrefsStore.getObject("scheme_bundle", Bundle.class));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://h5.example.com/event", opened.getStringExtra("url"));
        // Opening the page also reports feedback to the push server, and one entry must end in
        // /90004.
        assertTrue(PushServer.feedback().stream().anyMatch(f -> f.endsWith("/90004")));
    }

    @Test
    public void aPushThatDoesNotParseOrHasNoTextShowsNothingButAnInviteStillReachesTheFindPage() {
        Application app = RuntimeEnvironment.getApplication();
        Invites listener = new Invites();
        EventBus.getDefault().register(listener);

        // Three payloads in turn: text that is not JSON, a title with no body text, and one whose
        // e field is itself JSON carrying count 3.
        PushNotifier.handlePushMessage(app, "not json", "m1", "t1");
        PushNotifier.handlePushMessage(app, "{\"a\":1,\"t\":\"标题\"}", "m2", "t2");
        PushNotifier.handlePushMessage(app, "{\"a\":7,\"e\":\"{\\\"count\\\":3}\"}", "m3", "t3");
        EventBus.getDefault().unregister(listener);

        NotificationManager manager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // None of the three may show a notification, and only the last reaches the listener, with
        // count 3.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(java.util.List.of(3), listener.counts);
    }

    /**
     * Registered only around the three handlePushMessage calls, so it counts just the invites
     * those calls post.
     */
    public static class Invites {
        final java.util.List<Integer> counts = new java.util.ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(app.event.VideoInviteEvent event) {
            counts.add(event.bean.count);
        }
    }
}
