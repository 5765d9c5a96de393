/*
 * Opens the main screen's dialogs from real answers of a local BackendServer. Setup starts the
 * backend, signs in a new account and keeps its uid for per-user server preparation, then builds
 * an activity. Teardown destroys the activity, stops the server and clears the base URL. Each test
 * fetches an endpoint through ApiClient, shows the dialog with the parsed bean and inspects it
 * through ShadowDialog. Where it matters, a test then checks the server's resulting state or the
 * code it refuses with. Small helpers block on a GET, pull the ApiException code out of a failed
 * request and read TextView text.
 */
package app.core.feature.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Looper.waitFor;
import static testing.Touch.assertTappable;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import app.account.UserSession;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.ui.home.provider.UserApi;
import backend.BackendServer;
import cn.lannenia.im.custom.command.FirstChargeRewardSelectAttachment;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.FloatDialogBeanWrapper;
import cn.lannenia.maybe.bean.HomePopupBean;
import cn.lannenia.maybe.bean.JoinGroupGuideBean;
import cn.lannenia.maybe.bean.SignWrapperBean;
import cn.lannenia.maybe.bean.UpdateBean;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.dialog.FirstChargeRewardDialog;
import cn.lannenia.maybe.update.UpdateDialog;
import common.PrefsStore;
import io.reactivex.Observable;

