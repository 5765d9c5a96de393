/*
 * Tests the user profile screen opened through the router for another user and for a uid the
 * backend lacks. startBackend creates and signs in an account, whose uid is me, and points the
 * base URL property at the backend; stopBackend undoes both. The first test seeds her account with
 * one trend and one gift from me, waits for the profile to load, checks the bound views and intro
 * list, checks each control can be tapped, then likes her and checks both backend and screen. open
 * navigates with a uid argument and returns the fragment in the built activity's container.
 */
package cn.lannenia.maybe.my;

import static testing.Looper.waitFor;
import static testing.Touch.assertTappable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.chat.setting.UserProfileFragment;
import app.core.common.net.callback.ApiCallback;
import app.core.main.room.gift.GiftRepository;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import deeplink.RouterUtils;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    private BackendServer backend;
    private long me;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000011", "我", 1);
        me = account.getAsJsonObject("user_info").get("uid").getAsLong();
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
    }

    @After
    public void stopBackend() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void anotherUsersProfileShowsTheBackendsUserAndALikeReachesIt() throws Exception {
        long her = backend.createAccount("13800000012", "小雨", 0).getAsJsonObject("user_info").get("uid").getAsLong();
        backend.trends().postAs(her, "今天", 0, backend.baseUrl() + "files/trend.png");
        // A gift sent to her lands on her gift wall and makes the sender her guard.
        backend.gifts().setDiamonds(me, 10);
        GiftRepository.sendGift(RuntimeEnvironment.getApplication(), null, "CHAT", 2, 1, her, -1, new ApiCallback<>());
        // The wait ends once the backend has recorded a sent gift, so the profile loaded next
        // includes it.
        waitFor(() -> !backend.gifts().sentGifts().isEmpty());

        UserProfileFragment profile = open(her);
        waitFor(() -> profile.getUserProfile() != null);
        // Idling after the profile arrives lets posted view updates run before the bound views are
        // read.
        ShadowLooper.idleMainLooper();

        assertEquals("小雨", profile.binding.tvNick.getText().toString());
        // The wall count expects one of four lit, from the single gift sent above.
        assertEquals("已点亮(1/4)", profile.binding.tvGiftWallCount.getText().toString());
        assertEquals(me, profile.getUserProfile().guard.uid);
        assertEquals("她的动态（1）", profile.binding.tvLatestTrend.getText().toString());
        assertEquals(1, profile.getTrendAdapter().getData().size());
        // Measuring and laying out at 1080 by 1920 creates the intro rows; the row at index 1 is
        // expected to show the value for the 0 passed when her account was created.
        RecyclerView intro = profile.binding.rvUserInfo;
        intro.measure(0, 0);
        intro.layout(0, 0, 1080, 1920);
        assertEquals("女", ((TextView) intro.getChildAt(1).findViewById(R.id.tv_intro_value)).getText().toString());
        assertEquals(View.VISIBLE, profile.binding.csAction.getVisibility());
        for (View part : new View[]{profile.binding.ivBack, profile.binding.ivMore, profile.binding.ivLike,
                profile.binding.llChatOrPickUp, profile.binding.ivChatVideo, profile.binding.ivChatAudio,
                profile.binding.tvGiftWallCount, profile.binding.csLatestTrend}) {
            // Each control is scrolled into view before assertTappable checks it.
            part.requestRectangleOnScreen(new Rect(0, 0, part.getWidth(), part.getHeight()), true);
            assertTappable(part);
        }
        assertTrue(profile.binding.banner.getHeight() > 0);

        // The like is first checked on the backend, then on the screen's loaded profile, each with
        // its own wait, since the screen's relation updates separately from the request.
        profile.binding.ivLike.performClick();
        waitFor(() -> backend.profiles().likes(me, her));
        assertTrue(backend.profiles().likes(me, her));
        waitFor(() -> profile.getUserProfile().relation.like);
        assertTrue(profile.getUserProfile().relation.like);
    }

    @Test
    public void aProfileTheBackendDoesNotHoldShowsItsError() throws Exception {
        // No account holds this uid, so the screen is expected to toast the backend's error text.
        open(me + 1000);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no such user", ShadowToast.getTextOfLatestToast());
    }

    /** Opens /me/info for uid through the router, as the app's callers do. */
    private static UserProfileFragment open(long uid) {
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        RouterUtils.navigate("/me/info", args);
        // The router's start is only recorded; building the activity from that intent carries the
        // uid argument to the profile fragment.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserProfileActivity screen = Robolectric.buildActivity(UserProfileActivity.class, started).setup().get();
        return (UserProfileFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }
}
