package app.chat.setting;

import cn.lannenia.maybe.my.SettingsActivity;

import app.account.UserSession;

/** A phone number bound from the settings: kept on the user, and its row shows it from then on. */
public class PhoneBindListener {

    private final SettingsActivity activity;

    public PhoneBindListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onPhoneBound(String phone) {
        UserSession.setPhone(phone);
        if (activity.phoneItem != null) {
            activity.phoneItem.setValue(phone);
            activity.phoneItem.setArrowVisible(false);
            activity.phoneItem.setItemClickListener(view -> {
            });
        }
    }
}
