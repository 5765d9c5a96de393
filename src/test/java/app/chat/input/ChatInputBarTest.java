package app.chat.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.style.ImageSpan;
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

import cn.lannenia.maybe.R;

@RunWith(RobolectricTestRunner.class)
public class ChatInputBarTest {

    /** A chat screen: its message list and the input bar under it. */
    public static class ChatFragment extends Fragment {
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

    private final List<String> sent = new ArrayList<>();
    private View root;

    private ChatInputBar open(String chatType) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatFragment fragment = new ChatFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        ChatRoomListener listener = new ChatRoomListener("1", null) {
            @Override
            public void sendTextMessage(String text, boolean pushTop) {
                sent.add(text);
            }
        };
        return new ChatInputBar(new ChatActionProvider(listener), root, fragment, chatType);
    }

    @Test
    public void sendHandsTheTypedTextOnWithinTheLengthLimit() {
        ChatInputBar bar = open("SINGLE_CHAT");
        bar.setMaxLength(5);
        EditText input = root.findViewById(R.id.et_message);

        input.setText("你好，很高兴认识你");
        root.findViewById(R.id.tv_send).performClick();
        assertTrue(sent.isEmpty());
        assertEquals("最多只能输入5个字", ShadowToast.getTextOfLatestToast());
        assertEquals("你好，很高兴认识你", input.getText().toString());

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
        ShadowLooper.idleMainLooper();
        RecyclerView picker = root.findViewById(R.id.view_emoji);
        assertEquals(View.VISIBLE, ((View) picker.getParent().getParent()).getVisibility());

        picker.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("[微笑]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);

        picker.findViewHolderForAdapterPosition(picker.getAdapter().getItemCount() - 1).itemView.performClick();
        assertEquals("", input.getText().toString());
        assertNull(ShadowToast.getLatestToast());
    }
}
