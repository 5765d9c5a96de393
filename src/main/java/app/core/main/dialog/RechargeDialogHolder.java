package app.core.main.dialog;

import androidx.fragment.app.FragmentManager;

import app.core.feature.dialog.RechargeDialog;

/** The diamond recharge popup, as the link handler opens it over the current screen. */
public class RechargeDialogHolder {

    public static final RechargeDialogHolder dialog = new RechargeDialogHolder();

    public void show(FragmentManager fragmentManager) {
        RechargeDialog.Companion.show(fragmentManager);
    }
}
