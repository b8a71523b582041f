// Plain stand-in of the one-tap phone sign-in SDK for this project: told whether the
// authorisation page could be laid out.
package org.ox.base;

import android.app.Activity;
import android.view.View;

public interface OxAuthLoginActivityCallbacks {

    void onLayoutError(String identity, Exception exception);

    void onLayoutCompleted(Activity activity, View view);
}
