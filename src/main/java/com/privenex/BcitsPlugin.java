/*
 * Cordova plugin that lets page script hand a text message to another app: execute accepts only
 * the "openSecureApp" action, reads its first string argument, and sends it as plain-text extra on
 * an Intent with a fixed action, started from the Cordova activity. Any other action returns
 * false, so Cordova reports it as unhandled.
 */
package com.privenex;

import android.content.Context;
import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class BcitsPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("openSecureApp")) {
            String message = args.getString(0);
            callbackContext.success(this.openSecureApp(this.cordova.getActivity(), message));
            return true;
        }
        return false;
    }

    private String openSecureApp(Context context, String message) {
        final String secureAppAction = "secure.jvvnlreportit.consumerapp";
        Intent intent = new Intent(secureAppAction);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");
        // Throws ActivityNotFoundException if no installed app handles this action; otherwise
        // "success" is returned without waiting on the other app.
        context.startActivity(intent);
        return "success";
    }

}
