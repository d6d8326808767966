/*
 * Runs one UI-thread action on the activity, chosen by type: 0 copies the String value to the
 * clipboard, 1 opens a share chooser for it, and any other type treats the value as a
 * SpeechRequest. The caller must pass a value whose class matches the type, since each branch
 * casts it.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.libreaac.app.MainActivity;

public final class ActivityAction implements Runnable {
    
    public final Object value;
    
    public final MainActivity activity;
    
    public final int type;
    
    public ActivityAction(MainActivity a, Object v, int t) {
        type = t;
        activity = a;
        value = v;
    }
    
    @Override
    public final void run() {
        switch (type) {
        case 0: {
            String s;
            {
                s = (String) value;
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                            ClipData.newPlainText("LibreAAC phrase", s));
                break;
            }
        }
        case 1: {
            String s;
            {
                s = (String) value;
                {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, s);
                    activity.startActivity(Intent.createChooser(i, null));
                }
            }
            break;
        }
        default: {
            SpeechRequest r;
            {
                r = (SpeechRequest) value;
                // Speaks at once when the activity is ready; otherwise the request is stored,
                // replacing any earlier pending one, so only the latest one waits.
                if (activity.ready) activity.speak(r);
                else activity.pendingSpeech = r;
            }
        }
        }
    }
}
