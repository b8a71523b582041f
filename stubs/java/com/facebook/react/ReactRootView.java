// Plain stand-in of the React Native host for this project: the root view that the JavaScript
// would fill. Nothing renders into it here, so it stays an empty FrameLayout.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    public ReactRootView(Context context) {
        super(context);
    }

    /** No renderer runs in this stand-in, so the choice has no effect. */
    public void setIsFabric(boolean fabric) {
    }
}
