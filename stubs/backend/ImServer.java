// Stands in for the NetEase IM server: one in-memory IM for every account in the process (accounts, messages, sessions, friends, teams), with a server API to send as any account.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * The IM accounts are the backend's: it registers each account with its token when it signs a
 * user in, and only that token signs the account in here. A signed-in client (the app's NIMClient)
 * gets what reaches its account through {@link Client}; other accounts' messages and sessions stay
 * here, so a test or a run can act as any account through the public methods.
 */
public class ImServer {

    /** What a signed-in client is told. */
    public interface Client {
        void onMessages(List<IMMessage> messages);

        void onRecentContacts(List<RecentContact> contacts);

        void onRecentContactDeleted(RecentContact contact);

        void onCustomNotification(CustomNotification notification);

        void onBroadcast(BroadcastMessage message);

        void onStatus(StatusCode status);

        void onUserInfos(List<NimUserInfo> infos);

        void onChatRoomMessages(List<ChatRoomMessage> messages);

        void onChatRoomKickOut(ChatRoomKickOutEvent event);
    }

    /** A chat room: who is in it now, and what was said. */
    private static class Room {
        final Map<String, ChatRoomMember> members = new ConcurrentHashMap<>();
        final List<ChatRoomMessage> messages = new CopyOnWriteArrayList<>();
    }

    private static final ImServer INSTANCE = new ImServer();

    /** account to the token the backend issued. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** account to its signed-in client. */
    private final Map<String, Client> online = new ConcurrentHashMap<>();
    /** The accounts' cards, as the backend has its users now. */
    private volatile Function<String, NimUserInfo> cards = account -> null;
    /** Every message sent, oldest first. */
    private final List<IMMessage> messages = new CopyOnWriteArrayList<>();
    /** account to its sessions, by session key. */
    private final Map<String, Map<String, RecentContact>> sessions = new ConcurrentHashMap<>();
    /** account to the time before which it cleared a session's history, by session key. */
    private final Map<String, Map<String, Long>> cleared = new ConcurrentHashMap<>();
    /** account to its friends, by friend account. */
    private final Map<String, Map<String, Friend>> friends = new ConcurrentHashMap<>();
    private final Map<String, Team> teams = new ConcurrentHashMap<>();
    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    /** account to the session its user has open ("all": the message list, whose sessions still count unread). */
    private final Map<String, String> chatting = new ConcurrentHashMap<>();
    /** The parser of custom attachments, as a client registered it (custom attachments travel as JSON). */
    private volatile MsgAttachmentParser parser;

    public static ImServer get() {
        return INSTANCE;
    }

    // ----- accounts -----

    /** Forgets every account, message, session and team (a new backend starts a new IM); cards come from the backend. */
    public void reset(Function<String, NimUserInfo> cards) {
        for (Client client : online.values()) {
            client.onStatus(StatusCode.UNLOGIN);
        }
        for (Map<?, ?> map : new Map<?, ?>[]{tokens, online, sessions, cleared, friends, teams, chatting, rooms}) {
            map.clear();
        }
        messages.clear();
        this.cards = cards;
    }

    /** The token of the account, made on its first registration and kept after (the backend hands it out at sign-in). */
    public String register(String account) {
        return tokens.computeIfAbsent(account, a -> UUID.randomUUID().toString());
    }

    public boolean login(String account, String token, Client client) {
        if (account == null || token == null || !token.equals(tokens.get(account))) {
            return false;
        }
        Client previous = online.put(account, client);
        if (previous != null && previous != client) {
            previous.onStatus(StatusCode.KICK_BY_OTHER_CLIENT);
        }
        return true;
    }

    public void logout(String account, Client client) {
        online.remove(account, client);
    }

    public boolean isOnline(String account) {
        return online.containsKey(account);
    }

    /** Kicks the account's signed-in client out (as the IM server does when the account is banned or signs in elsewhere). */
    public void kick(String account) {
        Client client = online.remove(account);
        if (client != null) {
            client.onStatus(StatusCode.KICKOUT);
        }
    }

    /** Tells the signed-in clients that the account's card changed. */
    public void userChanged(String account) {
        NimUserInfo info = userInfo(account);
        for (Client client : online.values()) {
            if (info != null) {
                client.onUserInfos(Collections.singletonList(info));
            }
        }
    }

    /** The account's card; its extension's "ol" is ONLINE while the account is signed in here, else as the backend has it (OFFLINE by default). */
    public NimUserInfo userInfo(String account) {
        NimUserInfo card = cards.apply(account);
        if (card == null) {
            return null;
        }
        JsonObject extension = card.getExtension() == null ? new JsonObject() : JsonParser.parseString(card.getExtension()).getAsJsonObject();
        if (isOnline(account) || !extension.has("ol")) {
            extension.addProperty("ol", isOnline(account) ? "ONLINE" : "OFFLINE");
        }
        return new NimUserInfo(account, card.getName(), card.getAvatar(), extension.toString());
    }

    public void setAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    // ----- messages -----

    public IMMessage sendText(String from, String to, String text) {
        return send(from, new IMMessage(from, to, SessionTypeEnum.P2P, MsgTypeEnum.text, text, null));
    }

    public IMMessage sendCustom(String from, String to, String content, MsgAttachment attachment) {
        return sendForUser(from, new IMMessage(from, to, SessionTypeEnum.P2P, MsgTypeEnum.custom, content, attachment));
    }

    /**
     * Delivers a message the server sends in the account's name (a gift, a red packet) as send(..)
     * does, and also to the account's own signed-in client, which did not send it itself.
     */
    public IMMessage sendForUser(String from, IMMessage message) {
        send(from, message);
        deliver(from, message);
        return message;
    }

    /**
     * Delivers a message as the account "from": it becomes the last message of the sender's and the
     * receivers' sessions, the receivers' unread count rises, and their signed-in clients are told.
     */
    public IMMessage send(String from, IMMessage message) {
        message.setFromAccount(from);
        message.setTime(Math.max(System.currentTimeMillis(), lastTime() + 1));
        if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null && parser != null) {
            message.setAttachment(parser.parse(message.getAttachment().toJson(true)));
        }
        message.setStatus(MsgStatusEnum.success);
        messages.add(message);
        String to = message.getToAccount();
        List<String> receivers = new ArrayList<>();
        if (message.getSessionType() == SessionTypeEnum.Team) {
            Team team = teams.get(to);
            if (team != null) {
                receivers.addAll(team.members);
            }
            receivers.remove(from);
            touch(from, to, SessionTypeEnum.Team, message, false);
            for (String member : receivers) {
                touch(member, to, SessionTypeEnum.Team, message, true);
            }
        } else {
            touch(from, to, SessionTypeEnum.P2P, message, false);
            if (!to.equals(from)) {
                receivers.add(to);
                touch(to, from, SessionTypeEnum.P2P, message, true);
            }
        }
        for (String receiver : receivers) {
            deliver(receiver, message);
        }
        return message;
    }

    /** Hands the message to the account's signed-in client, if it is signed in. */
    private void deliver(String account, IMMessage message) {
        Client client = online.get(account);
        if (client != null) {
            client.onMessages(Collections.singletonList(message));
        }
    }

    private long lastTime() {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getTime();
    }

    private void touch(String owner, String contactId, SessionTypeEnum type, IMMessage message, boolean unread) {
        RecentContact contact = sessions.computeIfAbsent(owner, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(key(contactId, type), k -> new RecentContact(contactId, type));
        String open = chatting.getOrDefault(owner, "");
        contact.onMessage(message, unread && !open.equals(contactId));
        Client client = online.get(owner);
        if (client != null) {
            client.onRecentContacts(Collections.singletonList(contact));
        }
    }

    private static String key(String contactId, SessionTypeEnum type) {
        return type.name() + ":" + contactId;
    }

    /** The account's sessions, newest first. */
    public List<RecentContact> recentContacts(String owner) {
        List<RecentContact> list = new ArrayList<>(sessions.getOrDefault(owner, Collections.emptyMap()).values());
        list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    public RecentContact recentContact(String owner, String contactId, SessionTypeEnum type) {
        return sessions.getOrDefault(owner, Collections.emptyMap()).get(key(contactId, type));
    }

    public void clearUnread(String owner, String contactId, SessionTypeEnum type) {
        RecentContact contact = recentContact(owner, contactId, type);
        if (contact != null && contact.getUnreadCount() > 0) {
            contact.setUnreadCount(0);
            Client client = online.get(owner);
            if (client != null) {
                client.onRecentContacts(Collections.singletonList(contact));
            }
        }
    }

    public void deleteRecentContact(String owner, String contactId, SessionTypeEnum type) {
        RecentContact contact = sessions.getOrDefault(owner, Collections.emptyMap()).remove(key(contactId, type));
        Client client = online.get(owner);
        if (contact != null && client != null) {
            client.onRecentContactDeleted(contact);
        }
    }

    public void setChatting(String owner, String contactId) {
        chatting.put(owner, contactId == null ? "" : contactId);
    }

    /** Hides the session's messages so far from the account's history. */
    public void clearHistory(String owner, String contactId, SessionTypeEnum type) {
        cleared.computeIfAbsent(owner, k -> new ConcurrentHashMap<>()).put(key(contactId, type), lastTime());
    }

    /** The account's messages of one session, oldest first, sent until the time, at most limit (the newest of them). */
    public List<IMMessage> history(String owner, String contactId, SessionTypeEnum type, long until, int limit) {
        long clearedUntil = cleared.getOrDefault(owner, Collections.emptyMap()).getOrDefault(key(contactId, type), -1L);
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage message : messages) {
            if (message.getTime() > until || message.getTime() <= clearedUntil || message.getSessionType() != type) {
                continue;
            }
            String from = message.getFromAccount();
            String to = message.getToAccount();
            boolean inSession = type == SessionTypeEnum.P2P
                    ? (from.equals(owner) && to.equals(contactId)) || (from.equals(contactId) && to.equals(owner))
                    : to.equals(contactId);
            if (inSession) {
                list.add(message);
            }
        }
        return list.size() > limit ? new ArrayList<>(list.subList(list.size() - limit, list.size())) : list;
    }

    public IMMessage message(String uuid) {
        for (IMMessage message : messages) {
            if (message.getUuid().equals(uuid)) {
                return message;
            }
        }
        return null;
    }

    /** How many messages of the session type the account has sent. */
    public int sentCount(String account, SessionTypeEnum type) {
        int count = 0;
        for (IMMessage message : messages) {
            if (message.getSessionType() == type && account.equals(message.getFromAccount())) {
                count++;
            }
        }
        return count;
    }

    // ----- commands -----

    /** A custom notification (the app's commands) from an account, or from the server when from is null. */
    public void sendCustomNotification(String from, String to, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setFromAccount(from);
        notification.setSessionId(to);
        notification.setContent(content);
        Client client = online.get(to);
        if (client != null) {
            client.onCustomNotification(notification);
        }
    }

    /** A broadcast to every signed-in account. */
    public void broadcast(String content) {
        BroadcastMessage message = new BroadcastMessage(content);
        for (Client client : online.values()) {
            client.onBroadcast(message);
        }
    }

    // ----- friends and teams -----

    public void setFriend(String owner, String account, String serverExtension) {
        friends.computeIfAbsent(owner, k -> new ConcurrentHashMap<>()).put(account, new Friend(account, serverExtension));
    }

    public Friend friend(String owner, String account) {
        return friends.getOrDefault(owner, Collections.emptyMap()).get(account);
    }

    public Team createTeam(String id, String name, String icon, String extServer, List<String> members) {
        Team team = new Team(id, name, icon, extServer);
        team.members.addAll(members);
        teams.put(id, team);
        return team;
    }

    public Team team(String id) {
        return teams.get(id);
    }

    // ----- chat rooms -----

    /** Opens a chat room (the backend opens one for each of its rooms). */
    public void createRoom(String roomId) {
        rooms.putIfAbsent(roomId, new Room());
    }

    /** 200 when the member is in the room now, 404 when there is no such room. */
    public int enterRoom(ChatRoomMember member) {
        Room room = rooms.get(member.getRoomId());
        if (room == null) {
            return ResponseCode.RES_ENONEXIST;
        }
        room.members.put(member.getAccount(), member);
        return 200;
    }

    public void exitRoom(String roomId, String account) {
        Room room = rooms.get(roomId);
        if (room != null) {
            room.members.remove(account);
        }
    }

    /** The accounts in the room now, or null when there is no such room. */
    public List<ChatRoomMember> roomMembers(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? null : new ArrayList<>(room.members.values());
    }

    /** Sends in the room as a member; every other member's client gets the message. 403 when the sender is not in it. */
    public int sendRoomMessage(String from, ChatRoomMessage message) {
        Room room = rooms.get(message.getToAccount());
        if (room == null) {
            return ResponseCode.RES_ENONEXIST;
        }
        if (!room.members.containsKey(from)) {
            return ResponseCode.RES_EFORBIDDEN;
        }
        message.setFromAccount(from);
        message.setStatus(MsgStatusEnum.success);
        room.messages.add(message);
        if (roomMessageSent != null) {
            roomMessageSent.accept(from);
        }
        for (String account : room.members.keySet()) {
            Client client = online.get(account);
            if (client != null && !account.equals(from)) {
                client.onChatRoomMessages(Collections.singletonList(message));
            }
        }
        return 200;
    }

    /** Up to limit of the room's messages sent until the time, newest first; null when there is no such room. */
    public List<ChatRoomMessage> roomHistory(String roomId, long until, int limit) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return null;
        }
        List<ChatRoomMessage> list = new ArrayList<>();
        for (int i = room.messages.size() - 1; i >= 0 && list.size() < limit; i--) {
            if (room.messages.get(i).getTime() <= until) {
                list.add(room.messages.get(i));
            }
        }
        return list;
    }

    /** Puts the account out of the room; its client is told. */
    public void kickFromRoom(String roomId, String account) {
        Room room = rooms.get(roomId);
        Client client = online.get(account);
        if (room != null && room.members.remove(account) != null && client != null) {
            client.onChatRoomKickOut(new ChatRoomKickOutEvent(roomId));
        }
    }

    /** A command (custom message JSON, read by the registered parser; its desc is the message's text) into the room, as from the account (null: the server); the server sends it, so every member gets it, the sender too. */
    public int sendRoomCommand(String roomId, String from, String json) {
        Room room = rooms.get(roomId);
        if (room == null || parser == null) {
            return ResponseCode.RES_ENONEXIST;
        }
        JsonObject command = JsonParser.parseString(json).getAsJsonObject();
        String text = command.has("desc") ? command.get("desc").getAsString() : "";
        ChatRoomMessage message = new ChatRoomMessage(from, roomId, MsgTypeEnum.custom, text, parser.parse(json));
        message.setStatus(MsgStatusEnum.success);
        room.messages.add(message);
        for (String account : room.members.keySet()) {
            Client client = online.get(account);
            if (client != null) {
                client.onChatRoomMessages(Collections.singletonList(message));
            }
        }
        return 200;
    }

    /** Hears the account of each member message sent in a room (the backend counts them against the quota). */
    private volatile java.util.function.Consumer<String> roomMessageSent;

    public void onRoomMessageSent(java.util.function.Consumer<String> listener) {
        roomMessageSent = listener;
    }
}
