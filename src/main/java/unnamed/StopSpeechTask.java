/*
 * Cancels speech on the UI thread: drops any request waiting for the engine to be ready, then
 * stops the engine if one exists.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import org.libreaac.app.MainActivity;

public final class StopSpeechTask implements Runnable {
    
    public final MainActivity activity;
    
    public StopSpeechTask(MainActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        activity.pendingSpeech = null;
        TextToSpeech t = activity.tts;
        if (t != null) t.stop();
    }
}
