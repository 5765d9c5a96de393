package cn.lannenia.maybe.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import app.core.feature.event.PushEvent;
import cn.lannenia.maybe.SplashActivity;
import common.PrefsStore;

/**
 * Opened by a tapped notification (its extras) or an outside wlmaybe:// link (its data): keeps it
 * for the main screen ("scheme_bundle" or "scheme_uri"), posts a sticky PushEvent and starts the app.
 */
public class UriSchemeProcessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        Bundle extras = getIntent().getExtras();
        if (uri != null) {
            PrefsStore.putString("scheme_uri", uri.toString());
        } else if (extras != null) {
            PrefsStore.put("scheme_bundle", extras);
        }
        EventBus.getDefault().postSticky(new PushEvent());
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
