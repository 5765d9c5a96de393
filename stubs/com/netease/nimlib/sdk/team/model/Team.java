// Stands in for the NetEase IM SDK: an IM team (the app's family groups) as backend.ImServer keeps it.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a team's fixed fields plus members and muted account lists, which answer membership and
 * notify type for the signed-in account.
 */
public class Team implements Serializable {
    private final String id;
    private final String name;
    private final String icon;
    private final String extServer;
    public final List<String> members = new CopyOnWriteArrayList<>();
    public final List<String> muted = new CopyOnWriteArrayList<>();

    public Team(String id, String name, String icon, String extServer) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.extServer = extServer;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getExtServer() {
        return extServer;
    }

    public boolean isMyTeam() {
        return members.contains(com.netease.nimlib.sdk.NIMClient.account());
    }

    /** As the signed-in member set it. */
    public TeamMessageNotifyTypeEnum getMessageNotifyType() {
        return muted.contains(com.netease.nimlib.sdk.NIMClient.account()) ? TeamMessageNotifyTypeEnum.Mute : TeamMessageNotifyTypeEnum.All;
    }
}
