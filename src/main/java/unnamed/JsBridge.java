/*
 * Exposes methods to the WebView's JavaScript; WebView calls them off the main thread, so each one
 * only checks or shapes its arguments and posts a task to the activity's UI thread. Copy, share
 * and speak go through ActivityAction types 0, 1 and 2, saving through SaveFileTask and stopping
 * through StopSpeechTask.
 */
package unnamed;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import org.libreaac.app.MainActivity;

public final class JsBridge {
    
    public final MainActivity activity;
    
    public JsBridge(MainActivity a) {
        activity = a;
    }

    @JavascriptInterface
    public final void copyText(String s) {
        activity.runOnUiThread(new ActivityAction(activity, s, 0));
    }

    @JavascriptInterface
    public final void saveFile(String base64, String fileName, String mimeType) {
        byte[] d;
        try {
            // Malformed input throws and is treated as no data.
            d = Base64.decode(base64, Base64.DEFAULT);
        }
        catch (Throwable ex) {
            d = null;
        }
        // undecodable data and files over 250 MiB are ignored
        if (d == null || d.length > 250 * 1024 * 1024) return;
        activity.runOnUiThread(new SaveFileTask(activity, d, mimeType, fileName));
    }

    @JavascriptInterface
    public final boolean shareText(String s) {
        {
            activity.runOnUiThread(new ActivityAction(activity, s, 1));
            // True is returned as soon as the task is posted, before the share sheet appears or is
            // known to have opened.
            return true;
        }
    }

    @JavascriptInterface
    public final void speak(String text, double r, double p, double v) {
        SpeechRequest d;
        {
            int n = text.length();
            // Text longer than 20,000 characters is cut, e.g. 25,000 characters become the first
            // 20,000; the three numbers are then narrowed to float.
            String u = text.substring(0, 20000 <= n ? 20000 : n);
            d = new SpeechRequest(u, (float) r, (float) p, (float) v);
            activity.runOnUiThread(new ActivityAction(activity, d, 2));
        }
    }

    @JavascriptInterface
    public final void stopSpeaking() {
        activity.runOnUiThread(new StopSpeechTask(activity));
    }
}
