/*
 * Creates or edits a family group through one POST helper, where a groupId of 0 means create and a
 * positive one means edit. The same value later decides what success does. A create shows a toast
 * and opens the new group's chat; in both cases the hosting activity then finishes. Errors show
 * the server's message, and both callbacks do nothing once the view is gone.
 */
package app.module.main.message.group.presenter;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import app.module.base.mvp.view.CreateGroupView;
import cn.lannenia.maybe.R;
import cn.lannenia.maybe.message.group.bean.GroupListBean;
import deeplink.RouterUtils;

/**
 * Sends the family form: a new family opens its group chat, an edited one closes the form; a
 * refusal is shown as the server words it.
 */
public class CreateGroupPresenter extends BasePresenter<CreateGroupView> {

    public void postCreateGroup(String cover, String name, String declaration) {
        // A groupId of 0 keeps group_id out of the form, which marks a create both for the request
        // and for the success branch.
        post(ApiUrls.GROUP_CREATE, cover, name, declaration, 0);
    }

    public void postModificationGroup(String cover, String name, String declaration, long groupId) {
        post(ApiUrls.GROUP_UPDATE, cover, name, declaration, groupId);
    }

    private void post(String url, String cover, String name, String declaration, long groupId) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("cover", cover);
        fields.put("name", name);
        fields.put("declaration", declaration);
        // Only positive ids are sent, so a zero or negative id posts as a create.
        if (groupId > 0) {
            fields.put("group_id", groupId);
        }
        // The request is bound to the view's lifecycle only when the view is a LifecycleOwner;
        // otherwise null is passed.
        BaseRequest.request(mView instanceof LifecycleOwner ? (LifecycleOwner) mView : null,
                ApiClient.getInstance().post(url, fields, new RequestParams.RequestParamsBuilder().build(mContext),
                        new GsonRequest<>(GroupListBean.class)), new ApiCallback<GroupListBean>() {
                    @Override
                    public void onSuccess(GroupListBean group) {
                        if (mView == null) {
                            return;
                        }
                        // This is the same test as when building the form, so an edit skips the
                        // toast and navigation and only closes the screen. mContext must be an
                        // Activity, or the finish cast fails.
                        if (groupId <= 0) {
                            ToastUtil.show(mContext, mContext.getString(R.string.group_created));
                            RouterUtils.openGroupChat(group.group_id, group.group_name, group.group_im_id);
                        }
                        ((Activity) mContext).finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (mView != null) {
                            ToastUtil.show(mContext, e.getMessage());
                        }
                    }
                });
    }
}
