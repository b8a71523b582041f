// Plain stand-in of the QQ sign-in SDK for this project. No QQ app is installed to answer: there
// is never a valid session and login() starts nothing, so no result follows it.
//
// A run can still deliver a sign-in result to the activity's onActivityResult: handleResultData
// reads it from the intent's extras (this stand-in's own format):
//   "stub_qq_result"         String  a JSON object (e.g. {"openid":"..."}), handed to
//                                    onComplete as an org.json.JSONObject
//   "stub_qq_error_code"     int     handed to onError with "stub_qq_error_message" (String)
// With neither extra (or no intent), the sign-in counts as cancelled: onCancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final String EXTRA_RESULT = "stub_qq_result";
    public static final String EXTRA_ERROR_CODE = "stub_qq_error_code";
    public static final String EXTRA_ERROR_MESSAGE = "stub_qq_error_message";

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    /** The signed-in user's openid: none, as there is never a session. */
    public String getOpenId() {
        return null;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Log.w("Tencent", "no QQ app installed: the sign-in is not started");
    }

    /** Returns true when the intent carried a result or an error. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data != null && data.hasExtra(EXTRA_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(EXTRA_ERROR_CODE, -1), data.getStringExtra(EXTRA_ERROR_MESSAGE), null));
            return true;
        }
        String result = data == null ? null : data.getStringExtra(EXTRA_RESULT);
        if (result == null) {
            listener.onCancel();
            return false;
        }
        try {
            listener.onComplete(new JSONObject(result));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, "result is not a JSON object", result));
        }
        return true;
    }
}
