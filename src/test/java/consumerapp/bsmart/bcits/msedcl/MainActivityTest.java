/*
 * Robolectric tests that start MainActivity from real intents and check what its WebView loads and
 * how it is set up. start builds the activity and drains the main looper, webView finds the view
 * by id, and loadedUrlForLink chains them to report which page a VIEW link leads to. The routing
 * tests show that a link's path picks a local page, that its kno value is carried over, and that
 * anything else falls back to index.html. The manifest test asks the package manager which links
 * reach MainActivity at all.
 */
package consumerapp.bsmart.bcits.msedcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity as Android does, and lets the page load that onCreate asks for run. */
    static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so onCreate's work has been
        // done before the looper is drained.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** CordovaActivity gives its WebView the id 100. */
    static WebView webView(MainActivity activity) {
        return activity.findViewById(100);
    }

    private static String loadedUrlForLink(String link) {
        return shadowOf(webView(start(new Intent(Intent.ACTION_VIEW, Uri.parse(link))))).getLastLoadedUrl();
    }

    @Test
    public void launchLoadsStartPageWithFixedZoomAndFontSettings() {
        WebView webView = webView(start(new Intent(Intent.ACTION_MAIN)));
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        // A text zoom of 100 and minimum font sizes of 1 mean the user's font scale and zoom
        // gestures cannot resize the page.
        assertEquals(100, settings.getTextZoom());
        assertFalse(settings.getBuiltInZoomControls());
        assertFalse(settings.getDisplayZoomControls());
        assertFalse(settings.supportZoom());
        assertEquals(1, settings.getMinimumFontSize());
        assertEquals(1, settings.getMinimumLogicalFontSize());
    }

    @Test
    public void startInBackgroundExtraMovesTaskToBack() {
        // Both true and false are tried, so the test shows that the extra's value decides, not
        // just whether it is present.
        Intent background = new Intent(Intent.ACTION_MAIN).putExtra("cdvStartInBackground", true);
        assertTrue(shadowOf(start(background)).isTaskMovedToBack());
        Intent foreground = new Intent(Intent.ACTION_MAIN).putExtra("cdvStartInBackground", false);
        assertFalse(shadowOf(start(foreground)).isTaskMovedToBack());
    }

    @Test
    public void complaintLinkOpensComplaintPageWithConsumerNumber() {
        assertEquals("file:///android_asset/www/complaint.html?kno=123",
                loadedUrlForLink("https://portal.example/registerComplaint.html?kno=123"));
    }

    @Test
    public void prepaidLinkOpensQuickPayPageWithConsumerNumber() {
        assertEquals("file:///android_asset/www/quickPay.html?kno=555",
                loadedUrlForLink("https://portal.example/prepaidRechargePaymentDetails.html?kno=555"));
    }

    @Test
    public void linkWithEmptyOrExtraParametersFallsBackToStartPage() {
        String start = "file:///android_asset/www/index.html";
        // An empty kno value and an extra parameter such as x=2 are each enough to lose the route.
        assertEquals(start, loadedUrlForLink("https://portal.example/registerComplaint.html?kno="));
        assertEquals(start, loadedUrlForLink("https://portal.example/prepaidRechargePaymentDetails.html?kno=1&x=2"));
    }

    @Test
    public void manifestSendsOnlyTheTwoRoutedLinksToMainActivity() {
        assertTrue(resolvesToMainActivity("https://portal.example/registerComplaint.html?kno=1"));
        // This link uses http, so both schemes must be accepted. other.html on the same host must
        // be refused, so the filter matches on path, not host alone.
        assertTrue(resolvesToMainActivity("http://portal.example/prepaidRechargePaymentDetails.html?kno=2"));
        assertFalse(resolvesToMainActivity("https://portal.example/other.html"));
    }

    private static boolean resolvesToMainActivity(String link) {
        // Browsers send links with CATEGORY_BROWSABLE, and an intent filter matches only if it
        // declares every category the intent carries.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : found) {
            // Other activities may also resolve the link, so the match is checked by class name.
            if (info.activityInfo.name.equals(MainActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
