package cn.lannenia.maybe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.Gson;

import app.account.UserSession;
import app.core.main.api.ApiUrls;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.im.ChatService;
import cn.lannenia.maybe.main.MainActivity;
import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: starts the backend replacement and points the app at it, boots the manifest's
 * launcher in Robolectric (the host), follows the screens it opens, and writes a screenshot of the
 * last one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(0);
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, backend.baseUrl());
        // Any start option signs a new user in (a saved, logged-in account) with one other user in the flow: the
        // launcher then opens the main screen; "message" shows its message tab.
        String start = System.getProperty("maybe.start");
        if (start != null) {
            UserSession.saveAccount(new Gson().fromJson(backend.createAccount("13800000000", "我", 0), AccountInfo.class), true);
            backend.createAccount("13800000001", "他", 1);
        }
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper();
            shown = activity;
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (shown instanceof MainActivity) {
            // Robolectric only records a started service: the IM service the main screen starts is created here.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                if (ChatService.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildService(ChatService.class, service).create();
                }
            }
            if ("message".equals(start)) {
                ((MainActivity) shown).selectTab(0, false);
            }
            for (int i = 0; i < 100; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        }
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + shown.getClass().getName() + ": " + file);
    }
}
