package app.core.main.avchat;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import app.chat.guide.QuickRechargeDialog;
import app.core.common.ParamsBuilder;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;
import app.core.main.event.BalanceChangedEvent;
import cn.lannenia.maybe.bean.WalletBean;
import org.greenrobot.eventbus.EventBus;

/**
 * The answer to a one-key gift in a call: the button (disabled while the request runs) comes back; a gift sent
 * changes the balance, a refusal is shown (too few diamonds lead to recharge).
 */
public class GiftSendCallback extends ApiCallback<WalletBean> {
    private final AppCompatActivity context;
    private final View button;
    private final ParamsBuilder params;

    public GiftSendCallback(AppCompatActivity context, View button, ParamsBuilder params) {
        this.context = context;
        this.button = button;
        this.params = params;
    }

    @Override
    public void onSuccess(WalletBean wallet) {
        button.setEnabled(true);
        EventBus.getDefault().post(new BalanceChangedEvent());
    }

    @Override
    public void onError(ApiException e) {
        button.setEnabled(true);
        if (e != null && e.getCode() == 6600) {
            QuickRechargeDialog.Companion.show(context.getSupportFragmentManager());
        } else if (e != null) {
            ToastUtil.show(context, e.getMessage());
        }
    }
}
