// Stands in for the NetEase IM SDK: the IM accounts' cards as backend.ImServer holds them.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

import backend.ImServer;

/**
 * Reads account cards from the in-process server; fetching drops unknown accounts and always
 * succeeds at once.
 */
public class UserService {
    public NimUserInfo getUserInfo(String account) {
        return ImServer.get().userInfo(account);
    }

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> infos = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = ImServer.get().userInfo(account);
            if (info != null) {
                infos.add(info);
            }
        }
        return InvocationFuture.success(infos);
    }
}
