/*
 * Builds the page in onCreate. The title bar shows the "title" extra, JavaScript is enabled, and
 * the chrome client fills in the page's own title only when no title was passed. Back steps
 * through the web history before it leaves. onPaySuccess reloads the current page, and onDestroy
 * releases the WebView.
 */
package cn.lannenia.maybe;

import android.os.Bundle;
import android.view.View;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import cn.lannenia.base.activity.BaseActivity;

/**
 * The in-app web page: loads the "url" it is given under the "title" passed with it, or the page's own title.
 */
@Route(path = "/web/activity")
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView titleView = findViewById(R.id.tv_web_title);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        findViewById(R.id.iv_web_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is the captured extra, so the page never overwrites a non-empty title that
                // was passed in.
                if (TextUtils.isEmpty(title)) {
                    titleView.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public View getTitleBar() {
        return findViewById(R.id.layout_web_title);
    }

    /** An order paid from this page: the page is loaded again so that it shows the new state. */
    public void onPaySuccess() {
        // Reloads whatever page is current, which after in-page navigation may not be the url
        // first loaded.
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        // Once the web history is exhausted, back falls through to the activity's normal back
        // handling.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
