/*
 * A list row for one text entry that shows its items' text lines and works with two taps. The
 * first tap selects this row and clears the selection of every row in the shared list. A tap on
 * the row that is already selected opens the InputDialog for this entity and its index, then
 * passes the entity under FORWORD_MODULE_FONT and stores PAUSE_PLAY.
 */
package com.ralnobex.meishe.activity.module;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ralnobex.core.App;
import com.ralnobex.core.bind.Click;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Binder;
import com.ralnobex.core.widget.BindItem;
import com.ralnobex.meishe.R;

import java.util.List;

@Layout(R.layout.item_module_font)
public class ModuleFontItem extends BindItem {

    @Binder
    public ModuleFontEntity data;

    private JSONObject info;

    private List<ModuleFontItem> items;

    private InputDialog dialog;

    protected int index;

    public ModuleFontItem(Context context, List<ModuleFontItem> items, InputDialog dialog, JSONObject info, int index) {
        super(context);
        this.items = items;
        this.dialog = dialog;
        this.info = info;
        this.index = index;
    }

    @Override
    protected void onState() {
        // Every row starts unselected; onClick casts this value to boolean, so it must be set
        // first.
        property.set("selected", false);
        if (data.items != null) {
            // Lines are joined with newlines and no trailing one: items A and B show as "A\nB";
            // with null items the text property is not set.
            String text = "";
            for (int i = 0; i < data.items.size(); i++) {
                text += data.items.getJSONObject(i).getString("text");
                if (i != data.items.size() - 1) {
                    text += "\n";
                }
            }
            property.set("text", text);
        }
    }

    @Click(value = R.id.layout)
    public void onClick() {
        if (!((boolean) property.getValue("selected"))) {
            // Clearing every sibling first, this one included, keeps at most one row selected.
            for (ModuleFontItem item : items) {
                item.property.set("selected", false);
            }
            property.set("selected", true);
        } else {
            dialog.show(data, index);
            App.store("FORWORD_MODULE_FONT", data);
            App.store("PAUSE_PLAY");
        }
    }

}
