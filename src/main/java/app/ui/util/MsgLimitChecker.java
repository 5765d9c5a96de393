/*
 * Decides, from a SendMsgLimit, whether sending a message is blocked and how the user is told.
 * When the limit carries message text and left_msg_cnt has reached zero, it shows either a dialog
 * (a caller-supplied one or a new CommonDialog) or a toast, and returns true. Otherwise it returns
 * false so the caller sends. The dialog's confirm button opens confirm_scheme through
 * DeepLinkHandler, and its dismissal may finish the activity before notifying the finish callback.
 */
package app.ui.util;

import android.app.Activity;
import android.text.TextUtils;

import cn.lannenia.maybe.bean.func.SendMsgLimit;
import cn.lannenia.maybe.dialog.BaseDialog;

import app.core.common.DataCallback;
import deeplink.DeepLinkHandler;
import app.chat.guide.CommonDialog;
import app.core.main.dialog.DialogCallback;
import app.core.common.toast.ToastUtil;

/**
 * 简单处理下发送消息次数提醒
 */

public class MsgLimitChecker {

    public static boolean checkSendMsgLimit(Activity activity, SendMsgLimit sendMsgLimit) {
        // Convenience form: a new dialog each time and no completion callback.
        return checkSendMsgLimit(activity, sendMsgLimit, null, null);
    }

    /**
     * 处理发送消息次数提醒
     *
     * @param sendMsgLimit 消息限制
     * @param alertDialog  弹窗，若无复用，可为null
     * @param finish       结束时回调
     * @return false: 直接发送
     */
    public static boolean checkSendMsgLimit(Activity activity, final SendMsgLimit sendMsgLimit, BaseDialog alertDialog, final DataCallback finish) {
        // Both conditions must hold. A remaining count with a message, or a zero count without
        // one, lets the send go ahead. sendMsgLimit must be non-null.
        if (!TextUtils.isEmpty(sendMsgLimit.message) && sendMsgLimit.left_msg_cnt <= 0) {//上次返回次数用完时提示
            // Only an exact "DIALOG" selects the dialog; null or any other value falls through to
            // the toast.
            if (TextUtils.equals("DIALOG", sendMsgLimit.remind_method)) {//弹窗提示
                BaseDialog alert = alertDialog == null ? new CommonDialog(activity) : alertDialog;
                if (!TextUtils.isEmpty(sendMsgLimit.dialog_title)) {//设置标题
                    alert.setTitleText(sendMsgLimit.dialog_title);
                }
                alert.setMessageText(sendMsgLimit.message);//设置提示文字
                if (TextUtils.isEmpty(sendMsgLimit.cancel_btn_txt)) {//设置取消按钮
                    alert.setCancelVisible(false);
                } else {
                    alert.setCancelText(sendMsgLimit.cancel_btn_txt);
                    alert.setCancelVisible(true);
                }
                if (TextUtils.isEmpty(sendMsgLimit.confirm_btn_txt)) {//设置确定按钮
                    // The default label is written back into sendMsgLimit, so later calls with the
                    // same object already carry it.
                    sendMsgLimit.confirm_btn_txt = "知道了";
                }
                alert.setConfirmText(sendMsgLimit.confirm_btn_txt);
                alert.setCallback(new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        DeepLinkHandler.handleUri(sendMsgLimit.confirm_scheme, null);
                    }
                });
                // Back and outside taps cannot dismiss the dialog; only its buttons or close
                // control can.
                alert.setCancelableFlag(false);
                alert.setOutsideCancelable(false);
                alert.setCloseVisible(true);
                // Runs on every dismissal, including after confirm. If close_page is set, the
                // activity finishes before the callback fires.
                alert.showDialog().setOnDismissListener(dialog1 -> {
                    if (sendMsgLimit.close_page) {
                        activity.finish();//结束当前页面
                    }
                    if (finish != null) finish.onSuccess(null);
                });
            } else {
                // The toast path returns true without ever invoking the finish callback.
                ToastUtil.show(activity, sendMsgLimit.message);//土司提示
            }
            return true;
        }
        return false;
    }
}
