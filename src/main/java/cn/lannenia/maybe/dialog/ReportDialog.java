/*
 * Lets the user report another user or one of their items. show packs the target uid, type and
 * item id into the fragment arguments. onCreateDialog lists the report reasons from resources, and
 * picking one calls report, which posts all four values to the report endpoint. The outcome comes
 * back as a toast: a fixed message on success and the error's message on failure. The
 * four-argument show passes id 0 for a report without an item.
 */
package cn.lannenia.maybe.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.core.base.mvp.request.BaseRequest;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.GsonRequest;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.maybe.R;

/**
 * Reports a user, or one of their items (type "Trend" and its id): the reporter picks a reason and
 * the report goes to the server.
 */
public class ReportDialog extends DialogFragment {

    public static void show(long tag, FragmentManager manager, String uid, String type, long id) {
        ReportDialog dialog = new ReportDialog();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("type", type);
        args.putLong("id", id);
        dialog.setArguments(args);
        // The tag is appended to the fragment tag, so shows with different tags get distinct
        // fragment tags.
        dialog.show(manager, "report" + tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] reasons = getResources().getStringArray(R.array.report_reasons);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.report_title)
                .setItems(reasons, (d, which) -> report(reasons[which]))
                .create();
    }

    private void report(String reason) {
        // Reads from the arguments rather than from fields, so the values survive the fragment
        // being recreated.
        Bundle args = requireArguments();
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.put("target_uid", args.getString("uid"));
        builder.put("type", args.getString("type"));
        builder.put("id", args.getLong("id"));
        builder.put("reason", reason);
        // Uses the application context, so the toasts can still show after the dialog is dismissed
        // and its fragment detached.
        android.content.Context context = requireContext().getApplicationContext();
        BaseRequest.request(null, ApiClient.getInstance().post(ApiUrls.REPORT, "{}", builder.build(context),
                new GsonRequest<>(String.class)), new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.show(context, R.string.report_sent);
            }

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(context, e.getMessage());
            }
        });
    }

    /** Reports a user (no item of theirs). */
    public static void show(long tag, FragmentManager manager, String uid, String type) {
        show(tag, manager, uid, type, 0);
    }
}
