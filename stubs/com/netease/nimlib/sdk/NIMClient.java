// Stands in for the NetEase IM SDK: the process's one IM client, signed in to the in-process IM server (backend.ImServer) as one account.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(AuthService.class, new AuthService());
        services.put(AuthServiceObserver.class, new AuthServiceObserver());
        services.put(MsgService.class, new MsgService());
        services.put(MsgServiceObserve.class, new MsgServiceObserve());
        services.put(UserService.class, new UserService());
        services.put(UserServiceObserve.class, new UserServiceObserve());
        services.put(FriendService.class, new FriendService());
        services.put(FriendServiceObserve.class, new FriendServiceObserve());
        services.put(TeamService.class, new TeamService());
        services.put(ChatRoomService.class, new ChatRoomService());
        services.put(ChatRoomServiceObserver.class, new ChatRoomServiceObserver());
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        // A class not put into the map gives null in this stub, while the SDK hands out a working
        // service for each of its service interfaces.
        return (T) services.get(clazz);
    }

    public static StatusCode getStatus() {
        return getService(AuthService.class).status();
    }

    /** The account the client is signed in as, or null. */
    public static String account() {
        return getService(AuthService.class).account();
    }

    static {
        services.put(com.netease.nimlib.sdk.avsignalling.SignallingService.class,
                new com.netease.nimlib.sdk.avsignalling.SignallingService());
        services.put(com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver.class,
                new com.netease.nimlib.sdk.avsignalling.SignallingServiceObserver());
    }
}
