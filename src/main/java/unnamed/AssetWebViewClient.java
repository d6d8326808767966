/*
 * Serves WebView requests from the app's bundled assets and keeps navigation inside the app. Each
 * request is checked against an ordered list of path matchers; the first whose scheme, authority
 * and prefix fit turns the rest of the path into an asset name opened through the activity's
 * AssetManager. Links to the asset host stay in the WebView, web links go to an external viewer,
 * and the rest are not loaded.
 */
package unnamed;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import org.libreaac.app.MainActivity;

public final class AssetWebViewClient extends WebViewClient {
    
    public final AssetLoaderPart pathHandlers;
    
    public final MainActivity activity;
    
    public AssetWebViewClient(AssetLoaderPart h, MainActivity a) {
        super();
        pathHandlers = h;
        activity = a;
    }
    
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView a, WebResourceRequest r) {
        Uri u = r.getUrl();
        // The handler's target holds the PathMatcher list, tried in list order, so an earlier
        // matcher wins over a later one with an overlapping prefix.
        ArrayList matchers = (ArrayList) pathHandlers.target;
        int size = matchers.size();
        int index = 0;
        while (index < size) {
            PathMatcher d = (PathMatcher) matchers.get(index);
            index++;
            String p = d.prefix;
            AssetLoaderPart handler;
            // only https requests for the matcher's authority and path prefix are served
            if (!u.getScheme().equals("https")
                    || !u.getAuthority().equals(d.authority) || !u.getPath().startsWith(p)) {
                handler = null;
            } else {
                handler = d.handler;
            }
            if (handler == null) {
                continue;
            }
            // Strips the prefix to leave the asset-relative part, e.g. prefix "/assets/" and path
            // "/assets/img/a.svgz" give "img/a.svgz".
            String remainder = u.getPath().replaceFirst(p, "");
            try {
                AssetLoaderPart helper = (AssetLoaderPart) handler.target;
                String assetPath;
                // A single leading slash is dropped, except when the remainder is just "/".
                if (remainder.length() > 1 && remainder.charAt(0) == '/') {
                    assetPath = remainder.substring(1);
                } else {
                    assetPath = remainder;
                }
                InputStream asset = ((MainActivity) helper.target).getAssets().open(assetPath, AssetManager.ACCESS_STREAMING);
                InputStream inputStream;
                // .svgz files are gzip-compressed SVG, so they are unzipped as they are read; the
                // MIME type still comes from the full remainder.
                if (assetPath.endsWith(".svgz")) inputStream = new GZIPInputStream(asset);
                else inputStream = asset;
                return new WebResourceResponse(AssetLoaderPart.guessMimeType(remainder), null, inputStream);
            }
            catch (IOException ex) {
                Log.e("WebViewAssetLoader", "Error opening asset path: " + remainder, ex);
                // An empty response, unlike null, stops WebView from loading the URL itself.
                return new WebResourceResponse(null, null, null);
            }
        }
        // Null lets WebView handle requests that no matcher accepted.
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView a, WebResourceRequest r) {
        if (Objects.equals(r.getUrl().getHost(), "appassets.androidplatform.net")) {
            // False lets the WebView load pages on the asset host itself.
            return false;
        }
        Uri u = r.getUrl();
        String scheme = u.getScheme();
        String lowerScheme;
        if (scheme != null) {
            lowerScheme = scheme.toLowerCase(Locale.ROOT);
        } else {
            lowerScheme = null;
        }
        // external web links are handed to another app
        if (Objects.equals(lowerScheme, "http") || Objects.equals(lowerScheme, "https")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, u));
            } catch (Throwable ex) {
            }
        }
        // True keeps the WebView from loading any of these; a failure to launch a viewer is
        // ignored.
        return true;
    }
}
