/*
 * Two server calls about a mark on a contact. Both build their parameters with RequestParams and
 * hand the call and the callback to BaseRequest.execute.
 */
package app.core.chat.session.mark.request;

import androidx.fragment.app.Fragment;

import java.util.Map;

import app.core.base.mvp.request.BaseRequest;
import app.core.chat.session.mark.model.MarkStatus;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;

/**
 * Reads and sets the user's mark on a contact (by the contact's uid).
 */
public class MarkRequest extends BaseRequest {

    public MarkRequest(Fragment host) {
        // The fragment's context is read here, and Fragment.getContext is null while the fragment
        // is detached, so build this after the fragment is attached.
        super(host.getContext(), host);
    }

    public void loadMarkStatus(long uid, ApiCallback<MarkStatus> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("uid", uid);
        Map<String, Object> params = builder.build(context);
        execute(ApiClient.getInstance().get(ApiUrls.MARK_STATUS, params, new GsonRequest<>(MarkStatus.class)), callback);
    }

    /** mark: 1 marks the contact, 0 takes the mark off. */
    public void updateMark(long uid, int mark, ApiCallback<String> callback) {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("uid", uid);
        builder.put("mark", mark);
        Map<String, Object> params = builder.build(context);
        // Unlike loadMarkStatus, this call goes through ApiClient.request rather than get, and the
        // answer is parsed as a plain String.
        execute(ApiClient.getInstance().request(ApiUrls.UPDATE_MARK, params, new GsonRequest<>(String.class)), callback);
    }
}
