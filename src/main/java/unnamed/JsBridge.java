package unnamed;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import org.libreaac.app.MainActivity;

/**
 * JavaScript calls these methods off the UI thread, so each hands its work to runOnUiThread.
 */
public final class JsBridge {
    
    public final MainActivity activity;
    
    public JsBridge(MainActivity a) {
        activity = a;
    }

    @JavascriptInterface
    public final void copyText(String s) {
        MainActivity a = activity;
        a.runOnUiThread(new ActivityAction(a, s, 0));
    }

    @JavascriptInterface
    public final void saveFile(String e, String f, String t) {
        byte[] d;
        MainActivity a;
        try {
            // Flag 0 is Base64.DEFAULT. Malformed input throws and is treated as no data.
            d = Base64.decode(e, 0);
        }
        catch (Throwable ex) {
            d = null;
        }
        // undecodable data and files over 250 MiB are ignored
        if (d == null || d.length > 250 * 1024 * 1024) return;
        a = activity;
        a.runOnUiThread(new SaveFileTask(a, d, t, f));
    }

    @JavascriptInterface
    public final boolean shareText(String s) {
        MainActivity a;
        {
            a = activity;
            a.runOnUiThread(new ActivityAction(a, s, 1));
            // Always reports true, because the share itself happens later on the UI thread.
            return true;
        }
    }

    @JavascriptInterface
    public final void speak(String s1, double r, double p, double v) {
        SpeechRequest d;
        MainActivity a;
        {
            int n = s1.length();
            // Text is cut to at most 20000 chars, and the doubles are narrowed to float.
            String u = s1.substring(0, 20000 <= n ? 20000 : n);
            d = new SpeechRequest(u, (float) r, (float) p, (float) v);
            a = activity;
            a.runOnUiThread(new ActivityAction(a, d, 2));
        }
    }

    @JavascriptInterface
    public final void stopSpeaking() {
        MainActivity a;
        Runnable r;
        a = activity;
        r = new StopSpeechTask(a);
        a.runOnUiThread(r);
    }
}
