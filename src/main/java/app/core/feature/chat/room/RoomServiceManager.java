package app.core.feature.chat.room;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.feature.event.LiveEndedEvent;
import app.core.feature.event.VoiceRoomInviteEvent;
import app.core.im.event.CustomCommandEvent;
import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.command.VoiceRoomInviteAttachment;

/**
 * The voice-room commands that reach the user wherever the app is, while the main screen lives: an invitation
 * onto a room's seat and the end of the room the user is in.
 */
public class RoomServiceManager {
    private static final RoomServiceManager INSTANCE = new RoomServiceManager();

    public static RoomServiceManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context, LifecycleOwner owner) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommand(CustomCommandEvent event) {
        if (event.getCommand() == null) {
            return;
        }
        String type = event.getCommand().getMsgType();
        if (ChatConstant.VOICE_ROOM_INVITE.equals(type) && event.getCommand().getData() instanceof VoiceRoomInviteAttachment) {
            EventBus.getDefault().post(new VoiceRoomInviteEvent((VoiceRoomInviteAttachment) event.getCommand().getData()));
        } else if (ChatConstant.CLOSE_VOICE_ROOM.equals(type)) {
            EventBus.getDefault().post(new LiveEndedEvent());
        }
    }
}
