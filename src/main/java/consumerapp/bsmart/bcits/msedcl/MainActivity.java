/*
 * Cordova entry activity that chooses the first page from the launching Intent's data URI, mapping
 * two deep-link paths that carry a kno value to local asset pages and otherwise loading launchUrl.
 * After loading, it fixes the WebView's zoom and font settings and prints them to standard output.
 */
package consumerapp.bsmart.bcits.msedcl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        // The cdvStartInBackground extra sends the task behind other apps while the page still
        // loads.
        if (bundle != null && bundle.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        Intent intent = getIntent();
        Uri uri = intent.getData();

        System.out.println("TestMyLoginABCD"+uri);
        // String.valueOf turns a missing URI into "null", which matches neither path, so launchUrl
        // is used.
        String path=String.valueOf(uri);
        System.out.println(path);
        // Deep links carrying a consumer number open the matching local page
        String redirectUrl=launchUrl;
        if(path.contains("/registerComplaint.html?kno=")){
            // Only a URI with exactly one "=" yields two parts:
            // ".../registerComplaint.html?kno=123" gives kno "123", but "?kno=123&x=1" gives three
            // parts and "?kno=" gives one, both leaving launchUrl.
            String[] parts = path.split("="); 
            if(parts.length==2){
                String kno=parts[1];
                System.out.println(kno);
                redirectUrl = "file:///android_asset/www/complaint.html?kno="+kno;
            }
        }else if(path.contains("/prepaidRechargePaymentDetails.html?kno=")){
            String[] parts = path.split("="); 
            if(parts.length==2){
                String kno=parts[1];
                System.out.println(kno);
                redirectUrl = "file:///android_asset/www/quickPay.html?kno="+kno;
            }
        }else{
            redirectUrl = launchUrl;
        }
        
        // loadUrl sets up appView when it is not yet initialised, so the WebView settings below
        // must come after it.
        loadUrl(redirectUrl);

        WebView webView = (WebView) appView.getEngine().getView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        // Text zoom 100 keeps page text from following the system font scale.
        webSettings.setTextZoom(100);
        webSettings.setMinimumFontSize(1);
        webSettings.setMinimumLogicalFontSize(1);

        System.out.println("Text Zoom ============> "+webSettings.getTextZoom());
        System.out.println("Text Zoom ============> "+webSettings.getBuiltInZoomControls());
        System.out.println("Text Zoom ============> "+webSettings.getDisplayZoomControls());
        System.out.println("Text Zoom ============> "+webSettings.getMinimumFontSize());
        System.out.println("Text Zoom ============> "+webSettings.getMinimumLogicalFontSize());
    }
}
