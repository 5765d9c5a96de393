/*
 * Builds an alert titled with the person's nick name and showing the age with the 岁 suffix; its OK
 * button opens the profile by uid and sex through RouterUtils.
 */
package app.chat.guide;

import android.app.AlertDialog;
import android.content.Context;

import cn.lannenia.maybe.bean.MysteryPeopleInfo;
import deeplink.RouterUtils;

/**
 * Reveals the mystery person; a tap on the name opens the person's profile.
 */
public class MysteryPeopleView {
    private final Context context;

    public MysteryPeopleView(Context context) {
        this.context = context;
    }

    public void show(MysteryPeopleInfo info) {
        // A null info shows nothing at all.
        if (info == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(info.nick_name)
                .setMessage(info.age + "岁")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> RouterUtils.openUserProfile(info.uid, info.sex))
                .show();
    }
}
