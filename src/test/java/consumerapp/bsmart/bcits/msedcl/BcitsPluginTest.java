package consumerapp.bsmart.bcits.msedcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.apache.cordova.ExposedJsApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Calls BcitsPlugin the way a page's cordova.exec() does, through Cordova's bridge in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BcitsPluginTest {

    private final MainActivity activity = MainActivityTest.start(new Intent(Intent.ACTION_MAIN));

    /**
     * Opens the bridge as cordova.js does (prompt "gap_init:3"), then calls _cordovaNative.exec;
     * returns the messages handed back to the page's callbacks.
     */
    private String exec(String action, String argsJson) throws Exception {
        WebView webView = MainActivityTest.webView(activity);
        JsPromptResult prompt = new JsPromptResult(result -> { });
        shadowOf(webView).getWebChromeClient()
                .onJsPrompt(webView, "file:///android_asset/www/index.html", "", "gap_init:3", prompt);
        int secret = Integer.parseInt(prompt.getStringResult());
        ExposedJsApi api = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        return api.exec(secret, "BcitsPlugin", action, "BcitsPlugin1", argsJson);
    }

    @Test
    public void openSecureAppHandsMessageToSecureAppAndAnswersSuccess() throws Exception {
        String messages = exec("openSecureApp", "[\"hello\"]");
        // Status 1 (OK) with the string "success" for the page's callback.
        assertTrue(messages, messages.contains("S01 BcitsPlugin1 ssuccess"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("secure.jvvnlreportit.consumerapp", started.getAction());
        assertEquals("text/plain", started.getType());
        assertEquals("hello", started.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void otherActionOrMissingMessageFailsAndStartsNothing() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Status 7: Cordova's invalid action.
        String refused = exec("deleteEverything", "[\"hello\"]");
        assertTrue(refused, refused.contains("F07 BcitsPlugin1 sInvalid action"));
        assertNull(shadow.getNextStartedActivity());
        // Status 8: Cordova's JSON error, for a call without the message.
        String noMessage = exec("openSecureApp", "[]");
        assertTrue(noMessage, noMessage.contains("F08 BcitsPlugin1 sJSON error"));
        assertNull(shadow.getNextStartedActivity());
    }
}
