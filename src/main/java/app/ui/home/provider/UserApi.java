/*
 * Builds and sends user-account HTTP requests through ApiClient. Each method fills a parameter
 * builder, whose build(context) yields the final map, and pairs the call with a GsonRequest naming
 * the response type. It then hands both to BaseRequest.execute along with the caller's callback.
 * The two constructors mirror BaseRequest's, with one also passing a LifecycleOwner.
 * requestUserInfo delegates to requestUserInfoByToken, and requestAuthAction delegates to
 * requestAuthActionForUser.
 */
package app.ui.home.provider;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.maybe.bean.AccountStatusBean;
import cn.lannenia.maybe.bean.InvalidAvatarBean;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.bean.UserProfileBean;

import app.core.base.mvp.request.BaseRequest;
import app.account.UserSession;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.module.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.ParamsBuilder;

import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

/**
 * User related requests.
 */
public class UserApi extends BaseRequest {

    public UserApi(Context context) {
        super(context);
    }

    public UserApi(Context context, LifecycleOwner lifecycle) {
        super(context, lifecycle);
    }

    public void requestUserInfo(String tag, ResponseCallback<UserInfo> callback) {
        // A null token means no auth_token is sent, and uid is the signed-in user's own.
        requestUserInfoByToken(tag, null, UserSession.getUid(), callback);
    }

    /**
     * Same endpoint as requestUserInfo, but sent through plain get with no tag and no second
     * parser.
     */
    public void requestSelfInfo(ResponseCallback<UserInfo> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("uid", UserSession.getUid());
        Map<String, Object> params = builder.build(context);
        execute(ApiClient.getInstance().get(ApiUrls.USER_INFO, params, new GsonRequest<>(UserInfo.class)), callback);
    }

    public void requestUserInfoByToken(String tag, String authToken, long targetUid, ResponseCallback<UserInfo> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("uid", targetUid);
        // TextUtils.isEmpty is true for both null and "", so neither sends auth_token.
        if (!TextUtils.isEmpty(authToken)) {
            builder.put("auth_token", authToken);
        }
        // Besides the UserInfo parser, the caller's tag and a second parser for InvalidAvatarBean
        // are handed to getWithErrorType.
        execute(ApiClient.getInstance().getWithErrorType(ApiUrls.USER_INFO, tag,
                builder.build(context), new GsonRequest<>(UserInfo.class),
                new GsonRequest<InvalidAvatarBean>(InvalidAvatarBean.class)), callback);
    }

    /**
     * Auth action request without token and target user.
     *
     * @param type     check type
     * @param callback callback
     */
    public void requestAuthAction(int type, ResponseCallback<String> callback) {
        // "" and 0 both hit the skip conditions below, so only type is sent.
        requestAuthActionForUser(type, "", 0, callback);
    }

    /**
     * Auth action request; token and uid are only sent when set.
     *
     * @param type         check type
     * @param token        auth token
     * @param targetUserId target user uid
     * @param callback     callback
     */
    public void requestAuthActionForUser(int type, String token, long targetUserId, ResponseCallback<String> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        if (!TextUtils.isEmpty(token)) {
            builder.put("auth_token", token);
        }
        // Only positive ids are sent, so 0 or a negative id omits uid; type is always sent.
        if (targetUserId > 0) {
            builder.put("uid", targetUserId);
        }
        builder.put("type", type);
        // An empty header map is passed, and the built parameters travel as the request's
        // parameter map.
        execute(ApiClient.getInstance().getWithHeaders(ApiUrls.AUTH_ACTION, new HashMap<String, Object>(), builder.build(context), new GsonRequest<>(String.class)), callback);
    }

    /**
     * 获取帐号状态
     *
     * @param callback callback
     */
    public void requestAccountStatus(ResponseCallback<AccountStatusBean> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("uid", UserSession.getUid());
        Map<String, Object> params = builder.build(context);
        execute(ApiClient.getInstance().get(ApiUrls.ACCOUNT_STATUS, params, new GsonRequest<>(AccountStatusBean.class)), callback);
    }

    /**
     * binding invite code.
     *
     * @param context    context
     * @param inviteCode invite code
     * @param callback   callback
     */
    public void requestInviteBinding(Context context, String inviteCode, ResponseCallback<String> callback) {
        // The common parameters are built from the context argument rather than the field. The
        // body is the string form of a ParamsBuilder object holding uid and a nested extra object
        // with invite_code.
        Map<String, Object> params = new RequestParams.RequestParamsBuilder().build(context);
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("uid", UserSession.getUid());

        ParamsBuilder extra = ParamsBuilder.create();
        extra.put("invite_code", inviteCode);
        builder.put("extra", extra.build());
        execute(ApiClient.getInstance().post(ApiUrls.INVITE_BINDING, builder.build().toString(), params, new GsonRequest<>(String.class)), callback);
    }

    /**
     * request user profile.
     *
     * @param targetUid target user id
     * @param groupId   group id
     * @param callback  callback
     */
    public void requestUserProfile(long targetUid, long groupId, ResponseCallback<UserProfileBean> callback) {
        // Both ids are sent as given, with no filtering of 0 or negative values.
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("target_uid", targetUid);
        builder.put("group_id", groupId);
        Map<String, Object> params = builder.build(context);
        execute(ApiClient.getInstance().get(ApiUrls.USER_PROFILE, params, new GsonRequest<>(UserProfileBean.class)), callback);
    }
}