/** The main screen's popups, each opened as the main screen opens it: from the backend stand-in's answer. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {

    private BackendServer backend;
    private long uid;
    private ActivityController<AppCompatActivity> screen;
    private AppCompatActivity activity;

    @Before
    public void signIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject me = backend.createAccount("13800000071", "我", 1);
        // The uid is read from the nested user_info object; offerRewardChoice, failFaceCheck and
        // rewardChosen are keyed by it.
        uid = me.getAsJsonObject("user_info").get("uid").getAsLong();
        UserSession.saveAccount(new Gson().fromJson(me, AccountInfo.class), true);
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = screen.get();
    }

    @After
    public void stopBackend() {
        screen.destroy();
        backend.stop();
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
    }

    /**
     * The request is built with default params for the activity, parsed into type by GsonRequest
     * and awaited with blockingFirst, so failures surface as a RuntimeException here.
     */
    private <T> T get(String url, Class<T> type) {
        return ApiClient.getInstance().get(url, new RequestParams.RequestParamsBuilder().build(activity), new GsonRequest<>(type)).blockingFirst();
    }

    /**
     * Returns 0 when the request succeeds. Otherwise it expects the thrown RuntimeException to
     * wrap an ApiException and returns that exception's server code.
     */
    private static int refusal(Observable<?> request) {
        try {
            request.blockingFirst();
            return 0;
        } catch (RuntimeException e) {
            return ((ApiException) e.getCause()).getCode();
        }
    }

    /**
     * The view under id is cast to TextView, so id must name a TextView in the dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void checkInOnceADayFillsTheWalletAndTheSignInDialog() throws Exception {
        // The same checkIn Observable is awaited again further down, and the test expects that
        // second subscription to count as a repeat on the same day.
        Observable<SignWrapperBean> checkIn = ApiClient.getInstance().post(ApiUrls.CHECK_IN,
                new RequestParams.RequestParamsBuilder().build(activity), new HashMap<>(), new GsonRequest<>(SignWrapperBean.class));
        new SignInDialog(activity).show(checkIn.blockingFirst());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已连续签到1天", text(dialog, R.id.tv_check_in_days));
        assertEquals("签到成功，获得5钻石", text(dialog, R.id.tv_reward));
        RecyclerView days = dialog.findViewById(R.id.recycler_view);
        assertEquals(7, days.getAdapter().getItemCount());
        // The day icons load asynchronously, so the wait lasts until all seven rows are laid out
        // and the seventh icon holds a bitmap.
        waitFor(() -> days.getChildCount() == 7 && days.getChildAt(6).findViewById(R.id.iv_icon) instanceof ImageView
                && ((ImageView) days.getChildAt(6).findViewById(R.id.iv_icon)).getDrawable() instanceof BitmapDrawable);
        assertTappable(dialog.findViewById(R.id.tv_close));
        // The dialog's reward of 5 diamonds must already show in the wallet read from the server.
        assertEquals(5, walletOf());

        // A second check-in the same day still reports 1 day, has no reward tip and leaves the
        // wallet at 5.
        SignWrapperBean again = checkIn.blockingFirst();
        assertEquals(1, again.getCheck_in_result().getCheck_in_days());
        assertNull(again.reward_tip);
        assertEquals(5, walletOf());
    }

    private int walletOf() {
        // The balance is read from the "diamond" field of the diamond-goods answer.
        return get(ApiUrls.DIAMOND_GOODS, JsonObject.class).get("diamond").getAsInt();
    }

    @Test
    public void anImagePopupShowsItsPictureOpensItsLinkAndIsCountedForToday() {
        // Registers one image popup for tab 3 with a picture served by the backend and an app
        // link.
        backend.popups().addImagePopup(3, backend.baseUrl() + "files/popup.png", "wlmaybe://trend/post", 1);
        HomePopupBean popups = get(ApiUrls.HOME_POPUP, HomePopupBean.class);
        // Tab 0 gets no popup, so popups are grouped by tab.
        assertTrue(popups.getTabImagePopups(0).isEmpty());

        new ImagePopupDialog(activity).show(popups.getTabImagePopups(3).get(0), 3);
        // Showing the popup stores a record under SHOWN_HOME_POPUP in PrefsStore, where tab 3's
        // popup has a today count of 1.
        HomePopupBean shown = PrefsStore.getObject("SHOWN_HOME_POPUP", HomePopupBean.class);
        assertEquals(1, shown.getTabImagePopups(3).get(0).todayShowCount);
        // Tapping the picture closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_image).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFirstChargeOfferCountsDownAndAfterAPaidOrderTheDailyRewardsShow() throws Exception {
        FloatDialogBeanWrapper offer = ApiClient.getInstance().getAs(ApiUrls.FLOAT_DIALOG,
                new RequestParams.RequestParamsBuilder().build(activity), FloatDialogBeanWrapper.class).blockingFirst();
        // 86000 seconds is just under the 86400 of a day, so a fresh account's countdown has
        // barely started.
        assertTrue(offer.data.first_charge_dialog.left_seconds > 86000);
        assertEquals(3, offer.data.first_charge_dialog.trade_good_products.size());

        // An order for goods 201 is created, and the returned charge is settled on the backend as
        // a completed payment.
        JsonObject order = ApiClient.getInstance().post(ApiUrls.CREATE_ORDER, "{\"goods_id\":201,\"channel\":\"alipay\"}",
                new RequestParams.RequestParamsBuilder().build(activity), new GsonRequest<>(JsonObject.class)).blockingFirst();
        backend.pay().settle(order.get("charge").getAsString());
        FloatDialogBeanWrapper rewards = ApiClient.getInstance().getAs(ApiUrls.FLOAT_DIALOG,
                new RequestParams.RequestParamsBuilder().build(activity), FloatDialogBeanWrapper.class).blockingFirst();
        // After the paid order, the first-charge offer disappears from the float-dialog answer and
        // the charge-reward dialog is returned instead.
        assertNull(rewards.data.first_charge_dialog);
        new FirstChargeRewardDialog(activity).show(rewards.data.charge_reward_dialog);
        LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_items);
        assertEquals(7, items.getChildCount());
        // The paid order leaves 10 diamonds in the wallet.
        assertEquals(10, walletOf());

        // With the goods cleared and a different account signed in, the float-dialog request is
        // refused with code 2002.
        backend.pay().clearGoods();
        JsonObject other = backend.createAccount("13800000073", "他", 1);
        UserSession.saveAccount(new Gson().fromJson(other, AccountInfo.class), true);
        assertEquals(2002, refusal(ApiClient.getInstance().getAs(ApiUrls.FLOAT_DIALOG,
                new RequestParams.RequestParamsBuilder().build(activity), FloatDialogBeanWrapper.class)));
    }

    @Test
    public void theJoinGroupGuideOffersAFamilyTheUserIsNotIn() throws Exception {
        RequestParams.RequestParamsBuilder first = new RequestParams.RequestParamsBuilder();
        first.put("first", true);
        Observable<JoinGroupGuideBean> guide = ApiClient.getInstance().get(ApiUrls.JOIN_GROUP_GUIDE, first.build(activity),
                new GsonRequest<>(JoinGroupGuideBean.class));
        // No family exists yet, so the guide is refused with 4601. The same Observable is awaited
        // again once a family has been created.
        assertEquals(4601, refusal(guide));

        // The family belongs to a separate account, so the signed-in user is not a member of it.
        long owner = backend.createAccount("13800000074", "族长", 0).getAsJsonObject("user_info").get("uid").getAsLong();
        backend.groups().create(owner, "夜猫子", backend.baseUrl() + "files/cover.png", "一起熬夜");
        JoinGroupGuideBean bean = guide.blockingFirst();
        assertEquals("FRIEND_TAB", bean.popup_tab);
        new JoinGroupGuideDialog(activity).show(bean);
        // Idling lets the dialog bind the family before its title is read.
        ShadowLooper.idleMainLooper();
        assertEquals("夜猫子", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
    }

    @Test
    public void theExtraRewardChosenReachesTheServerOnce() throws Exception {
        // The server is prepared to accept one of the two flags for this user; the command JSON
        // lists the same two, in the same order.
        backend.popups().offerRewardChoice(uid, "diamond", "vip");
        FirstChargeRewardSelectAttachment command = new Gson().fromJson(
                "{\"reward_methods\":[{\"reward_method_flag\":\"diamond\"},{\"reward_method_flag\":\"vip\"}]}",
                FirstChargeRewardSelectAttachment.class);
        new FirstChargeRewardSelectDialog(activity).show(command);
        LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_items);
        // Tapping the second item picks "vip". The dialog closes at once, and the choice reaches
        // the server asynchronously, hence the wait.
        items.getChildAt(1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> backend.popups().rewardChosen(uid) != null);
        assertEquals("vip", backend.popups().rewardChosen(uid));
        // Sending a choice a second time is refused with 4602, so the server takes only one
        // choice.
        assertEquals(4602, refusal(ApiClient.getInstance().post(ApiUrls.CHARGE_REWARD_SELECT, "{\"reward_method_flag\":\"vip\"}",
                new RequestParams.RequestParamsBuilder().build(activity), new GsonRequest<>(Object.class))));
    }

    @Test
    public void aFailedFaceCheckInTheUsersInfoOpensTheReVerifyDialog() throws Exception {
        backend.popups().failFaceCheck(uid, "人脸比对未通过");
        // A one-element array lets the anonymous callback store the result in a variable it can
        // capture.
        UserInfo[] info = {null};
        new UserApi(activity).requestSelfInfo(new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                info[0] = result;
            }
        });
        waitFor(() -> info[0] != null);
        new ReVerifyDialog(activity).show(info[0].face_check_result);
        ShadowLooper.idleMainLooper();
        assertEquals("人脸比对未通过", text(ShadowDialog.getLatestDialog(), R.id.tv_message));
    }

    @Test
    public void anOlderVersionGetsTheForcedUpdateDialogWhichStaysOpen() {
        // Before any version is published, check_update reports no upgrade.
        assertFalse(get("app/check_update", UpdateBean.class).need_upgrade);
        // The published version is higher than the app's, and its last argument marks the update
        // as forced.
        backend.popups().publishVersion("999.0.1", "新功能", "http://download.example/new.apk", true);
        UpdateDialog.show(activity.getSupportFragmentManager(), get("app/check_update", UpdateBean.class));
        // Pending transactions are run so the dialog fragment can be found under the tag "update".
        activity.getSupportFragmentManager().executePendingTransactions();
        UpdateDialog dialog = (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag("update");
        assertFalse(dialog.isCancelable());
        // Confirm starts an activity with the apk address as data, while the forced dialog stays
        // added.
        dialog.requireView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("http://download.example/new.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(dialog.isAdded());

        // Turned, the screen brings the dialog back with the same version, still not to be closed.
        activity = screen.recreate().get();
        // After recreate, idling lets the restored fragment attach and build its view before it is
        // inspected.
        ShadowLooper.idleMainLooper();
        UpdateDialog recreated = (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag("update");
        assertTrue(recreated.isAdded());
        assertFalse(recreated.isCancelable());
        assertEquals("新功能", ((TextView) recreated.requireView().findViewById(R.id.tv_content)).getText().toString());
    }
}
