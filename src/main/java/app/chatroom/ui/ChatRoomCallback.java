/*
 * Reports the outcome of a request whose response body is a String, showing toasts through
 * contexts taken from the ChatRoomFragment it was built with. Success shows a toast and dismisses
 * the given dialog. Failure shows a message toast, and for code 6600 first shows a string toast
 * and a guide dialog.
 */
package app.chatroom.ui;

import android.text.TextUtils;

import cn.lannenia.maybe.R;

import com.platform.app.dialog.ActionDialog;
import com.platform.app.dialog.GuideDialog;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;

public class ChatRoomCallback extends ApiCallback<String> {

    public final ChatRoomFragment presenter;
    public final ActionDialog dialog;

    public ChatRoomCallback(ChatRoomFragment presenter, ActionDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        ToastUtil.show(ChatRoomFragment.contextForSuccess(presenter), "");
        dialog.dismiss();
    }
    @Override
    public void onError(ApiException e) {
        super.onError(e);
        if (e != null && e.getCode() == 6600){
           ToastUtil.show(ChatRoomFragment.contextForCode(presenter), R.string.self_report);
           GuideDialog.Companion.show(ChatRoomFragment.activityOf(presenter).getSupportFragmentManager());
        }
        // This check is separate from the 6600 check above. A 6600 error with a message shows the
        // self_report toast, then the guide dialog, then the message toast. A null error or a
        // blank message gets the fallback toast.
        if (e != null && !TextUtils.isEmpty(e.getMessage())){
            ToastUtil.show(ChatRoomFragment.contextForError(presenter), e.getMessage());
        }else {
            ToastUtil.show(ChatRoomFragment.contextForFailure(presenter), "");
        }
    }
}
