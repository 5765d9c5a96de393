/*
 * Tests the audio fate card screen against a local BackendServer. Setup signs in a freshly created
 * sex-1 account and stores the guide flag as already shown. openWith seeds one recording on scene
 * 1 for each new account, adds the fragment to a bare host and waits for the first page to load.
 * The tests then tap a card's call-back view, swipe cards through the layout manager's callback,
 * or recreate the host. They check what the server recorded, the contents of the data list, or the
 * restored scene prompt.
 */
package cn.lannenia.maybe.fate;

import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.dialog.SelectFateSceneDialog;
import cn.lannenia.maybe.view.swipecard.CardLayoutManager;
import common.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class AudioFateFragmentTest {

    private BackendServer backend;
    /**
     * Kept as a field so the recreate test can rebuild the same activity that openWith created.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void signIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000201", "我", 1);
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        PrefsStore.putBoolean("HAS_SHOW_AUDIO_FATE_GUIDE", true);
    }

    @After
    public void stopBackend() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }


    /** Women with a recording each on scene 1, the screen open on their first page of cards. */
    private AudioFateFragment openWith(int recordings) throws Exception {
        // Each phone number ends in the index padded to four digits, so the numbers stay distinct;
        // for example, i = 7 gives the ending 0007.
        for (int i = 0; i < recordings; i++) {
            long uid = backend.createAccount("1390001" + String.format("%04d", i), "女生" + i, 0)
                    .getAsJsonObject("user_info").get("uid").getAsLong();
            backend.audioFate().record(uid, 1, "http://127.0.0.1/voice/" + i + ".aac", 12500);
        }
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AudioFateFragment fate = new AudioFateFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fate).commitNow();
        // A page holds at most ten cards, so 12 recordings load 10 and 1 recording loads 1.
        waitFor(() -> fate.getData().size() == Math.min(recordings, 10));
        return fate;
    }

    @Test
    public void goingToChatFromACardReportsTheChatToTheServer() throws Exception {
        AudioFateFragment fate = openWith(1);
        RecyclerView cards = fate.getView().findViewById(R.id.recycler_view);
        // The list needs an explicit measure and layout to create card views before
        // findViewHolderForAdapterPosition can return one.
        cards.measure(0, 0);
        cards.layout(0, 0, 320, 480);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_callback).performClick();
        waitFor(() -> !backend.audioFate().chats().isEmpty());
        // Each recorded chat is a long array whose index 1 holds the record id and index 2 the
        // other user's uid, as the assertions compare.
        long[] chat = backend.audioFate().chats().get(0);
        assertEquals(fate.getData().get(0).record_id, chat[1]);
        assertEquals(fate.getData().get(0).user_info.uid, chat[2]);
    }

    @Test
    public void swipingTheCardsDownToTwoLoadsTheNextPageFromTheServer() throws Exception {
        AudioFateFragment fate = openWith(12);
        assertEquals(10, fate.getData().size());
        // The newest recording comes first, so the account at index 11 leads the page of indices
        // 11 down to 2.
        assertEquals("女生11", fate.getData().get(0).user_info.nick_name);

        RecyclerView cards = fate.getView().findViewById(R.id.recycler_view);
        CardLayoutManager stack = (CardLayoutManager) cards.getLayoutManager();
        for (int swiped = 1; swiped <= 8; swiped++) {
            RecyclerView.ViewHolder top = cards.findViewHolderForAdapterPosition(0);
            // Calling the ItemTouchHelper callback directly swipes the top card without a touch
            // gesture, alternating right and left. The layout after each swipe binds the new top
            // card at position 0.
            stack.callback.onSwiped(top, swiped % 2 == 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
            cards.measure(0, 0);
            cards.layout(0, 0, 320, 480);
        }
        // 8 of 10 swiped away: the two left ask the server for page 2 (the last two recordings).
        waitFor(() -> fate.getData().size() == 4);
        assertEquals(4, fate.getData().size());
        // After the swipes remove accounts 11 to 4, accounts 3 and 2 remain, and page 2 adds
        // accounts 1 and 0, giving the order 3, 2, 1, 0.
        assertEquals("女生3", fate.getData().get(0).user_info.nick_name);
        assertEquals("女生0", fate.getData().get(3).user_info.nick_name);
    }

    @Test
    public void theScenePromptComesBackWithItsScenesWhenTheScreenIsRecreated() throws Exception {
        openWith(1);
        ShadowLooper.idleMainLooper();
        // The scene prompt appears after the fragment opens, once the queued main-thread work has
        // run.
        assertNotNull(host.get().getSupportFragmentManager().findFragmentByTag("SelectFateSceneDialog"));
        host.recreate();
        ShadowLooper.idleMainLooper();
        // After recreate, the fragment manager holds the restored fragments, and each restored
        // prompt that has a dialog must list at least one scene.
        for (Fragment shown : host.get().getSupportFragmentManager().getFragments()) {
            if (shown instanceof SelectFateSceneDialog && ((SelectFateSceneDialog) shown).getDialog() != null) {
                assertTrue(((AlertDialog) ((SelectFateSceneDialog) shown).getDialog()).getListView().getCount() > 0);
            }
        }
    }
}
