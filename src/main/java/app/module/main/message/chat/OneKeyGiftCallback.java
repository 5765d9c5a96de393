package app.module.main.message.chat;

import android.view.View;

import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.stat.EventTracker;
import app.core.common.toast.ToastUtil;
import cn.lannenia.maybe.bean.WalletBean;
import cn.lannenia.maybe.bean.func.ChatInfo;
import cn.lannenia.maybe.message.singlechat.SingleChatExActivity;

/**
 * The answer to a one-key gift: the button works again; a sent gift moves the offer on to the
 * next gift of the list, too few diamonds opens the recharge prompt.
 */
public class OneKeyGiftCallback extends ApiCallback<WalletBean> {
    private final SingleChatExActivity activity;
    private final View button;
    private final ParamsBuilder params;
    private final ChatInfo chatInfo;

    public OneKeyGiftCallback(SingleChatExActivity activity, View button, ParamsBuilder params, ChatInfo chatInfo) {
        this.activity = activity;
        this.button = button;
        this.params = params;
        this.chatInfo = chatInfo;
    }

    @Override
    public void onSuccess(WalletBean data) {
        button.setEnabled(true);
        EventTracker.trackClick(activity, -1176L, 5, params.build().toString());
        activity.oneKeyGiftIndex++;
        activity.showOneKeyGift(chatInfo);
    }

    @Override
    public void onError(ApiException e) {
        button.setEnabled(true);
        if (e != null && e.getCode() == 6600) {
            activity.showRechargeDialog();
        } else if (e != null) {
            ToastUtil.show(activity, e.getMessage());
        }
    }
}
