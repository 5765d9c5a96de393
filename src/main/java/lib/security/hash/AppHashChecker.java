package lib.security.hash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.R;

/**
 * The app-integrity check: the installed package is verified only when the SHA-256 of its signing certificate is
 * the release hash the build was given (string app_signature_sha256); a package signed otherwise, or a build without
 * that hash, is not verified.
 */
public class AppHashChecker {
    private static final AppHashChecker INSTANCE = new AppHashChecker();

    public static AppHashChecker getInstance() {
        return INSTANCE;
    }

    public boolean isVerified() {
        Context context = MainApplication.getInstance();
        if (context == null) {
            return false;
        }
        String expected = context.getString(R.string.app_signature_sha256);
        if (expected.isEmpty()) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Signature signature : info.signatures) {
                StringBuilder hex = new StringBuilder();
                for (byte b : digest.digest(signature.toByteArray())) {
                    hex.append(String.format("%02x", b));
                }
                if (expected.equalsIgnoreCase(hex.toString())) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
