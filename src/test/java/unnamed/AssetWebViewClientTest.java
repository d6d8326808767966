/*
 * Starts MainActivity under Robolectric, takes the AssetWebViewClient from its WebView, and feeds
 * it hand-built requests. The tests check which URLs are served from the assets, which are left to
 * the WebView, and which links leave the app.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libreaac.app.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Calls the client that the started activity set on its WebView, as the WebView would. */
@RunWith(RobolectricTestRunner.class)
public class AssetWebViewClientTest {

    private MainActivity activity;
    private WebView webView;
    private AssetWebViewClient client;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // setContentView placed the WebView as the only child of the content frame.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        client = (AssetWebViewClient) shadowOf(webView).getWebViewClient();
    }

    /**
     * A main-frame GET with no headers; only the URL varies between tests.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    private WebResourceResponse intercept(String url) {
        return client.shouldInterceptRequest(webView, request(url));
    }

    @Test
    public void servesAssetsWithTheirTypeAndEmptyWhenMissing() throws Exception {
        WebResourceResponse r = intercept("https://appassets.androidplatform.net/assets/index.html");
        assertEquals("text/html", r.getMimeType());
        // The asset must come back byte for byte as the file in the source tree, read relative to
        // the test's working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/index.html")), r.getData().readAllBytes());
        WebResourceResponse missing = intercept("https://appassets.androidplatform.net/assets/missing.js");
        // A missing asset still gets a response, but one with no type and no data, rather than
        // null.
        assertNull(missing.getMimeType());
        assertNull(missing.getData());
    }

    @Test
    public void leavesOtherRequestsToTheWebView() {
        // Plain http, another host and another path prefix each miss the matcher, so null lets the
        // WebView fetch them itself.
        assertNull(intercept("http://appassets.androidplatform.net/assets/index.html"));
        assertNull(intercept("https://example.org/assets/index.html"));
        assertNull(intercept("https://appassets.androidplatform.net/other/index.html"));
    }

    @Test
    public void keepsTheAssetHostAndSendsWebLinksOut() {
        // false keeps navigation within the asset host inside the WebView.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://appassets.androidplatform.net/assets/b.html")));
        // Other https links are handed to an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://example.org/page")));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/page"), view.getData());
        // A mailto link is still consumed, yet no activity is started for it.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("mailto:someone@example.org")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
