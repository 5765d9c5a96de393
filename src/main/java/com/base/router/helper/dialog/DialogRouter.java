package com.base.router.helper.dialog;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.work.route.provider.DialogFragmentProvider;

/**
 * Opens a dialog by its route. A route that no dialog in the build declares is logged as lost, as the router
 * does for screens, and showing it does nothing.
 */
public class DialogRouter {

    public static DialogFragmentProvider create(Class<? extends DialogFragmentProvider> type, String path) {
        Class<?> target = ARouter.getInstance().routeOf(path);
        if (target != null && type.isAssignableFrom(target)) {
            try {
                return (DialogFragmentProvider) target.newInstance();
            } catch (Exception e) {
                Log.w("DialogRouter", "cannot make " + target, e);
            }
        }
        Log.w("ARouter", "There is no route match the path [" + path + "]");
        return new DialogFragmentProvider() {
            @Override
            public void init(Context context) {
            }

            @Override
            public void show(AppCompatActivity activity) {
            }
        };
    }
}
