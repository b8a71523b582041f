/*
 * Binds one MusicEntity per row: name, singer, size in MB, cover, a use button and a play/pause
 * button. Taps are not handled here; they are published through App.store under USE_MUSIC and
 * PLAY_MUSIC, the keys the hosting activities register.
 */
package com.ralnobex.meishe.activity.music;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralnobex.core.App;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.listener.OnTouchFeedback;
import com.ralnobex.meishe.widget.TouchView;

import java.math.BigDecimal;

public class MusicAdapter extends BaseQuickAdapter<MusicEntity,BaseViewHolder> {
    Context context;
    public MusicAdapter(Context context) {
        super(R.layout.item_music);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicEntity item) {
        helper.setText(R.id.nameTx,item.displayNameZhCn);
        helper.setText(R.id.singerTx,item.displayName);
        // 1048576 is 2^20, so dividing the byte count by it always terminates and
        // BigDecimal.divide needs no rounding mode; 3145728 bytes gives 3.
        helper.setText(R.id.timeTx,App.floorString((new BigDecimal(item.packageSize)).divide((new BigDecimal(1048576))).floatValue(),2)+"M");

        ImageView galleryView=helper.findView(R.id.galleryIm);
        Glide.with(getContext()).load(item.coverUrl).into((galleryView));

        TextView useView=helper.findView(R.id.useBn);
        // Download hints show only until the row is downloaded; after that the button shows the
        // use label.
        if(item.hint!=null&&(!item.downloaded)){
            useView.setText(item.hint);
        }else{
            useView.setText("使用");
        }
        useView.setOnTouchListener(new OnTouchFeedback((view)->{
            App.store("USE_MUSIC",item);
        }));
        TouchView playView=helper.findView(R.id.playBn);
        playView.setBackgroundResource(item.isPlay?R.drawable.ic_pause:R.drawable.ic_play);
        playView.setOnClickListener((view)->{
            App.store("PLAY_MUSIC",item);
        });
    }
}
