package app.module.im.user;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM accounts' cards (name, avatar, the app's extension) as last fetched. Observers hear each
 * card that is fetched or changes later (the argument is the NimUserInfo).
 */
public class UserInfoCache extends Observable {

    private static final UserInfoCache INSTANCE = new UserInfoCache();
    private static final Map<String, NimUserInfo> cache = new ConcurrentHashMap<>();

    /** The card as cached, else as the IM holds it locally; null when the IM has none yet. */
    public static NimUserInfo getUserInfo(String account) {
        NimUserInfo info = cache.get(account);
        if (info == null) {
            info = NIMClient.getService(UserService.class).getUserInfo(account);
            if (info != null) {
                cache.put(account, info);
            }
        }
        return info;
    }

    /** As getUserInfo; the observer also hears the cards that arrive later. */
    public static NimUserInfo get(String account, Observer observer) {
        INSTANCE.deleteObserver(observer);
        INSTANCE.addObserver(observer);
        return getUserInfo(account);
    }

    /** The observer hears no more cards. */
    public static void removeObserver(Observer observer) {
        INSTANCE.deleteObserver(observer);
    }

    public static void remove(String account) {
        cache.remove(account);
    }

    /** Fetches the cards from the IM server; observers hear each one. */
    public static void fetchUserInfos(List<String> accounts) {
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> infos) {
                update(infos);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /** Takes changed cards and tells the observers. */
    public static void update(List<NimUserInfo> infos) {
        for (NimUserInfo info : infos) {
            cache.put(info.getAccount(), info);
            INSTANCE.setChanged();
            INSTANCE.notifyObservers(info);
        }
    }
}
