/*
 * Robolectric tests of families end to end: creating one from the form, chatting in its team, the
 * mute tip, sending gifts and red packets, emoji rendering, and where the chat list sits once
 * panels, gift bars or the check-in icon appear. Each test starts a fresh BackendServer, saves a
 * sex-1 account as the session and calls AuthSession.login. Screens opened through the Screens
 * helper are closed in @After before the backend stops. Families come straight from the backend
 * through myFamilyWith or from the form. Chats open through RouterUtils.openGroupChat, so each
 * test reaches the screen a message-list row starts.
 */
package cn.lannenia.maybe.message.group;

import static testing.Looper.waitFor;
import static testing.Touch.assertLastItemWholeAbove;
import static testing.Touch.assertLastMessageAboveReopenedEmojiPanel;
import static testing.Touch.assertTwoGiftBarsOverTheList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.account.UserSession;
import app.chat.guide.GiftDialog;
import app.core.base.fragment.BaseListFragment;
import app.core.im.AuthSession;
import app.core.main.api.ApiUrls;
import app.core.main.dialog.RedPacketDialog;
import app.groupchat.ui.GroupChatFragment;
import app.im.model.ChatRoomMessageWrapper;
import backend.BackendServer;
import backend.ImServer;
import cn.lannenia.im.custom.command.ChatRoomRedPackageAttachment;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.message.group.ui.CreateGroupActivity;
import cn.lannenia.maybe.message.group.bean.GroupWealthFlow;
import cn.lannenia.maybe.message.group.ui.GroupChatActivity;
import cn.lannenia.maybe.message.group.ui.GroupSelectMemberActivity;
import cn.lannenia.maybe.message.group.ui.GroupSelectMemberListFragment;
import cn.lannenia.maybe.message.group.ui.GroupWealthFlowActivity;
import deeplink.RouterUtils;
import testing.Screens;
import testing.Server;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    private final Screens screens = new Screens();
    private BackendServer backend;
    private long me;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        UserSession.saveAccount(new Gson().fromJson(backend.createAccount("13800000071", "阿明", 1), AccountInfo.class), true);
        // me is read back from the saved session rather than from the backend's answer.
        me = UserSession.getUid();
        AuthSession.login(null);
    }

    @After
    public void stopBackend() {
        // Screens close first, while the backend is still up.
        screens.closeAll();
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    /** Fills the form, with a cover handed back by the device's picker. */
    private CreateGroupActivity fillForm(String name) throws Exception {
        CreateGroupActivity form = screens.open(CreateGroupActivity.class, null);
        form.findViewById(R.id.iv_pic).performClick();
        // The picker is started for a result; its intent is kept so the result below can be
        // matched to it.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        File cover = File.createTempFile("cover", ".png");
        // Three bytes make the cover file non-empty.
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        // Hands the file's URI back as the picker's answer.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        // coverUrl fills only after the result is handled, so the test polls for it.
        waitFor(() -> !form.coverUrl.isEmpty());
        form.<EditText>findViewById(R.id.et_name).setText(name);
        form.<EditText>findViewById(R.id.et_declaration).setText("一起玩");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return form;
    }

    @Test
    public void aCreatedFamilyHasItsTeamAndItsChatOpens() throws Exception {
        CreateGroupActivity form = fillForm("星空家族");
        // A filled form with a cover enables the create button.
        assertTrue(form.binding.btnCreate.isEnabled());
        form.binding.btnCreate.performClick();
        // The form finishes once the backend has created the family.
        waitFor(form::isFinishing);

        JsonObject family = backend.groups().groups().get(0);
        assertEquals("星空家族", family.get("group_name").getAsString());
        // The new IM team's first member is the creator's uid as a string.
        assertEquals(String.valueOf(me), ImServer.get().team(family.get("group_im_id").getAsString()).members.get(0));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the new family's group_id as an extra.
        assertEquals(family.get("group_id").getAsLong(), chat.getLongExtra("group_id", 0));
    }

    @Test
    public void aFamilyWithoutANameCannotBeSent() throws Exception {
        // Three spaces count as no name: the counter shows 0 and the button stays disabled.
        CreateGroupActivity form = fillForm("   ");
        assertFalse(form.binding.btnCreate.isEnabled());
        assertEquals(form.getString(R.string.group_name_input_count, 0), form.binding.tvNameCount.getText().toString());
    }

    @Test
    public void aGroupMessageReachesTheOtherMemberAndTheirsShows() throws Exception {
        long her = backend.createAccount("13800000072", "小鹿", 0).getAsJsonObject("user_info").get("uid").getAsLong();
        JsonObject family = myFamilyWith(her);
        String team = family.get("group_im_id").getAsString();
        GroupChatActivity screen = openChat(family);
        GroupChatFragment chat = chatOf(screen);
        assertNotNull(chat);

        screen.<EditText>findViewById(R.id.et_message).setText("大家好");
        screen.findViewById(R.id.tv_send).performClick();
        // My message shows as the team's latest content in her recent contacts.
        assertEquals("大家好", ImServer.get().recentContact(String.valueOf(her), team, SessionTypeEnum.Team).getContent());

        // Her reply goes through the IM server with her uid as sender.
        ImServer.get().send(String.valueOf(her), com.netease.nimlib.sdk.msg.MessageBuilder.createTextMessage(team, SessionTypeEnum.Team, "欢迎"));
        List<ChatRoomMessageWrapper> shown = chat.getPresenter().getMChatList().getMessages();
        // Two entries: mine first, hers second.
        waitFor(() -> shown.size() == 2);
        assertEquals("欢迎", shown.get(1).getMessage().toString());
        // Her nickname is resolved for the shown message.
        assertEquals("小鹿", shown.get(1).getNickName());
    }

    @Test
    public void aMutedMemberGetsTheMuteTipInPlaceOfTheInput() throws Exception {
        long owner = backend.createAccount("13800000073", "族长", 0).getAsJsonObject("user_info").get("uid").getAsLong();
        JsonObject family = backend.groups().create(owner, "星空家族", "cover.png", "");
        backend.groups().addMember(family.get("group_id").getAsLong(), me);
        // The mute is set directly in the backend's group record before the chat opens.
        backend.groups().group(family.get("group_id").getAsLong()).getAsJsonArray("muted").add(me);
        GroupChatActivity screen = openChat(family);
        waitFor(() -> screen.findViewById(R.id.ll_mute_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_mute_tip).getVisibility());
        // A muted member sees the tip, and the mute-all control stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_group_mute_all).getVisibility());
    }

    @Test
    public void aGiftGoesToTheMemberPickedFromThePanel() throws Exception {
        long her = backend.createAccount("13800000074", "小鹿", 0).getAsJsonObject("user_info").get("uid").getAsLong();
        JsonObject family = myFamilyWith(her);
        // 100 diamonds to spend on the gift.
        backend.gifts().setDiamonds(me, 100);
        GroupChatActivity screen = openChat(family);
        screen.findViewById(R.id.lottie_gift).performClick();
        GiftDialog panel = chatOf(screen).getPresenter().getMGiftDialog();
        waitFor(() -> panel.tabPagerAdapter != null);
        // The gift grid is nested: the dialog's pager, its first page, that page's inner pager
        // "pager", its first page, then view_gift.
        RecyclerView gifts = panel.binding.viewPager.getChildAt(0).<ViewPager>findViewById(R.id.pager).getChildAt(0).findViewById(R.id.view_gift);
        // Laid out so view holders exist for the click below; position 1 is the gift picked.
        gifts.layout(0, 0, 1000, 1000);
        gifts.findViewHolderForAdapterPosition(1).itemView.performClick();

        panel.binding.tvSelectTarget.performClick();
        // Choosing a target starts the member picker for a result.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        GroupSelectMemberActivity picker = screens.open(GroupSelectMemberActivity.class, pick);
        // Two fragments show the picker has attached its tabs; the first lists the women.
        waitFor(() -> picker.getSupportFragmentManager().getFragments().size() == 2);
        GroupSelectMemberListFragment women = (GroupSelectMemberListFragment) picker.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> !women.getData().isEmpty());
        women.getRecyclerView().layout(0, 0, 1080, 1920);
        women.getRecyclerView().getChildAt(0).performClick();
        picker.findViewById(R.id.btnConfirm).performClick();
        // The picker's result intent goes back to the chat screen as the answer to its request.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The panel now names her as the target.
        assertEquals("小鹿", panel.binding.tvTargetNick.getText().toString());

        panel.binding.tvSend.performClick();
        waitFor(() -> !backend.gifts().sentGifts().isEmpty());
        // selectedGift is static, so it is cleared here to keep this pick from carrying into later
        // tests.
        GiftDialog.selectedGift = null;
        assertEquals(her, backend.gifts().sentGifts().get(0).get("to").getAsLong());
        // The backend records her as recipient and the chat type as TEAM.
        assertEquals("TEAM", backend.gifts().sentGifts().get(0).get("chat_type").getAsString());
        // The giver's own gift bar names the gift.
        waitFor(() -> screen.findViewById(R.id.gift_queue_left) != null);
        assertTrue(((TextView) screen.findViewById(R.id.gift_queue_left)).getText().toString().startsWith("阿明 [礼物]"));
        // The gift's price goes into the family's wealth flow.
        Bundle args = new Bundle();
        args.putLong("group_id", family.get("group_id").getAsLong());
        RouterUtils.navigate("/message/group_wealth_flow", args);
        // The wealth flow screen is built from the intent the router recorded.
        GroupWealthFlowActivity flow = screens.open(GroupWealthFlowActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        BaseListFragment<?, ?> records = (BaseListFragment<?, ?>) flow.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        waitFor(() -> !records.getData().isEmpty());
        // The newest record shows "+10" for the gift.
        assertEquals("+10", ((GroupWealthFlow) records.getData().get(0)).getFlow_amount_tip());
    }

    @Test
    public void theRedPacketActionShowsItsDialogOnEachTapAndASentPacketClosesIt() throws Exception {
        JsonObject family = backend.groups().create(me, "星空家族", "cover.png", "");
        backend.gifts().setDiamonds(me, 100);
        GroupChatFragment chat = chatOf(openChat(family));
        chat.getPresenter().onAction("action_send_red_packet");
        // The dialog is taken from the fragment once, so the same instance is checked after the
        // second action.
        RedPacketDialog dialog = chat.getRedPacketDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        chat.getPresenter().onAction("action_send_red_packet");
        // The action shows the dialog again after it was dismissed.
        assertTrue(dialog.isShowing());
        dialog.countEdit.setText("2");
        // Two packets from 10 diamonds.
        dialog.amountEdit.setText("10");
        dialog.sendButton.performClick();
        waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        // Sending takes the amount from the balance: 100 - 10 = 90.
        assertEquals(90, backend.gifts().diamonds(me));
        // The packet the server sent in the sender's name shows in the sender's open chat.
        List<ChatRoomMessageWrapper> shown = chat.getPresenter().getMChatList().getMessages();
        // The server's packet message reaches the open chat as its only entry.
        waitFor(() -> shown.size() == 1);
        assertTrue(cn.lannenia.im.custom.CommandAttachmentUtil.getCommand(shown.get(0)) instanceof ChatRoomRedPackageAttachment);
    }

    @Test
    public void anEmojiKeyInAMessageShowsAsItsPicture() throws Exception {
        String her = backend.createAccount("13800000077", "小鹿", 0).getAsJsonObject("user_info").get("uid").getAsString();
        JsonObject family = myFamilyWith(Long.parseLong(her));
        GroupChatActivity screen = openChat(family);
        // "[大笑]" is an emoji key inside the text.
        ImServer.get().send(her, new IMMessage(her, family.get("group_im_id").getAsString(), SessionTypeEnum.Team, MsgTypeEnum.text, "欢迎[大笑]", null));
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        // Polls until the team message has reached the list's adapter.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Measure and layout so row 0 has a view holder.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);

        Spanned text = (Spanned) rows.findViewHolderForAdapterPosition(0).itemView.<TextView>findViewById(R.id.tv_content).getText();
        // One key in the text gives exactly one ImageSpan.
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void twoGiftsAtOnceShowOnTwoBarsOverTheList() throws Throwable {
        JsonObject her = backend.createAccount("13800000076", "小鹿", 0);
        long herUid = her.getAsJsonObject("user_info").get("uid").getAsLong();
        JsonObject family = myFamilyWith(herUid);
        backend.gifts().setDiamonds(herUid, 100);
        GroupChatActivity screen = openChat(family);
        // team_id carries the family's group_id and the target is me; the JsonElement prints as
        // the plain number.
        String gift = "chat_type=TEAM&team_id=" + family.get("group_id") + "&gift_id=2&target_uid=" + me;
        assertTwoGiftBarsOverTheList(screen, () -> {
            // Both sends use her access token "acctk", so the two gifts come from her to me back
            // to back.
            Server.ask(backend, her.get("acctk").getAsString(), "gift/send", gift);
            Server.ask(backend, her.get("acctk").getAsString(), "gift/send", gift);
        });
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theEmojiPanelOpenedAgainLeavesTheLastMessagesAboveIt() throws Exception {
        String her = backend.createAccount("13800000075", "小鹿", 0).getAsJsonObject("user_info").get("uid").getAsString();
        JsonObject family = myFamilyWith(Long.parseLong(her));
        GroupChatActivity screen = openChat(family);
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // Sent after the chat opens, unlike the test below.
        fourteenMessages(her, family);
        // All 14 must be in the adapter before the emoji panel is checked.
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertLastMessageAboveReopenedEmojiPanel(screen);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aChatOpenedWithManyMessagesKeepsTheNewestWholeWhenTheCheckInIconComes() throws Exception {
        String her = backend.createAccount("13800000078", "小鹿", 0).getAsJsonObject("user_info").get("uid").getAsString();
        JsonObject family = myFamilyWith(Long.parseLong(her));
        // Sent before the chat opens, unlike the test above.
        fourteenMessages(her, family);
        GroupChatActivity screen = openChat(family);
        GroupChatFragment chat = chatOf(screen);
        // The check-in icon comes after the list's first layout, as a late group/info answer brings it.
        chat.showCheckInIcon(null);
        ShadowLooper.idleMainLooper();
        chat.showCheckInIcon(backend.baseUrl() + "files/group_check_in.png");
        ShadowLooper.idleMainLooper();
        // The newest row must sit wholly above the parent of top_container.
        assertLastItemWholeAbove(screen.findViewById(R.id.rv_list), (View) screen.findViewById(R.id.top_container).getParent());
    }

    /** Fourteen messages from the member in the family's chat, more than its list shows at once. */
    private static void fourteenMessages(String member, JsonObject family) {
        // Texts run from "第1条" to "第14条".
        for (int i = 1; i <= 14; i++) {
            ImServer.get().send(member, new IMMessage(member, family.get("group_im_id").getAsString(), SessionTypeEnum.Team, MsgTypeEnum.text, "第" + i + "条", null));
        }
    }

    /** A family of mine, with the member in it. */
    private JsonObject myFamilyWith(long member) throws Exception {
        JsonObject family = backend.groups().create(me, "星空家族", "cover.png", "");
        backend.groups().addMember(family.get("group_id").getAsLong(), member);
        return family;
    }

    /** The chat fragment the family's screen holds. */
    private static GroupChatFragment chatOf(GroupChatActivity screen) {
        // The fragment is found by its class-name tag.
        return (GroupChatFragment) screen.getSupportFragmentManager().findFragmentByTag(GroupChatFragment.class.getName());
    }

    /** Opens the family's chat as its message-list row does. */
    private GroupChatActivity openChat(JsonObject family) {
        RouterUtils.openGroupChat(family.get("group_id").getAsLong(), "星空家族", family.get("group_im_id").getAsString());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Screens builds the chat from the intent the router recorded.
        return screens.open(GroupChatActivity.class, started);
    }
}
