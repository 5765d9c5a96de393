/*
 * The shared popup instance stores the url in a new WebPopup's arguments and shows it under the
 * tag "web_popup". The fragment reads the url back and loads it in a WebView created in code.
 */
package app.core.main.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A web page shown as a popup over the current screen (links with popup=1).
 */
public class WebDialogHolder {

    public static final WebDialogHolder popup = new WebDialogHolder();

    public void show(String url, FragmentManager fragmentManager) {
        WebPopup dialog = new WebPopup();
        Bundle args = new Bundle();
        // Because the url travels in the arguments, requireArguments can still read it when the
        // fragment is recreated.
        args.putString("url", url);
        dialog.setArguments(args);
        dialog.show(fragmentManager, "web_popup");
    }

    public static class WebPopup extends DialogFragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            WebView webView = new WebView(inflater.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link taps loading inside this WebView instead of handing
            // them to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(requireArguments().getString("url"));
            return webView;
        }
    }
}
