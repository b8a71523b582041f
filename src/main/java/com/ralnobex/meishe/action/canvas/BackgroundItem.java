/*
 * Bare component tied by annotation to the item_background layout, adding nothing to its Component
 * base.
 */
package com.ralnobex.meishe.action.canvas;

import android.content.Context;

import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.widget.Component;
import com.ralnobex.meishe.R;

@Layout(R.layout.item_background)
public class BackgroundItem extends Component {


    public BackgroundItem(Context context) {
        super(context);
    }


}
