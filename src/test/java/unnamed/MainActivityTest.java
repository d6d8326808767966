/*
 * Starts MainActivity through a Robolectric controller and drives the JsBridge registered as
 * Android. The tests check the WebView setup, the clipboard and share intents, how speech requests
 * reach the engine before and after it is ready, and the save flow from the picker request to the
 * written file. Engine readiness is simulated by calling the engine's init listener directly.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.libreaac.app.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as its host would and calls the bridge on its WebView as the page does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private JsBridge bridge;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume, so onCreate has already built
        // the WebView and the engine.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("Android");
    }

    private void initSpeech() {
        // Calls MainActivity.onInit as the engine would once it has started.
        shadowOf(activity.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @Test
    public void startShowsThePageWithClientBridgeAndSpeech() {
        assertEquals("https://appassets.androidplatform.net/assets/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof AssetWebViewClient);
        assertEquals(activity, bridge.activity);
        controller.destroy();
        // Destroying the activity must shut the engine down.
        assertTrue(shadowOf(activity.tts).isShutdown());
    }

    @Test
    public void copyPutsThePhraseOnTheClipboard() {
        bridge.copyText("hello there");
        ClipboardManager m = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello there", m.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareOpensAChooserWithTheText() {
        assertTrue(bridge.shareText("share me"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent that carries the text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("share me", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void speakHandsTextRatePitchAndVolumeToTheEngine() {
        initSpeech();
        // Rate 1.5, pitch 0.5, volume 0.25.
        bridge.speak("good morning", 1.5, 0.5, 0.25);
        ShadowTextToSpeech s = shadowOf(activity.tts);
        assertEquals("good morning", s.getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_FLUSH, s.getQueueMode());
        // Volume travels in the per-call params bundle rather than as an engine setting.
        assertEquals(0.25f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0f);
        Bundle engine = ReflectionHelpers.getField(activity.tts, "mParams");
        // The engine keeps rate and pitch as percentages, so 1.5 is read back as 150 and 0.5 as
        // 50.
        assertEquals(150, engine.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(50, engine.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
    }

    @Test
    public void speechBeforeReadyWaitsAndOnlyTheLatestIsSpoken() {
        bridge.speak("first", 1, 1, 1);
        bridge.speak("second", 1, 1, 1);
        // Nothing is spoken before the engine is ready.
        assertNull(shadowOf(activity.tts).getLastSpokenText());
        initSpeech();
        assertEquals(1, shadowOf(activity.tts).getSpokenTextList().size());
        // Only the later request was kept, and it is spoken once when init succeeds.
        assertEquals("second", shadowOf(activity.tts).getLastSpokenText());
        assertNull(activity.pendingSpeech);
    }

    @Test
    public void stopStopsTheEngineAndDropsTheWaitingRequest() {
        bridge.speak("waiting", 1, 1, 1);
        // Stopping also clears the waiting request, so a later init has nothing to speak.
        bridge.stopSpeaking();
        assertTrue(shadowOf(activity.tts).isStopped());
        initSpeech();
        assertNull(shadowOf(activity.tts).getLastSpokenText());
    }

    @Test
    public void saveOpensThePickerAndWritesTheBytesToTheChosenDocument() throws Exception {
        byte[] data = "saved words".getBytes(StandardCharsets.UTF_8);
        // The blank mime type passed below gives way to the type found for the txt extension, so
        // that mapping is registered first.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        bridge.saveFile(Base64.encodeToString(data, Base64.DEFAULT), "a:b.txt", " ");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // 11 is MainActivity.requestCode, which onActivityResult checks before it uses the result.
        assertEquals(11, picker.requestCode);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        // The colon in the name comes out as a dash in the suggested title.
        assertEquals("a-b.txt", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("text/plain", picker.intent.getType());
        File f = new File(folder.getRoot(), "saved.txt");
        // Delivers a picked file URI to onActivityResult, which writes the bytes there and clears
        // pendingSave.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertArrayEquals(data, Files.readAllBytes(f.toPath()));
        assertNull(activity.pendingSave);
    }

    @Test
    public void cancelledOrUndecodableSavesWriteNothing() {
        bridge.saveFile("bm90IHNhdmVk", "a:b.obf. ", "application/json");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Besides the colon, the trailing dot and space are stripped from the title, and the
        // explicit type is kept.
        assertEquals("a-b.obf", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("application/json", picker.intent.getType());
        File f = new File(folder.getRoot(), "cancelled.obf");
        // A cancelled result writes nothing even though a URI is present, and the pending bytes
        // are still dropped.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(f)));
        assertFalse(f.exists());
        assertNull(activity.pendingSave);
        bridge.saveFile("not base64!", "board.obf", "");
        // Data that fails to decode as base64 never opens the picker.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
