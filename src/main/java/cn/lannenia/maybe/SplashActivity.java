package cn.lannenia.maybe;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import app.account.UserSession;
import cn.lannenia.im.ChatService;

/**
 * The launcher: a logged-in account goes on to the main screen, anyone else to the login screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (UserSession.isLoggedIn()) {
            // The IM service logs the account in to the IM (MainActivity starts it once it is in the build).
            startService(new Intent(this, ChatService.class));
        }
        ARouter.getInstance().build(UserSession.isLoggedIn() ? "/main/main" : "/login/login").navigation(this);
        finish();
    }
}
