package cn.lannenia.maybe;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import app.account.UserSession;

/**
 * The launcher: a logged-in account goes on to the main screen, anyone else to the login screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ARouter.getInstance().build(UserSession.isLoggedIn() ? "/main/main" : "/login/login").navigation(this);
        finish();
    }
}
