/*
 * Hosts the app in one WebView: onCreate wires asset serving for the page and a JavaScript bridge,
 * then starts the text-to-speech engine, whose onInit callback speaks any request that arrived
 * before the engine was ready. speak passes one SpeechRequest's rate, pitch, volume and text to
 * the engine, and onActivityResult completes a save by writing the waiting PendingSave's bytes to
 * the document the picker returned. The public fields are the state that the bridge and these
 * callbacks share.
 */
package org.libreaac.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import unnamed.AssetLoaderPart;
import unnamed.AssetPathKey;
import unnamed.AssetWebViewClient;
import unnamed.JsBridge;
import unnamed.PathMatcher;
import unnamed.PendingSave;
import unnamed.SpeechRequest;

/**
 * The app's start: a full-screen WebView showing the page from the assets, with the JavaScript
 * bridge, text-to-speech and the document picker's result behind it.
 */
public final class MainActivity extends Activity implements TextToSpeech.OnInitListener {
    
    // The document picker's request code, as SaveFileTask passes it.
    public static final int requestCode = 11;
    
    /**
     * Becomes true only after onInit reports success, and nothing here resets it.
     */
    public boolean ready;
    
    /**
     * At most one request waits here for the engine; onInit takes it and clears it.
     */
    public SpeechRequest pendingSpeech;
    
    public TextToSpeech tts;
    
    /**
     * Bytes held between opening the document picker and receiving its result.
     */
    public PendingSave pendingSave;
    
    @Override
    protected void onCreate(Bundle s) {
        super.onCreate(s);
        WebView w = new WebView(this);
        w.getSettings().setJavaScriptEnabled(true);
        // helper over the activity, /assets/ handler over the helper, one matcher for the asset host
        AssetLoaderPart helper = new AssetLoaderPart(this);
        AssetPathKey k = new AssetPathKey(new AssetLoaderPart(helper));
        ArrayList<PathMatcher> matchers = new ArrayList<>();
        matchers.add(new PathMatcher("appassets.androidplatform.net", "/assets/", k.handler));
        w.setWebViewClient(new AssetWebViewClient(new AssetLoaderPart(matchers), this));
        w.addJavascriptInterface(new JsBridge(this), "Android");
        setContentView(w);
        // The URL's host and /assets/ prefix match the one PathMatcher, so the page is served from
        // the assets.
        w.loadUrl("https://appassets.androidplatform.net/assets/index.html");
        tts = new TextToSpeech(this, this);
    }
    
    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) return;
        ready = true;
        SpeechRequest r = pendingSpeech;
        // Cleared before speaking so that the request is spoken only once.
        pendingSpeech = null;
        if (r != null) speak(r);
    }
    
    public void speak(SpeechRequest r) {
        TextToSpeech t = tts;
        t.setSpeechRate(r.rate);
        t.setPitch(r.pitch);
        Bundle p = new Bundle();
        p.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, r.volume);
        t.speak(r.text, TextToSpeech.QUEUE_FLUSH, p, null);
    }
    
    // Writes the waiting bytes to the document the picker chose; they are dropped either way.
    @Override
    protected void onActivityResult(int code, int result, Intent data) {
        super.onActivityResult(code, result, data);
        if (code != requestCode) return;
        PendingSave p = pendingSave;
        // Cleared before any check, so a cancelled or failed pick never leaves bytes behind for a
        // later result.
        pendingSave = null;
        Uri u = data == null ? null : data.getData();
        if (result != RESULT_OK || u == null || p == null) return;
        try (OutputStream o = getContentResolver().openOutputStream(u)) {
            o.write(p.bytes);
        } catch (IOException ex) {
            Log.e("MainActivity", "Error saving to " + u, ex);
        }
    }
    
    @Override
    protected void onDestroy() {
        if (tts != null) tts.shutdown();
        super.onDestroy();
    }
}
