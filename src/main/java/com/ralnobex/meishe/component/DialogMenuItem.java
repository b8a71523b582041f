/*
 * Renders one menu entry from its bound layout, fixed at App.px(44) high with wrapped width, and
 * reports its index on click.
 */
package com.ralnobex.meishe.component;

import android.content.Context;
import android.view.ViewGroup;

import com.ralnobex.core.App;
import com.ralnobex.core.VoidCallback;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.widget.BindItem;
import com.ralnobex.meishe.R;

@Layout(R.layout.component_dialog_menu)
public class DialogMenuItem extends BindItem {
    public DialogMenuItem(Context context) {
        super(context);
    }

    @Override
    public void onView() {
        App.size(findView(R.id.layout), ViewGroup.LayoutParams.WRAP_CONTENT, App.px(44));
    }

    public void setOnClickListener(VoidCallback<Integer> callback) {
        view.setOnClickListener(v -> {
            callback.run(index);
        });
    }

    public void setSelected(boolean selected) {
        // Stores the flag in the bound property under "selected".
        property.set("selected", selected);
    }
}
