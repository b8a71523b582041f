// Plain stand-in of the one-tap phone sign-in SDK for this project. No carrier sign-in service is
// installed, so a requested action is not completed: no authorisation page is shown and no
// token follows; the request is only logged.
package org.ox.face;

import android.util.Log;

import org.ox.base.OxAuthLoginActivityCallbacks;
import org.ox.base.OxLoginThemeConfig;
import org.ox.base.OxRequestParam;

public final class OxClientEntry {

    private OxClientEntry() {
    }

    public static void setAuthLoginActivityCallback(OxAuthLoginActivityCallbacks activityCallbacks) {
    }

    public static void setLoginThemeConfig(OxLoginThemeConfig config) {
    }

    public static void requestAction(OxRequestParam param) {
        Log.w("OxClientEntry", "no carrier sign-in service on this device: " + param.getActionType() + " is not completed");
    }
}
