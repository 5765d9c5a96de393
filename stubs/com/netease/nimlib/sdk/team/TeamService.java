// Stands in for the NetEase IM SDK: the teams (family groups) backend.ImServer holds.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.model.Team;

import backend.ImServer;

public class TeamService {

    public InvocationFuture<Team> queryTeam(String teamId) {
        Team team = ImServer.get().team(teamId);
        return team == null ? InvocationFuture.failure(ResponseCode.RES_ENONEXIST) : InvocationFuture.success(team);
    }
}
