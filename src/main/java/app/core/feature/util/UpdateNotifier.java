/*
 * Holds one lazily created notifier and runs an update check: a GET to the check endpoint whose
 * answer can open UpdateDialog on the frontmost activity. destroy drops the instance, so the next
 * getInstance builds a new one.
 */
package app.core.feature.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.ActivityManager2;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.bean.UpdateBean;
import cn.lannenia.maybe.update.UpdateDialog;

/**
 * Asks the server whether a newer version must or may be installed, and shows the update dialog then.
 */
public class UpdateNotifier {
    private static UpdateNotifier instance;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized UpdateNotifier getInstance() {
        if (instance == null) {
            instance = new UpdateNotifier();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public void check() {
        BaseRequest.request(null, ApiClient.getInstance().get(ApiUrls.CHECK_UPDATE,
                new RequestParams.RequestParamsBuilder().build(MainApplication.getInstance()),
                new GsonRequest<>(UpdateBean.class)), new ApiCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean bean) {
                Activity activity = ActivityManager2.getInstance().getTopActivity();
                // The dialog needs a FragmentManager, so it is shown only when need_upgrade is set
                // and the top activity is a FragmentActivity; otherwise the answer is dropped.
                if (bean != null && bean.need_upgrade && activity instanceof FragmentActivity) {
                    UpdateDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), bean);
                }
            }
        });
    }
}
