package deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.lannenia.maybe.R;
import cn.lannenia.maybe.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {

    @Test
    public void aWebLinkOpensTheInAppPageWithItsUrl() {
        Application app = RuntimeEnvironment.getApplication();

        RouterUtils.openUrl("https://h5.example.com/help?from=notice");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://h5.example.com/help?from=notice", started.getStringExtra("url"));
    }

    @Test
    public void theWebPageLoadsItsUrlUnderTheTitleItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://h5.example.com/protocol.html").putExtra("title", "用户协议");

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = page.findViewById(R.id.web_view);
        assertEquals("https://h5.example.com/protocol.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_web_title)).getText().toString());
    }

    @Test
    public void malformedUnknownAndUnbuiltLinksOpenNothing() {
        Application app = RuntimeEnvironment.getApplication();

        assertFalse(DeepLinkHandler.handleUri("wlmaybe://main/tab?index=two", null));
        assertFalse(DeepLinkHandler.handleUri("   ", null));
        assertTrue(DeepLinkHandler.handleUri("wlmaybe://no/such/page", null));
        assertTrue(DeepLinkHandler.handleUri("wlmaybe://me/wallet", null));

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("ARouter").stream().anyMatch(log -> log.msg.contains("[/wallet/wallet]")));
    }
}
