package lib.base.app.util.request;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.bean.UserInfo;

/**
 * Changes the signed-in user's profile; the server answers with the profile as it now stands.
 */
public class UserInfoRequest extends BaseRequest {

    public UserInfoRequest(Context context, LifecycleOwner owner) {
        super(context, owner);
    }

    /** json: the fields to change, e.g. {"sex": 1, "birthday": "19950101", "college_id": 3}. */
    public void updateUserInfo(String json, ApiCallback<UserInfo> callback) {
        execute(ApiClient.getInstance().post(ApiUrls.UPDATE_USER_INFO, json,
                new RequestParams.RequestParamsBuilder().build(context), new GsonRequest<>(UserInfo.class)), callback);
    }
}
