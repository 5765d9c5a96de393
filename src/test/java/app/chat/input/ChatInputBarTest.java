/*
 * Robolectric tests that drive the chat input bar through its own views and check what reaches the
 * chat listener. Each test calls open, which hosts a fragment holding a message list and the
 * inflated bar, then wires a ChatInputBar to that view tree. A recording listener stores every
 * send in sent as one string, and every screen action in actions. JUnit builds a new test instance
 * for each test method, so these lists start empty in every test.
 */
package app.chat.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.chat.user.AtUserInfo;
import app.module.im.session.ConversationItem;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import app.core.chat.input.callback.ChatPanelCallback;
import cn.lannenia.maybe.R;

@RunWith(RobolectricTestRunner.class)
public class ChatInputBarTest {

    /** A chat screen: its message list and the input bar under it. */
    public static class ChatFragment extends Fragment {
        /**
         * The list gets the rv_list id and sits in the same FrameLayout the bar is inflated into,
         * with attachToRoot true, so id lookups from the returned root find both the list and the
         * bar.
         */
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle state) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            RecyclerView list = new RecyclerView(inflater.getContext());
            list.setId(R.id.rv_list);
            root.addView(list);
            inflater.inflate(R.layout.chat_input_bar, root, true);
            return root;
        }
    }

    /**
     * Sends in call order, encoded by the listener below, so one List.of comparison checks both
     * the text and the flags.
     */
    private final List<String> sent = new ArrayList<>();
    private final List<String> actions = new ArrayList<>();
    /**
     * The fragment's view, set by open; all bar views are looked up through it.
     */
    private View root;

    /**
     * chatType picks the bar's variant; these tests use SINGLE_CHAT and CHAT_ROOM, and only
     * CHAT_ROOM is used with the red packet and top buttons.
     */
    private ChatInputBar open(String chatType) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatFragment fragment = new ChatFragment();
        // commitNow runs the transaction at once, so getView already returns the created root on
        // the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        ChatPanelCallback screen = new ChatPanelCallback() {
            @Override
            public void onAction(String action) {
                actions.add(action);
            }

            @Override
            public void onShowMoreAction() {
            }
        };
        ChatRoomListener listener = new ChatRoomListener("1", screen) {
            @Override
            public void onReceiveMessage(ConversationItem item) {
            }

            @Override
            public void onAtUser(AtUserInfo atUserInfo) {
            }

            @Override
            public void sendTextMessage(String text, boolean pushTop) {
                // A send with pushTop true is stored as "top:" plus the text, so a pinned send can
                // be told apart from a plain one.
                sent.add(pushTop ? "top:" + text : text);
            }

            @Override
            public void sendTextAtMessage(String content, String hiddenContent, List<String> atNicks, List<Long> atUids) {
                // Mention sends are joined with "|" as visible text, hidden text, nick list and
                // uid list, in that order.
                sent.add(content + "|" + hiddenContent + "|" + atNicks + "|" + atUids);
            }
        };
        // The provider gets the same id "1" as the listener and a P2P session type.
        return new ChatInputBar(new ChatActionProvider(listener, "1", SessionTypeEnum.P2P), root, fragment, chatType);
    }

    @Test
    public void sendHandsTheTypedTextOnWithinTheLengthLimit() {
        ChatInputBar bar = open("SINGLE_CHAT");
        // With a limit of 5, the nine-character text below is too long, so nothing is sent, a
        // toast names the limit and the text stays in the box.
        bar.setMaxLength(5);
        EditText input = root.findViewById(R.id.et_message);

        input.setText("你好，很高兴认识你");
        root.findViewById(R.id.tv_send).performClick();
        assertTrue(sent.isEmpty());
        assertEquals("最多只能输入5个字", ShadowToast.getTextOfLatestToast());
        assertEquals("你好，很高兴认识你", input.getText().toString());

        // Two characters fit the limit, so the text is sent as-is and the box is cleared.
        input.setText("你好");
        root.findViewById(R.id.tv_send).performClick();
        assertEquals(List.of("你好"), sent);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void anEmojiTapInsertsItsPictureAndDeleteRemovesIt() {
        open("SINGLE_CHAT");
        EditText input = root.findViewById(R.id.et_message);
        root.findViewById(R.id.iv_emoji).performClick();
        // Idling the main looper runs posted work, so the emoji panel is shown before its
        // visibility is read.
        ShadowLooper.idleMainLooper();
        RecyclerView picker = root.findViewById(R.id.view_emoji);
        // Visibility is read on the picker's grandparent, the panel that holds the picker.
        assertEquals(View.VISIBLE, ((View) picker.getParent().getParent()).getVisibility());

        // The first emoji inserts its key text with a single ImageSpan over it, so the key shows
        // as a picture.
        picker.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("[微笑]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);

        // The last picker item acts as delete and removes the whole key in one step, leaving the
        // box empty without a toast.
        picker.findViewHolderForAdapterPosition(picker.getAdapter().getItemCount() - 1).itemView.performClick();
        assertEquals("", input.getText().toString());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aMentionIsSentWithItsUserAndGoesAsAWhole() {
        ChatInputBar bar = open("CHAT_ROOM");
        EditText input = root.findViewById(R.id.et_message);
        AtUserInfo lu = new AtUserInfo() {
            @Override
            public long getUid() {
                return 10002;
            }

            @Override
            public String getNickName() {
                return "小鹿";
            }
        };
        // showAtMembers puts the mention in the box; the text appended after it is sent as plain
        // content, while the hidden content keeps "@nick " before it and the nick and uid go in
        // their own lists.
        bar.showAtMembers(lu);
        input.append("晚上好");
        root.findViewById(R.id.tv_send).performClick();
        assertEquals(List.of("晚上好|@小鹿 晚上好|[小鹿]|[10002]"), sent);

        bar.showAtMembers(lu);
        // After a second mention, one delete key press empties the box, so the mention is removed
        // as a whole, not one character at a time.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void chatRoomButtonsReachTheScreenAndTopSendsOnTop() {
        open("CHAT_ROOM");
        // In CHAT_ROOM the red packet button reports its action string to the screen callback.
        root.findViewById(R.id.iv_red_packet).performClick();
        assertEquals(List.of("action_send_red_packet"), actions);

        ((EditText) root.findViewById(R.id.et_message)).setText("置顶一下");
        // The top button marks the next send to go on top; after the send it is deselected, so
        // only that one message is pinned.
        root.findViewById(R.id.iv_top).performClick();
        root.findViewById(R.id.tv_send).performClick();
        assertEquals(List.of("top:置顶一下"), sent);
        assertFalse(root.findViewById(R.id.iv_top).isSelected());
    }
}
