/*
 * Tests ChatRoomManager under Robolectric against a local BackendServer and the in-process
 * ImServer. Each test starts the backend and sets ApiUrls.BASE_URL_PROPERTY to its address, and
 * teardown clears that property. The first test signs a user in and creates a room, with another
 * member already inside. It then checks that join records one JOIN_ROOM event on the backend, adds
 * the user's IM account to the room and delivers that member's text to a registered
 * ChatRoomListener. The second test checks that a repeated join whose room list cannot be fetched,
 * followed by release, ends with chatRooms null and nothing thrown.
 */
package app.chatroom.ui;

import static testing.Looper.crashesWhile;
import static testing.Looper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.UserSession;
import app.chat.input.ChatRoomListener;
import app.core.im.AuthSession;
import app.core.im.ChatRoomRegistry;
import app.chat.user.AtUserInfo;
import app.core.main.api.ApiUrls;
import app.module.im.session.ConversationItem;
import backend.BackendServer;
import backend.ImServer;
import cn.lannenia.maybe.bean.AccountInfo;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomManagerTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
    }

    @After
    public void stopBackend() {
        // The property is cleared before the server stops, so a later test cannot pick up the
        // address of a stopped backend.
        System.clearProperty(ApiUrls.BASE_URL_PROPERTY);
        backend.stop();
    }


    @Test
    public void joiningEntersTheOpenRoomsWhereOtherMembersMessagesArrive() throws Exception {
        JsonObject account = backend.createAccount("13800000031", "我", 1);
        // The created account JSON is stored as the session user, so UserSession.getUid and
        // getImAccid answer for this account in the assertions below.
        UserSession.saveAccount(new Gson().fromJson(account, AccountInfo.class), true);
        AuthSession.login(null);
        JsonObject room = backend.chatRooms().createRoom("闲聊", "");
        // nim_room_id is the IM-side room key used with ImServer and the listener, while the
        // numeric "id" read further down keys the backend's event log.
        String imRoom = room.get("nim_room_id").getAsString();
        // Another member enters before the user joins, so there is already a sender in the room
        // when the test message goes out.
        ImServer.get().enterRoom(new ChatRoomMember(imRoom, "30001", "他", "", null));
        List<String> heard = new ArrayList<>();
        // Only received message texts are recorded; onAtUser stays empty because no mention is
        // sent here.
        ChatRoomListener listener = new ChatRoomListener(imRoom, null) {
            @Override
            public void onReceiveMessage(ConversationItem item) {
                heard.add(item.getMessage().toString());
            }

            @Override
            public void onAtUser(AtUserInfo atUserInfo) {
            }
        };
        // The listener is registered before the join and unregistered before the assertions, so it
        // hears exactly the message sent in between.
        ChatRoomRegistry.register(null, listener);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ChatRoomManager.getInstance().join(host, host);
        long id = room.get("id").getAsLong();
        // join works asynchronously, so the test waits for the backend to log the join before
        // sending; sending earlier could race the entry.
        waitFor(() -> !backend.chatRooms().events(id).isEmpty());
        ImServer.get().sendRoomMessage("30001", new ChatRoomMessage("30001", imRoom, MsgTypeEnum.text, "大家好", null));
        // Running the main looper delivers the posted message callback before heard is checked.
        ShadowLooper.idleMainLooper();
        ChatRoomRegistry.unregister(null, listener);

        // Exactly one event is expected, of the form "<uid> JOIN_ROOM"; a second join request
        // would show as a second entry.
        assertEquals(List.of(UserSession.getUid() + " JOIN_ROOM"), backend.chatRooms().events(id));
        assertTrue(ImServer.get().roomMembers(imRoom).stream().anyMatch(m -> m.getAccount().equals(UserSession.getImAccid())));
        assertEquals(List.of("大家好"), heard);
    }

    @Test
    public void aFailedRoomListAfterReleaseLeavesTheJoinedRoomsWithoutCrashing() throws Exception {
        UserSession.saveAccount(new Gson().fromJson(backend.createAccount("13800000032", "我", 1), AccountInfo.class), true);
        AuthSession.login(null);
        long id = backend.chatRooms().createRoom("闲聊", "").get("id").getAsLong();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatRoomManager manager = ChatRoomManager.getInstance();
        manager.join(host, host);
        waitFor(() -> !backend.chatRooms().events(id).isEmpty());

        // The room list is asked for again while the server cannot be reached, and the manager is released meanwhile.
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        // The port-1 address refuses connections, so the repeated join's room request fails while
        // release runs; crashesWhile must report an empty list for the block.
        assertEquals(List.of(), crashesWhile(() -> {
            manager.join(host, host);
            manager.release();
            // The wait ends only once chatRooms has gone back to null after release and the failed
            // answer.
            waitFor(() -> manager.chatRooms == null);
        }));
        assertEquals(null, manager.chatRooms);
    }
}
