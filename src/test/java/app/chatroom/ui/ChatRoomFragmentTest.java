/*
 * Robolectric tests of the chat room screen, run end to end against an in-process backend and IM
 * server. enterAsAMember creates my account and a second member's account, signs me in, creates a
 * room and puts her in its IM room. open starts the room through the deep link handler and waits
 * for the screen to reload its room info. Tests then act on the screen, the IM server or the
 * backend, and compare the server's room history with the screen's list through history and shown,
 * polling with waitFor. stopBackend closes every screen opened through screens before clearing the
 * session and stopping the server.
 */
package app.chatroom.ui;

import static testing.Looper.waitFor;
import static testing.Touch.assertLastMessageAboveReopenedEmojiPanel;
import static testing.Touch.assertTwoGiftBarsOverTheList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.account.UserSession;
import app.chat.guide.GiftDialog;
import app.core.main.dialog.GiftQueueDialog;
import app.core.chat.model.ChatMessage;
import app.core.im.AuthSession;
import app.core.main.api.ApiUrls;
import cn.lannenia.im.custom.CommandAttachment;
import backend.BackendServer;
import backend.GiftArea;
import backend.ImServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.message.chatroom.ChatRoomActivity;
import deeplink.DeepLinkHandler;
import testing.Device;
import testing.Screens;
import testing.Server;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomFragmentTest {

    private BackendServer backend;
    /**
     * My numeric uid; the IM side uses its string form as my account.
     */
    private long uid;
    private JsonObject room;
    /**
     * The room's IM id, taken from the backend's nim_room_id, used for every IM server call on
     * this room.
     */
    private String imRoom;
    private String other;
    /**
     * Her access token, so gift requests can be sent as her through Server.ask.
     */
    private String otherToken;
    /**
     * Keeps every activity a test opens so that stopBackend can close them all.
     */
    private final Screens screens = new Screens();

    @Before
    public void enterAsAMember() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject me = backend.createAccount("13800000041", "我", 1);
        uid = me.getAsJsonObject("user_info").get("uid").getAsLong();
        JsonObject her = backend.createAccount("13800000042", "她", 0);
        other = her.getAsJsonObject("user_info").get("uid").getAsString();
        otherToken = her.get("acctk").getAsString();
        UserSession.saveAccount(new Gson().fromJson(me, AccountInfo.class), true);
        AuthSession.login(null);
        room = backend.chatRooms().createRoom("闲聊", "");
        imRoom = room.get("nim_room_id").getAsString();
        // She enters the IM room as a member, so the room accepts her messages.
        ImServer.get().enterRoom(new ChatRoomMember(imRoom, other, "她", "", null));
    }

    @After
    public void stopBackend() {
        screens.closeAll();
        AuthSession.clear();
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }


    /** Opens the room from its link, as a tap in the app does, and shows the screen it starts. */
    private ChatRoomActivity open() throws Exception {
        // A plain activity is opened first so that its application can be asked for the activity
        // the link starts.
        AppCompatActivity top = screens.open(AppCompatActivity.class, null);
        // The link carries the backend room id, the IM room id and the name, which the handler
        // turns into an intent.
        DeepLinkHandler.handleUri("wlmaybe://chat/chatroom?room_id=" + room.get("id") + "&im_room_id=" + imRoom + "&name=闲聊", null);
        Intent[] started = new Intent[1];
        // One-element array, so the lambda can store the intent it finds while polling.
        waitFor(() -> (started[0] = shadowOf(top.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        assertEquals(ChatRoomActivity.class.getName(), started[0].getComponent().getClassName());
        ChatRoomActivity screen = screens.open(ChatRoomActivity.class, started[0]);
        // The screen reloads the room's info on resume while messages are left; wait for it.
        ChatRoomBean passed = screen.mRoomBean;
        // The wait is on a changed reference, not on contents, so it ends only when a new bean
        // replaces the one passed in.
        waitFor(() -> screen.mRoomBean != passed);
        return screen;
    }

    private static void send(ChatRoomActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_message)).setText(text);
        screen.findViewById(R.id.tv_send).performClick();
        // Idling runs the posted send work; server results still need waitFor in the caller.
        ShadowLooper.idleMainLooper();
    }

    private List<String> history() {
        // Long.MAX_VALUE as the start time with a limit of 50 reads the latest messages; the
        // assertions below show the list is newest first.
        return ImServer.get().roomHistory(imRoom, Long.MAX_VALUE, 50).stream()
                .map(m -> m.getFromAccount() + ":" + m.getContent()).collect(Collectors.toList());
    }

    private static List<String> shown(ChatRoomActivity screen) {
        // The screen's own message list, oldest first, as nick and text.
        return screen.presenter.inputView.getMessages().stream()
                .map(m -> m.getNickName() + ":" + m.getMessage()).collect(Collectors.toList());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsSentToTheRoom() throws Exception {
        ChatRoomActivity screen = open();
        // Image messages are turned on for my account before the photo action is started.
        UserSession.getUserInfo().image_msg_enabled = true;
        // With the camera already granted, the action goes straight to the capture intent without
        // asking.
        shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);

        screen.presenter.onAction("action_photo");
        ShadowLooper.idleMainLooper();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Device.takePhoto fills the capture intent's output, and the OK result hands it back, so
        // the screen sends an image message with its picture attached.
        Device.takePhoto(camera);
        shadowOf(screen).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        waitFor(() -> history().size() == 1);

        ChatRoomMessage photo = ImServer.get().roomHistory(imRoom, Long.MAX_VALUE, 1).get(0);
        assertEquals(String.valueOf(uid), photo.getFromAccount());
        assertEquals(MsgTypeEnum.image, photo.getMsgType());
        assertTrue("the photo was sent without its picture: " + photo.getContent(), photo.getAttachment() instanceof ImageAttachment);
    }

    @Test
    public void aPhotoOpensTheCameraOnceTheUserAllowsIt() throws Exception {
        ChatRoomActivity screen = open();
        UserSession.getUserInfo().image_msg_enabled = true;

        screen.presenter.onAction("action_photo");
        ShadowLooper.idleMainLooper();
        // Without a grant, the photo action first asks for the camera; only after Device.allow
        // does the capture intent start.
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        Device.allow(screen, android.Manifest.permission.CAMERA);

        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theEmojiPanelOpenedAgainLeavesTheLastMessagesAboveIt() throws Exception {
        ChatRoomActivity screen = open();
        // Fourteen messages from her fill the list before the panel check.
        for (int i = 1; i <= 14; i++) {
            ImServer.get().sendRoomMessage(other, new ChatRoomMessage(other, imRoom, MsgTypeEnum.text, "第" + i + "条", null));
        }
        waitFor(() -> shown(screen).size() == 14);
        assertLastMessageAboveReopenedEmojiPanel(screen);
    }

    @Test
    public void aSentMessageReachesTheOtherMemberAndTheirsShows() throws Exception {
        // Sent before the screen opens, so it must appear with the first load.
        ImServer.get().sendRoomMessage(other, new ChatRoomMessage(other, imRoom, MsgTypeEnum.text, "早上好", null));
        ChatRoomActivity screen = open();
        waitFor(() -> !shown(screen).isEmpty());

        send(screen, "大家好");
        waitFor(() -> history().size() == 2);
        ImServer.get().sendRoomMessage(other, new ChatRoomMessage(other, imRoom, MsgTypeEnum.text, "你好呀", null));
        waitFor(() -> shown(screen).size() == 3);

        // The server lists newest first with account ids, while the screen shows oldest first with
        // nick names.
        assertEquals(List.of(other + ":你好呀", uid + ":大家好", other + ":早上好"), history());
        assertEquals(List.of("她:早上好", "我:大家好", "她:你好呀"), shown(screen));
        ChatMessage mine = screen.presenter.inputView.getMessages().get(1);
        assertEquals(uid, mine.getUid());
        // Direct 0 marks my own message.
        assertEquals(0, mine.getDirect());

        RecyclerView emoticons = screen.findViewById(R.id.rv_emotion);
        waitFor(() -> emoticons.getAdapter().getItemCount() == 3);
        // The emoticon list is laid out so its holders exist; tapping the first sends a command
        // message of type CHAT_ROOM_EMOJI, the fourth in the history.
        emoticons.measure(0, 0);
        emoticons.layout(0, 0, 1000, 1000);
        emoticons.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> history().size() == 4);
        ChatRoomMessage emoticon = ImServer.get().roomHistory(imRoom, Long.MAX_VALUE, 1).get(0);
        assertEquals(String.valueOf(uid), emoticon.getFromAccount());
        assertEquals("CHAT_ROOM_EMOJI", ((CommandAttachment) emoticon.getAttachment()).getMsgType());
    }

    @Test
    public void aKickedOutMemberCannotSendAndAClosedRoomClosesTheScreen() throws Exception {
        ChatRoomActivity screen = open();
        // After the kick my send still shows on my screen but never reaches the room history, and
        // the screen stays open.
        ImServer.get().kickFromRoom(imRoom, String.valueOf(uid));

        send(screen, "还在吗");
        waitFor(() -> shown(screen).size() == 1);
        assertTrue(history().isEmpty());
        assertFalse(screen.isFinishing());

        long id = room.get("id").getAsLong();
        backend.chatRooms().closeRoom(id);
        ImServer.get().enterRoom(new ChatRoomMember(imRoom, String.valueOf(uid), "我", "", null));
        backend.chatRooms().sendCommand(id, "CHAT_ROOM_REFRESH_MSG", new JsonObject());
        waitFor(() -> screen.isFinishing() && backend.chatRooms().events(id).contains(uid + " LEAVE_ROOM"));

        assertTrue(screen.isFinishing());
        assertEquals("聊天室已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(uid + " LEAVE_ROOM"), backend.chatRooms().events(id).stream()
                .filter(e -> e.endsWith("LEAVE_ROOM")).collect(Collectors.toList()));
        assertTrue(ImServer.get().roomMembers(imRoom).stream().noneMatch(m -> m.getAccount().equals(String.valueOf(uid))));
    }

    @Test
    public void overTheDailyQuotaASendInTheRoomIsRefused() throws Exception {
        // The backend already counts 29 sends for today, so the first send here is the 30th and
        // goes through, while the 31st is refused with the quota dialog.
        for (int i = 0; i < 29; i++) {
            backend.msgLimits().messageSent(uid);
        }
        ChatRoomActivity screen = open();

        send(screen, "第三十条");
        waitFor(() -> history().size() == 1);
        send(screen, "第三十一条");

        assertEquals(List.of(uid + ":第三十条"), history());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("今天的30条消息已经发完了，开通会员可以继续畅聊",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void aRedPacketFromAnotherMemberIsClaimedIntoTheWallet() throws Exception {
        // She has 100 diamonds and sends a packet of 2 shares worth 100, so one claim gives me 100
        // / 2 = 50 and she keeps 0.
        backend.gifts().setDiamonds(Long.parseLong(other), 100);
        ChatRoomActivity screen = open();
        backend.chatRooms().sendRedPacket(room.get("id").getAsLong(), Long.parseLong(other), 2, 100, "恭喜发财");
        waitFor(() -> shown(screen).size() == 1);

        RecyclerView list = screen.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_packet_open).performClick();
        waitFor(() -> backend.gifts().diamonds(uid) == 50);

        assertEquals(50, backend.gifts().diamonds(uid));
        assertEquals(0, backend.gifts().diamonds(Long.parseLong(other)));
        // The claim's result reaches the message row as its status text, which is polled before it
        // is asserted.
        waitFor(() -> "已领取50钻石".equals(screen.presenter.inputView.getMessages().get(0).getRedPacketStatus()));
        assertEquals("已领取50钻石", screen.presenter.inputView.getMessages().get(0).getRedPacketStatus());
    }

    /** The other member gives me a heart in the room, in the series given (empty: a new one); answers the series. */
    private String giveAHeartAsTheOtherMember(String series) throws Exception {
        // Gift 3, quantity 1, sent to me as her; an empty series starts a new one, and passing
        // back the returned series_send_id adds to that series.
        return Server.ask(backend, otherToken, "gift/send", "chat_type=CHAT_ROOM&room_id=" + room.get("id")
                + "&gift_id=3&gift_num=1&target_uid=" + uid + "&series_send_id=" + series).get("series_send_id").getAsString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void giftsInTheRoomShowOnTheBarsOfEveryMemberOverTheListAndCountTheirSeries() throws Throwable {
        // Both members get diamonds so each can pay for gifts.
        backend.gifts().setDiamonds(uid, 100);
        backend.gifts().setDiamonds(Long.parseLong(other), 200);
        ChatRoomActivity screen = open();
        ChatRoomMessage hello = new ChatRoomMessage(other, imRoom, MsgTypeEnum.text, "你好", null);
        // The extension carries her uid and nick so her row knows whom a gift from its menu goes
        // to.
        hello.setRemoteExtension(Map.of("uid", Long.parseLong(other), "nick_name", "她"));
        ImServer.get().sendRoomMessage(other, hello);
        waitFor(() -> shown(screen).size() == 1);
        JsonObject pinned = new JsonObject();
        pinned.addProperty("content", "置顶消息");
        pinned.addProperty("max_show_seconds", 60);
        // A pinned message is shown first, so the gift bars are checked while it is on screen.
        backend.chatRooms().sendCommand(room.get("id").getAsLong(), "CHAT_ROOM_TOP_MSG", pinned);
        waitFor(() -> screen.findViewById(R.id.tv_top_msg) != null);
        // My gift, from her row's menu.
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The row menu's first option is reached through the dialog content's first child.
        TextView give = (TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
        assertEquals("送礼物", give.getText().toString());
        give.performClick();
        GiftDialog panel = (GiftDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> panel.tabPagerAdapter != null);
        RecyclerView gifts = panel.binding.viewPager.getChildAt(0).<ViewPager>findViewById(R.id.pager).getChildAt(0).findViewById(R.id.view_gift);
        gifts.layout(0, 0, 1000, 1000);
        // The gift at position 1 of the first page is chosen and sent.
        gifts.findViewHolderForAdapterPosition(1).itemView.performClick();
        panel.binding.tvSend.performClick();
        // selectedGift is static, so it is reset to stop this choice from carrying into later
        // tests.
        GiftDialog.selectedGift = null;
        waitFor(() -> screen.findViewById(R.id.gift_queue_left) != null);
        assertEquals("我 [礼物]棒棒糖x1", ((TextView) screen.findViewById(R.id.gift_queue_left)).getText().toString());
        // My series and my bar end; she gives two hearts of two series, then one more of the first.
        ShadowLooper.idleMainLooper(GiftArea.SERIES_SECONDS + 1, TimeUnit.SECONDS);
        String[] series = new String[1];
        // Her two hearts each start a new series, so each gets its own bar, left and right.
        assertTwoGiftBarsOverTheList(screen, () -> {
            series[0] = giveAHeartAsTheOtherMember("");
            giveAHeartAsTheOtherMember("");
        });
        TextView first = screen.findViewById(R.id.gift_queue_left);
        assertEquals("她 [礼物]爱心x1", first.getText().toString());
        assertEquals("她 [礼物]爱心x1", ((TextView) screen.findViewById(R.id.gift_queue_right)).getText().toString());

        // A third heart in the first series is queued on the left bar; after SHOW_MS it shows with
        // a count of x2.
        giveAHeartAsTheOtherMember(series[0]);
        waitFor(() -> !screen.presenter.giftDialogLeft.getPendingMessages().isEmpty());
        ShadowLooper.idleMainLooper(GiftQueueDialog.SHOW_MS, TimeUnit.MILLISECONDS);
        assertEquals("她 [礼物]爱心x1 x2", first.getText().toString());
    }

    @Test
    public void anEmojiKeyInAMessageShowsAsItsPicture() throws Exception {
        ChatRoomActivity screen = open();
        // The key [大笑] in her text must turn into a single ImageSpan in the row.
        ImServer.get().sendRoomMessage(other, new ChatRoomMessage(other, imRoom, MsgTypeEnum.text, "你好[大笑]", null));
        waitFor(() -> shown(screen).size() == 1);

        RecyclerView rows = screen.findViewById(R.id.rv_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        Spanned text = (Spanned) rows.findViewHolderForAdapterPosition(0).itemView.<TextView>findViewById(R.id.tv_content).getText();
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
    }

    @Test
    public void aPinnedMessageShowsAtTheTopAndLeavesTheListInSight() throws Exception {
        ChatRoomActivity screen = open();
        JsonObject pinned = new JsonObject();
        pinned.addProperty("content", "置顶消息");
        pinned.addProperty("max_show_seconds", 60);
        backend.chatRooms().sendCommand(room.get("id").getAsLong(), "CHAT_ROOM_TOP_MSG", pinned);
        waitFor(() -> screen.findViewById(R.id.tv_top_msg) != null);
        ShadowLooper.idleMainLooper();

        TextView top = screen.findViewById(R.id.tv_top_msg);
        View list = screen.findViewById(R.id.rv_list);
        assertTrue(top.getText().toString().endsWith("置顶消息"));
        // The pinned view wraps its content, starts at the top and ends above half the list's
        // bottom, so the list stays in sight.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, top.getLayoutParams().height);
        assertEquals(0, top.getTop());
        assertTrue(top.getBottom() < list.getBottom() / 2);
    }
}
