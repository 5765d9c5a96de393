// Stands in for the call servers behind the NetEase signalling (avsignalling), Agora RTM and the RTC media engines: in-memory signalling channels and media rooms shared by every account in the process, with a server API to act as any account.
package backend;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.constant.SignallingEventType;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A signalling channel has members and open invites; every step (invite, accept, reject, cancel,
 * leave, close) reaches the other party as an event. A media room (one per channel name) has the
 * uids that joined it; a join or leave reaches the room's other members. Events for an account go
 * to its listener (the app's SDK stand-ins register the signed-in account) and are kept, so a test
 * can read what another account was told.
 */
public class CallServer {

    /** Told of signalling events for one account, and of media rooms' joins and leaves. */
    public interface Listener {
        void onSignal(ChannelCommonEvent event);
    }

    /** Told when another uid joins or leaves a media room the listener's uid is in. */
    public interface RoomListener {
        void onJoined(String room, long uid);

        void onLeft(String room, long uid);
    }

    private static class Channel {
        final ChannelBaseInfo info;
        final Set<String> members = ConcurrentHashMap.newKeySet();
        /** requestId to invitee. */
        final Map<String, String> invites = new ConcurrentHashMap<>();

        Channel(ChannelBaseInfo info) {
            this.info = info;
        }
    }

    private static final CallServer INSTANCE = new CallServer();

    private final Map<String, Channel> channels = new ConcurrentHashMap<>();
    private final Map<String, List<ChannelCommonEvent>> received = new ConcurrentHashMap<>();
    private final Map<String, Listener> listeners = new ConcurrentHashMap<>();
    private final Map<String, Set<Long>> rooms = new ConcurrentHashMap<>();
    private final Map<Long, RoomListener> roomListeners = new ConcurrentHashMap<>();

    public static CallServer get() {
        return INSTANCE;
    }

    /** Forgets every channel, room and event (a new backend starts a new call world). */
    public void reset() {
        channels.clear();
        received.clear();
        rooms.clear();
    }

    public void listen(String account, Listener listener) {
        if (listener == null) {
            listeners.remove(account);
        } else {
            listeners.put(account, listener);
        }
    }

    /** Every signalling event that reached the account, oldest first. */
    public List<ChannelCommonEvent> received(String account) {
        return new ArrayList<>(received.computeIfAbsent(account, a -> new CopyOnWriteArrayList<>()));
    }

    /** The members of a signalling channel now. */
    public Set<String> members(String channelId) {
        Channel channel = channels.get(channelId);
        return channel == null ? Set.of() : Set.copyOf(channel.members);
    }

    private void deliver(String to, ChannelCommonEvent event) {
        received.computeIfAbsent(to, a -> new CopyOnWriteArrayList<>()).add(event);
        Listener listener = listeners.get(to);
        if (listener != null) {
            listener.onSignal(event);
        }
    }

    /** from opens a channel, joins it and invites to; null when from is to. */
    public ChannelFullInfo call(String from, String to, ChannelType type, String requestId, String customInfo) {
        if (from == null || to == null || from.equals(to)) {
            return null;
        }
        ChannelBaseInfo info = new ChannelBaseInfo(UUID.randomUUID().toString(), "call-" + UUID.randomUUID(), type, from);
        Channel channel = new Channel(info);
        channel.members.add(from);
        channel.invites.put(requestId, to);
        channels.put(info.getChannelId(), channel);
        deliver(to, new InvitedEvent(info, from, to, requestId, customInfo));
        return new ChannelFullInfo(info, new ArrayList<>(channel.members));
    }

    /** account accepts the invite requestId from inviter and joins; null when there is no such invite. */
    public ChannelFullInfo accept(String account, String channelId, String inviter, String requestId) {
        Channel channel = channels.get(channelId);
        if (channel == null || !account.equals(channel.invites.remove(requestId))) {
            return null;
        }
        channel.members.add(account);
        deliver(inviter, new ChannelCommonEvent(channel.info, SignallingEventType.ACCEPT, account, inviter, null));
        return new ChannelFullInfo(channel.info, new ArrayList<>(channel.members));
    }

    public boolean reject(String account, String channelId, String inviter, String requestId) {
        Channel channel = channels.get(channelId);
        if (channel == null || !account.equals(channel.invites.remove(requestId))) {
            return false;
        }
        deliver(inviter, new ChannelCommonEvent(channel.info, SignallingEventType.REJECT, account, inviter, null));
        return true;
    }

    public boolean cancel(String inviter, String channelId, String invitee, String requestId) {
        Channel channel = channels.get(channelId);
        if (channel == null || !invitee.equals(channel.invites.remove(requestId))) {
            return false;
        }
        deliver(invitee, new ChannelCommonEvent(channel.info, SignallingEventType.CANCEL_INVITE, inviter, invitee, null));
        return true;
    }

    /** account leaves; the other members are told, and an emptied channel is gone. */
    public boolean leave(String account, String channelId) {
        Channel channel = channels.get(channelId);
        if (channel == null || !channel.members.remove(account)) {
            return false;
        }
        for (String member : channel.members) {
            deliver(member, new ChannelCommonEvent(channel.info, SignallingEventType.LEAVE, account, member, null));
        }
        if (channel.members.isEmpty()) {
            channels.remove(channelId);
        }
        return true;
    }

    /** account closes the channel; the other members and open invitees are told. */
    public boolean close(String account, String channelId) {
        Channel channel = channels.remove(channelId);
        if (channel == null) {
            return false;
        }
        List<String> told = new ArrayList<>(channel.members);
        told.addAll(channel.invites.values());
        for (String other : told) {
            if (!other.equals(account)) {
                deliver(other, new ChannelCommonEvent(channel.info, SignallingEventType.CLOSE, account, other, null));
            }
        }
        return true;
    }

    /** The media side: uid enters the room; it is told of those already in it, they of it. */
    public List<Long> joinRoom(String room, long uid, RoomListener listener) {
        Set<Long> members = rooms.computeIfAbsent(room, r -> ConcurrentHashMap.newKeySet());
        List<Long> present = new ArrayList<>(members);
        members.add(uid);
        if (listener != null) {
            roomListeners.put(uid, listener);
        }
        for (Long other : present) {
            RoomListener l = roomListeners.get(other);
            if (l != null) {
                l.onJoined(room, uid);
            }
        }
        return present;
    }

    public boolean leaveRoom(String room, long uid) {
        Set<Long> members = rooms.get(room);
        if (members == null || !members.remove(uid)) {
            return false;
        }
        roomListeners.remove(uid);
        for (Long other : members) {
            RoomListener l = roomListeners.get(other);
            if (l != null) {
                l.onLeft(room, uid);
            }
        }
        return true;
    }

    public Set<Long> roomMembers(String room) {
        Set<Long> members = rooms.get(room);
        return members == null ? Set.of() : Set.copyOf(members);
    }
}
