/*
 * Robolectric tests drive the one-to-one chat screen against an in-process backend and IM server,
 * logged in as "me" and chatting with "her". Each test prepares the backend (friendship, intimacy,
 * diamonds, messages from her), then calls `openChat` to launch the screen through the router. It
 * then acts through the real views and checks either what reached her side via `herInbox` or what
 * the screen shows via `lastShown`. Setup must set the base-URL property before any screen opens.
 * The `chat` field is only valid after `openChat` has run.
 */
package cn.lannenia.maybe.message.singlechat;

import static testing.Looper.waitFor;
import static testing.Touch.assertLastMessageAboveReopenedEmojiPanel;
import static testing.Touch.assertTappable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.core.im.AuthSession;
import app.core.main.api.ApiUrls;
import app.module.im.session.ConversationItem;
import backend.BackendServer;
import backend.ChatArea;
import backend.ImServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import deeplink.RouterUtils;
import testing.Device;
import testing.Screens;

@RunWith(RobolectricTestRunner.class)
public class SingleChatTest {

    /**
     * Keeps track of the screens launched by `openChat`, so teardown can close every one of them.
     */
    private final Screens screens = new Screens();
    private BackendServer backend;
    private long me;
    private long her;
    private SingleChatExActivity chat;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        // Points the app's API client at this backend; the property is cleared again in teardown
        // so it cannot leak into another test class.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        // Her account is created but never logged in: only her uid is kept, and her messages are
        // injected straight into `ImServer`.
        her = backend.createAccount("13800000002", "小鹿", 0).getAsJsonObject("user_info").get("uid").getAsLong();
        JsonObject account = backend.createAccount("13800000001", "阿明", 1);
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        // `me` is read back from the session rather than from the JSON, so assertions use the uid
        // the app itself uses.
        me = UserSession.getUid();
        AuthSession.login(null);
    }

    @After
    public void stopBackend() {
        // Open screens are closed first, then the property is cleared, then the backend is
        // stopped.
        screens.closeAll();
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }


    /** Opens the chat with her as a recent-contacts row does, and waits for the chat info. */
    private void openChat() throws InterruptedException {
        RouterUtils.openChat("小鹿", "", String.valueOf(her), her);
        // The router only records the start intent under Robolectric; the intent is taken from the
        // application's queue and launched through `Screens`, which keeps it for `closeAll`.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        chat = screens.open(SingleChatExActivity.class, started);
        // Chat info loads asynchronously; the following assertion makes the test fail if waiting
        // ended without it.
        waitFor(() -> chat.chatInfo != null);
        assertNotNull(chat.chatInfo);
    }

    /**
     * Types into the real field and clicks the real send button, so the screen's own checks (empty
     * text, forbidden words, price) all run; nothing is awaited here.
     */
    private void send(String text) {
        ((EditText) chat.findViewById(R.id.et_message)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
    }

    /** What she got from me. */
    private List<IMMessage> herInbox() {
        List<IMMessage> session = ImServer.get().history(String.valueOf(her), String.valueOf(me), SessionTypeEnum.P2P, Long.MAX_VALUE, 10);
        session.removeIf(message -> !String.valueOf(me).equals(message.getFromAccount()));
        return session;
    }

    private String lastShown() {
        List<ConversationItem> shown = chat.getMessagePanel().getMessages();
        // Throws if the panel is empty, so it is only called once at least one message is shown.
        return shown.get(shown.size() - 1).getMessage().toString();
    }

    @Test
    public void aMessageReachesHerAndHerAnswerShowsAndIsRead() throws Exception {
        // Friendship keeps sends off the paid path; `aPaidMessage...` below leaves it out and gets
        // the diamond prompt instead.
        backend.friends().makeFriends(me, her);
        // Sent before the screen opens, so the check below proves the message is shown exactly
        // once and not duplicated by a history load plus a live arrival.
        ImServer.get().sendText(String.valueOf(her), String.valueOf(me), "在吗");
        openChat();
        // It came while the chat opened, and shows once.
        assertEquals(1, chat.getMessagePanel().getMessages().size());
        assertEquals("在吗", lastShown());

        send("你好");
        assertEquals("你好", herInbox().get(0).getContent());

        ImServer.get().sendText(String.valueOf(her), String.valueOf(me), "你好呀");
        waitFor(() -> "你好呀".equals(lastShown()));
        assertEquals("你好呀", lastShown());
        // Seeing her answer in the open chat must leave my conversation with her at zero unread.
        assertEquals(0, ImServer.get().recentContact(String.valueOf(me), String.valueOf(her), SessionTypeEnum.P2P).getUnreadCount());
    }

    @Test
    public void emptyTextAndForbiddenWordsAreNotSent() throws Exception {
        backend.friends().makeFriends(me, her);
        openChat();

        // An empty send only produces the "please input" toast.
        send("");
        assertEquals(chat.getString(R.string.please_input_chat_content), ShadowToast.getTextOfLatestToast());

        // Text with a forbidden word brings up a tip dialog instead of being sent; her inbox is
        // checked right away, with no waiting.
        send("加我微信吧");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(herInbox().isEmpty());
    }

    @Test
    public void aPhotoTakenOnceTheCameraIsAllowedReachesHer() throws Exception {
        backend.friends().makeFriends(me, her);
        // Intimacy is set to exactly the threshold for images, and the wait below lets the
        // intimacy check load before the photo action is tried.
        backend.chats().setIntimacy(me, her, ChatArea.INTIMACY_FOR_IMAGES);
        openChat();
        waitFor(() -> chat.intimacyCheck != null);

        // Order matters: run the action, idle the looper so the permission request is posted,
        // grant the camera, then read the camera intent, write a photo for it, and deliver
        // `RESULT_OK`.
        chat.onAction("action_photo");
        ShadowLooper.idleMainLooper();
        Device.allow(chat, Manifest.permission.CAMERA);
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        Device.takePhoto(camera);
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);

        waitFor(() -> !herInbox().isEmpty());
        assertEquals(MsgTypeEnum.image, herInbox().get(0).getMsgType());
    }

    @Test
    public void aPaidMessageWithoutDiamondsGetsTheRechargePromptAndWithThemIsDebited() throws Exception {
        // No friendship and no diamonds set, so the first send must be refused as unpaid.
        openChat();

        send("你好");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(chat.getString(R.string.chat_not_enough_diamond), ShadowToast.getTextOfLatestToast());
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("RechargeDialog") != null);
        assertNotNull(chat.getSupportFragmentManager().findFragmentByTag("RechargeDialog"));
        assertTrue(herInbox().isEmpty());

        // With 100 diamonds the balance must end at 100 minus one `MESSAGE_PRICE`, which also
        // shows that the refused first send was not charged.
        backend.gifts().setDiamonds(me, 100);
        send("你好");
        waitFor(() -> !herInbox().isEmpty());
        assertEquals("你好", herInbox().get(0).getContent());
        // A paid message carries a `MSG_ID` entry in its remote extension.
        assertNotNull(herInbox().get(0).getRemoteExtension().get("MSG_ID"));
        assertEquals(100 - ChatArea.MESSAGE_PRICE, backend.gifts().diamonds(me));
    }

    @Test
    public void theMoreButtonOffersHerProfile() throws Exception {
        backend.friends().makeFriends(me, her);
        openChat();
        assertTappable(chat.findViewById(R.id.btn_more));

        chat.findViewById(R.id.btn_more).performClick();
        // The sheet's content view holds rows of actions; the profile action is the first child of
        // the first row.
        ViewGroup actions = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        TextView profile = (TextView) ((ViewGroup) actions.getChildAt(0)).getChildAt(0);
        assertEquals("查看资料", profile.getText().toString());
        profile.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(her, started.getLongExtra("uid", 0));
    }

    @Test
    public void eachTapOnMoreOpensTheSheetAndLeavesTheListInPlace() throws Exception {
        openChat();
        // Two taps must give two shown dialogs in total (the count equals the tap number), and the
        // list must not be shifted by either one.
        for (int tap = 1; tap <= 2; tap++) {
            chat.findViewById(R.id.btn_more).performClick();
            assertEquals(tap, ShadowDialog.getShownDialogs().size());
            assertEquals(0f, chat.findViewById(R.id.rv_list).getTranslationY(), 0f);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theEmojiPanelOpenedAgainLeavesTheLastMessagesAboveIt() throws Exception {
        backend.friends().makeFriends(me, her);
        for (int i = 1; i <= 14; i++) {
            ImServer.get().sendText(String.valueOf(her), String.valueOf(me), "第" + i + "条");
        }
        openChat();
        assertLastMessageAboveReopenedEmojiPanel(chat);
    }

    @Test
    public void theFirstTapOnTheTextFieldClosesTheEmojiPanel() throws Exception {
        openChat();
        chat.findViewById(R.id.iv_emoji).performClick();
        assertTrue(chat.findViewById(R.id.view_emoji).isShown());

        EditText field = chat.findViewById(R.id.et_message);
        // A down and an up at the field's centre, 10 ms apart, make one real tap; idling the
        // looper then runs whatever the tap posted.
        float x = field.getWidth() / 2f;
        float y = field.getHeight() / 2f;
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(chat.findViewById(R.id.view_emoji).isShown());
    }

    @Test
    public void emojiKeysShowAsPicturesAndBothBubblesReadClearly() throws Exception {
        backend.friends().makeFriends(me, her);
        ImServer.get().sendText(String.valueOf(her), String.valueOf(me), "你好[大笑]");
        openChat();
        send("好的[大笑][点赞]");
        RecyclerView rows = chat.findViewById(R.id.rv_list);
        // An explicit measure and layout make the `RecyclerView` bind its rows: position 0 is her
        // message with one emoji key, position 1 is mine with two.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);

        int[] pictures = {1, 2};
        for (int row = 0; row < 2; row++) {
            TextView text = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_message);
            Spanned shown = (Spanned) text.getText();
            assertEquals(pictures[row], shown.getSpans(0, shown.length(), ImageSpan.class).length);
            // The bubble's current background layer must be a `ColorDrawable`, or the cast fails.
            int bubble = ((ColorDrawable) text.getBackground().getCurrent()).getColor();
            // Each bubble's text must reach a contrast ratio of at least 4.5 against the bubble
            // colour.
            assertTrue(text.getText() + " is hard to read", contrast(text.getCurrentTextColor(), bubble) >= 4.5);
        }
    }

    /** The contrast ratio of a text colour (its alpha over the background) and an opaque background colour. */
    private static double contrast(int text, int background) {
        // The text colour is composited over the background first, so semi-transparent text is
        // judged as it actually appears. For example, opaque black on white gives luminances 0 and
        // 1, so the ratio is (1 + 0.05) / (0 + 0.05) = 21.
        int over = ColorUtils.compositeColors(text, background);
        double lighter = Math.max(ColorUtils.calculateLuminance(over), ColorUtils.calculateLuminance(background));
        double darker = Math.min(ColorUtils.calculateLuminance(over), ColorUtils.calculateLuminance(background));
        return (lighter + 0.05) / (darker + 0.05);
    }
}
