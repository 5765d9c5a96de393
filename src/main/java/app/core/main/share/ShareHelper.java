package app.core.main.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares a link or a text, with a picture when there is one, through the system's share sheet; type names the
 * channel the link asked for (no share SDK is in the build, so every channel goes through the share sheet).
 */
public class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public void share(Activity activity, String type, String title, String desc, String url, File image) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, desc, url}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        shareText(activity, type, text.toString(), image);
    }

    public void shareText(Activity activity, String type, String text, File image) {
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain");
        if (image != null && image.exists()) {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", image);
            intent.putExtra(Intent.EXTRA_STREAM, uri).setType("image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.runOnUiThread(() -> activity.startActivity(Intent.createChooser(intent, null)));
    }
}
