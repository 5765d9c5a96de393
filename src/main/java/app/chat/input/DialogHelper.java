/*
 * TeamLoader wraps the IM SDK's team query in callbacks: the base loadTeam maps the SDK's success,
 * failure and exception onto TeamCallback, and the other two methods build on it to report
 * membership or a muted notify type, with any failure read as false.
 */
package app.chat.input;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Looks up IM teams (the app's groups) for the screens that open them.
 */
public class DialogHelper {

    /** Answers whether the user may enter a group (onResult), or that it may be entered at once (onClick). */
    public interface ConfirmCallback {
        void onResult(boolean result);

        void onClick();
    }

    public interface TeamCallback {
        void onTeam(Team team);

        void onFailed(int code);
    }

    /**
     * TeamLoader holds no fields, so one shared instance serves all callers.
     */
    public static final TeamLoader teamLoader = new TeamLoader();

    public static class TeamLoader {

        /**
         * The answer comes back later through the SDK's request callback, not as a return value.
         */
        public void loadTeam(String teamId, TeamCallback callback) {
            NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(new RequestCallback<Team>() {
                @Override
                public void onSuccess(Team team) {
                    callback.onTeam(team);
                }

                @Override
                public void onFailed(int code) {
                    callback.onFailed(code);
                }

                @Override
                public void onException(Throwable exception) {
                    // An exception carries no code, so it is reported as failure code -1.
                    callback.onFailed(-1);
                }
            });
        }

        /** Tells the callback whether the signed-in user is still a member of the team. */
        public void loadTeam(String teamId, ConfirmCallback callback) {
            loadTeam(teamId, new TeamCallback() {
                @Override
                public void onTeam(Team team) {
                    // A null team counts as not a member, the same answer as a failed query.
                    callback.onResult(team != null && team.isMyTeam());
                }

                @Override
                public void onFailed(int code) {
                    callback.onResult(false);
                }
            });
        }

        public void isTeamMuted(String teamId, Function1<Boolean, Unit> callback) {
            loadTeam(teamId, new TeamCallback() {
                @Override
                public void onTeam(Team team) {
                    // Muted means the notify type is exactly Mute; any other type, a null team or
                    // a failure gives false.
                    callback.invoke(team != null && team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute);
                }

                @Override
                public void onFailed(int code) {
                    callback.invoke(false);
                }
            });
        }
    }
}
