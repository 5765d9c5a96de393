/*
 * Tests opening a voice room: the screen needs both a name and a cover before it sends anything.
 * The first test picks a cover file through the picker result, types a padded name, confirms, and
 * checks the room the backend stored, the uploaded cover and the owner's profile. The second test
 * confirms with pieces missing and checks each toast and that no room exists.
 */
package cn.lannenia.maybe.message.voiceroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Looper.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.account.UserSession;
import app.core.main.api.ApiUrls;
import backend.BackendServer;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.bean.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomOpenActivityTest {

    private BackendServer backend;
    private long uid;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        JsonObject account = backend.createAccount("13800000071", "房主", 1);
        uid = account.getAsJsonObject("user_info").get("uid").getAsLong();
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
    }

    @After
    public void stopBackend() {
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }

    private VoiceRoomOpenActivity openScreen() throws Exception {
        VoiceRoomOpenActivity screen = Robolectric.buildActivity(VoiceRoomOpenActivity.class).setup().get();
        // The room-type list becoming visible signals that the screen's data has loaded.
        waitFor(() -> screen.findViewById(R.id.rv_room_type).isShown());
        return screen;
    }

    @Test
    public void aRoomWithAPickedCoverOpensAtTheBackend() throws Exception {
        VoiceRoomOpenActivity screen = openScreen();
        screen.findViewById(R.id.iv_room_pic).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // A three-byte temp file stands in as the picked image and is returned as the result's
        // data URI.
        File cover = File.createTempFile("cover", ".png");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        NetImageView picture = screen.findViewById(R.id.iv_room_pic);
        // The cover view switching to `CENTER_CROP` marks that the picked cover has been applied.
        waitFor(() -> picture.getScaleType() == ImageView.ScaleType.CENTER_CROP);

        // Spaces around the name are expected to be trimmed before it is sent.
        screen.<EditText>findViewById(R.id.et_room_name).setText(" 夜聊 ");
        screen.findViewById(R.id.btn_confirm).performClick();
        waitFor(screen::isFinishing);

        JsonObject room = backend.voiceRooms().room(uid);
        assertEquals("夜聊", room.get("room_name").getAsString());
        // No type is picked, so the room is expected to have type `CHAT`.
        assertEquals("CHAT", room.get("room_type").getAsString());
        // The stored cover must be the three uploaded bytes.
        assertEquals(3, backend.uploaded(room.get("cover_img").getAsString()).length);
        // The owner's profile must point at the new room's id.
        assertEquals(room.get("voice_room_id"), backend.profile(uid).get("voice_room_id"));
    }

    @Test
    public void aRoomWithoutANameOrCoverIsNotOpened() throws Exception {
        VoiceRoomOpenActivity screen = openScreen();
        // With neither name nor cover, the name is reported first.
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入房间名称", ShadowToast.getTextOfLatestToast());

        // Once a name is set, the missing cover is reported next; the screen stays open and the
        // backend holds no room.
        screen.<EditText>findViewById(R.id.et_room_name).setText("夜聊");
        screen.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请设置房间封面", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
        assertNull(backend.voiceRooms().room(uid));
    }
}
