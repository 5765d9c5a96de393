/*
 * Walks through sign-in and onboarding on real screens against a local BackendServer. Setup starts
 * the server, points the base URL at it and logs out; teardown closes the opened screens, clears
 * the property and stops the server. Helpers chain the screens: loginScreen follows the splash
 * screen to the phone screen, verifyScreen taps Next and follows to the code screen, and enterCode
 * types the code the server sent and hands the result back. pickSchool runs the school list and
 * returns its choice to the screen that asked for it. The tests then check the session, the
 * server's stored profile, the toasts shown and the next screen started.
 */
package cn.lannenia.maybe.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.core.main.api.ApiUrls;
import app.lib.biz.event.SchoolAuthSuccessEvent;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.SplashActivity;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.dialog.SchoolAuthDialog;
import cn.lannenia.maybe.my.RecordVideoActivity;
import testing.Device;
import testing.Screens;

/**
 * Sign-in and onboarding through the screens, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * enterCode reads the code sent to this number, so any flow that calls enterCode must type
     * this number into loginScreen.
     */
    private static final String PHONE = "13800000001";

    /**
     * Tracks the activities that loginScreen and follow open, so stopBackend can close them all.
     */
    private final Screens screens = new Screens();
    private BackendServer backend;
    /**
     * Set by onSchoolAuthSuccess only while the school auth test has this instance registered with
     * EventBus.
     */
    private SchoolAuthSuccessEvent schoolAuthEvent;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        UserSession.logout();
    }

    @After
    public void stopBackend() {
        screens.closeAll();
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Subscribe
    public void onSchoolAuthSuccess(SchoolAuthSuccessEvent event) {
        schoolAuthEvent = event;
    }

    /** Runs the main looper until the condition holds: answers come back from the backend's threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 500 rounds of a 10 ms sleep plus a looper idle, about five seconds in all;
        // the final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Builds the screen the activity started last, from the intent it started it with. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // Each call takes the oldest start intent not yet taken, and the class check fails if a
        // different screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return screens.open(type, intent);
    }

    /** Taps the school at the position in the list the screen opened and hands the choice back. */
    private void pickSchool(Activity screen, int position) throws InterruptedException {
        // The request is only peeked here, so follow can still take it and receiveResult can
        // answer this same request.
        Intent pick = shadowOf(screen).peekNextStartedActivity();
        SchoolListActivity schools = follow(screen, SchoolListActivity.class);
        ListView list = schools.findViewById(R.id.lv_school);
        waitFor(() -> list.getCount() > 0);
        // performItemClick with a null view fires the list's item click for that position, and the
        // school screen sets its result. That result is then delivered to the requesting screen as
        // if the list had finished.
        list.performItemClick(null, position, position);
        shadowOf(screen).receiveResult(pick, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
    }

    /** Whether the screen asked for the main route: its screen started, or the router logged it lacks one. */
    private static boolean routedToMain(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            // When nothing was started, the main route counts as requested if the ARouter log
            // names its path.
            return ShadowLog.getLogsForTag("ARouter").stream().anyMatch(log -> log.msg.contains("[/main/main]"));
        }
        // Otherwise, the started class must carry a Route annotation whose path is the main route.
        Route route = Class.forName(next.getComponent().getClassName()).getAnnotation(Route.class);
        return route != null && "/main/main".equals(route.path());
    }

    private static void signIn(JsonObject account) {
        // Puts the account straight into the session, skipping the login screens.
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
    }

    /** The login screen the launcher opens, with the phone typed in and the agreement ticked or not. */
    private LoginPhoneActivity loginScreen(String phone, boolean agreed) {
        // Setup logged the session out, so the splash screen must start the phone login screen, or
        // follow's class check fails.
        LoginPhoneActivity login = follow(screens.open(SplashActivity.class, null), LoginPhoneActivity.class);
        login.mEtPhone.setText(phone);
        login.cb_choose.setChecked(agreed);
        return login;
    }

    /** The code screen that Next opens once the server has sent the code. */
    private VerifyCodeActivity verifyScreen(LoginPhoneActivity login) throws InterruptedException {
        click(login.mTvNext);
        // The code screen starts only after the server answers the send request, so the helper
        // waits for a started intent before following it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, VerifyCodeActivity.class);
    }

    /** Signs in with the code the server sent and hands the result back to the login screen. */
    private void enterCode(LoginPhoneActivity login, VerifyCodeActivity verify) throws InterruptedException {
        // Entering the code starts the login without a further tap, and the screen finishes on
        // success, which waitFor detects through isFinishing.
        verify.mVerificationCodeView.setText(backend.sentCode(PHONE));
        waitFor(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Delivering RESULT_OK to the login screen lets it act on the finished sign-in, and the
        // tests then read the next screen it started.
        shadowOf(login).receiveResult(verify.getIntent(), Activity.RESULT_OK, null);
    }

    @Test
    public void nextSendsTheCodeAndOpensTheCodeScreen() throws Exception {
        VerifyCodeActivity verify = verifyScreen(loginScreen(PHONE, true));

        assertEquals(PHONE, verify.phone);
        assertNotNull(backend.sentCode(PHONE));
    }

    @Test
    public void withoutAgreementOrWithAShortPhoneNoCodeIsSent() {
        LoginPhoneActivity login = loginScreen(PHONE, false);
        // Without agreement, Next shows the agreement notice and sends nothing.
        click(login.mTvNext);
        assertEquals(View.VISIBLE, login.iv_agree_notice.getVisibility());

        login.cb_choose.setChecked(true);
        // An empty number and then a seven-digit number each produce their own toast; neither
        // starts a screen or sends a code.
        login.mEtPhone.setText("");
        click(login.mTvNext);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        login.mEtPhone.setText("1380000");
        click(login.mTvNext);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(backend.sentCode(PHONE));
    }

    @Test
    public void codeLogsInAfterAResendAndANewUserGoesOnToChooseSex() throws Exception {
        LoginPhoneActivity login = loginScreen(PHONE, true);
        VerifyCodeActivity verify = verifyScreen(login);
        // The resend button stays disabled while its countdown runs.
        assertFalse(verify.mTvSendVerifyCode.isEnabled());

        // Advancing the looper clock by 60 seconds runs out the countdown and re-enables the
        // button.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(verify.mTvSendVerifyCode.isEnabled());
        click(verify.mTvSendVerifyCode);
        waitFor(() -> "已重新发送验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.mTvSendVerifyCode.isEnabled());

        enterCode(login, verify);
        assertEquals(PHONE, UserSession.getPhone());
        assertFalse(UserSession.getAccessToken().isEmpty());
        // A new account with no sex chosen is sent on to the sex choice screen after a correct
        // code.
        assertEquals(SelectSexActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsTheServersErrorAndKeepsTheUserOut() throws Exception {
        VerifyCodeActivity verify = verifyScreen(loginScreen(PHONE, true));
        // Picks a four-digit code different from the one the server sent, so the wrong-code path
        // runs whichever code was sent.
        String wrong = "0000".equals(backend.sentCode(PHONE)) ? "1111" : "0000";

        verify.mVerificationCodeView.setText(wrong);

        waitFor(() -> "登录失败：验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code clears the input, keeps the code screen open and saves nothing in the
        // session.
        assertEquals("", verify.mVerificationCodeView.getText().toString());
        assertFalse(verify.isFinishing());
        assertFalse(UserSession.hasLoginInfo());
    }

    @Test
    public void userWithACompleteProfileGoesToTheMainScreen() throws Exception {
        // Creates the account with a sex before login, which makes it the complete profile that
        // this test expects to route to main.
        backend.createAccount(PHONE, "Ann", 1);
        LoginPhoneActivity login = loginScreen(PHONE, true);

        enterCode(login, verifyScreen(login));

        // routedToMain accepts either a started main screen or the router's log line, and the
        // login screen must also finish.
        assertTrue(routedToMain(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatSignsInANewUserWhoGoesOnToChooseSex() throws Exception {
        // The phone field is left empty because the WeChat path does not check the typed number.
        LoginPhoneActivity login = loginScreen("", true);

        click(login.tv_wechat_login);

        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SelectSexActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A sex of -1 in the session means none has been chosen yet.
        assertEquals(-1, UserSession.getSex());
        assertFalse(UserSession.getAccessToken().isEmpty());
    }

    @Test
    public void joinSavesSexBirthdayAndCollegeThenOpensRecordVideo() throws Exception {
        // Sex -1 creates an account with no sex chosen, so the boy choice is accepted.
        signIn(backend.createAccount(PHONE, "Ann", -1));
        SelectSexActivity screen = Robolectric.buildActivity(SelectSexActivity.class).setup().get();

        click(screen.findViewById(R.id.ivSexBoy));
        click(screen.findViewById(R.id.layout_birth));
        // The birth picker is the latest dialog; confirming it at its preset date stores 19950101
        // on the server.
        Dialog date = ShadowDialog.getLatestDialog();
        click(date.findViewById(R.id.tv_confirm));
        click(screen.findViewById(R.id.layout_college));
        // Picking position 1 in the school list stores college id 2, as the profile check below
        // shows.
        pickSchool(screen, 1);
        click(screen.findViewById(R.id.tvJoinMaybe));

        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), next.getComponent().getClassName());
        // The extra asks the record video screen to show the college auth step.
        assertTrue(next.getBooleanExtra("show_college_auth", false));
        JsonObject user = backend.profile(UserSession.getUid());
        assertEquals(1, user.get("sex").getAsInt());
        assertEquals("19950101", user.get("birthday").getAsString());
        assertEquals(2, user.getAsJsonObject("college").get("id").getAsInt());
        assertTrue(user.get("complete").getAsBoolean());
        assertEquals(1, UserSession.getSex());
    }

    @Test
    public void storedSexCannotBeSwitched() {
        signIn(backend.createAccount(PHONE, "Ann", 0));
        SelectSexActivity screen = Robolectric.buildActivity(SelectSexActivity.class).setup().get();

        // With sex 0 already stored, the boy tap shows the alert toast and the girl choice stays
        // selected.
        click(screen.findViewById(R.id.ivSexBoy));

        assertEquals(screen.getString(R.string.change_sex_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.ivSexBoy).isSelected());
        assertTrue(screen.findViewById(R.id.ivSexGirl).isSelected());
    }

    @Test
    public void schoolAuthUploadsTheProofAndSubmitsOnce() throws Exception {
        signIn(backend.createAccount(PHONE, "Ann", 1));
        // Granting the camera permission up front lets the photo tap go straight to the capture
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registering this instance lets onSchoolAuthSuccess capture the event posted after the
        // submit; the instance is unregistered at the end.
        EventBus.getDefault().register(this);
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SchoolAuthDialog dialog = new SchoolAuthDialog(host);
        dialog.show();
        click(dialog.findViewById(R.id.tv_confirm));
        SchoolAuthActivity auth = follow(host, SchoolAuthActivity.class);

        click(auth.findViewById(R.id.fl_choose_school));
        pickSchool(auth, 0);

        // Tapping the first picture cell starts the capture intent. Device.takePhoto acts on that
        // intent, and the OK result hands it back, after which the test waits until an uploaded
        // URL is collected.
        click(auth.rvPics.getChildAt(0).findViewById(R.id.niv_pic));
        Intent camera = shadowOf(auth).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Device.takePhoto(camera);
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> !auth.collectUploadedUrls().isEmpty());
        click(auth.findViewById(R.id.tv_submit));

        waitFor(() -> auth.clSuccessContainer.getVisibility() == View.VISIBLE);
        assertNotNull(schoolAuthEvent);
        JsonObject user = backend.profile(UserSession.getUid());
        // Status 1 goes with the pending-review toast that the later taps check.
        assertEquals(1, user.get("school_auth_status").getAsInt());
        assertEquals(auth.collectUploadedUrls().get(0), user.getAsJsonArray("school_auth_images").get(0).getAsString());

        // The session picks up the new status asynchronously, so the test waits for it before
        // showing the dialog again.
        waitFor(() -> UserSession.getSchoolAuthStatus() == 1);
        SchoolAuthDialog again = new SchoolAuthDialog(host);
        again.show();
        click(again.findViewById(R.id.tv_confirm));
        assertEquals("您上传的学校认证正在审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
        // With review pending, confirm shows the pending toast and starts no screen.
        assertNull(shadowOf(host).getNextStartedActivity());

        // A second submit tap on the same screen is answered with the same pending toast.
        click(auth.findViewById(R.id.tv_submit));
        waitFor(() -> "您上传的学校认证正在审核中，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
        EventBus.getDefault().unregister(this);
    }
}
