package app.core.main.dialog;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The diamond recharge popup. The diamond shop (goods and pay ways) comes with the pay issue; until then the
 * popup opens the recharge screen's route, as a link without a screen to pop up over does.
 */
public class RechargeDialogHolder {

    public static final RechargeDialogHolder dialog = new RechargeDialogHolder();

    public void show(FragmentManager fragmentManager) {
        ARouter.getInstance().build("/setting/recharge").navigation();
    }
}
