/*
 * Binds each local music entry to a list row that shows its two display names and its package size
 * in M. The row's use button stores the entry under "USE_MUSIC" when touched.
 */
package com.ralnobex.meishe.activity.music;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.listener.OnTouchFeedback;

import java.math.BigDecimal;

public class MusicLocalAdapter extends BaseQuickAdapter<MusicEntity, BaseViewHolder> {
    Context context;

    public MusicLocalAdapter(Context context) {
        super(R.layout.item_music_local);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicEntity item) {
        helper.setText(R.id.nameTx, item.displayNameZhCn);
        helper.setText(R.id.singerTx, item.displayName);
        // Dividing by 1048576 (2^20) gives the size in M, so 3145728 becomes 3.0, which is then
        // floored to two decimals. An integer divided by 2^20 always has a terminating quotient,
        // so this divide needs no scale.
        float packageSize = new BigDecimal(item.packageSize.intValue()).divide(new BigDecimal(1048576)).floatValue();
        helper.setText(R.id.timeTx, App.floorString(packageSize, 2)+"M");
        TextView useBn = helper.findView(R.id.useBn);
        useBn.setText("使用");
        useBn.setOnTouchListener(new OnTouchFeedback(v -> {
            App.store("USE_MUSIC", item);
        }));
    }
}
