/*
 * Bottom dialog for reordering the project's video clips by dragging. Each show starts a
 * background thread that asks the store for all clip views and turns them into entities. The
 * result goes to the main thread, which fills the list shared with the adapter. The helper
 * attached in onView reorders that list in place. On confirm, the paths are mapped back to the
 * draft's videos to rewrite the draft, refresh the timeline and record a history step. The loading
 * flag stays true until a fetch finishes and is set back on dismiss, so the next opening starts in
 * the loading state.
 */
package com.ralnobex.meishe.action.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnobex.core.App;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.core.state.Property;
import com.ralnobex.core.state.StateItem;
import com.ralnobex.core.widget.BottomDialog;
import com.ralnobex.meishe.R;
import com.ralnobex.meishe.action.Draft;
import com.ralnobex.meishe.action.video.VideoEditHistory;
import com.ralnobex.meishe.component.DialogTitle;
import com.ralnobex.meishe.component.VideoCutView;
import com.ralnobex.meishe.history.History;
import com.ralnobex.meishe.history.VideoEditAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Layout(value = R.layout.dialog_order, height = 260)
public class OrderDialog extends BottomDialog {
    @Id
    private DialogTitle titleView;
    @Id
    private RecyclerView container;

    private OrderAdapter orderAdapter;
    private List<OrderEntity> list = new ArrayList<>();

    /**
     * Runs off the main thread; the fresh list is built here and swapped in only inside App.post,
     * so the adapter's list is changed on the main thread alone.
     */
    private Runnable runnable = () -> {

        List<OrderEntity> fresh = new ArrayList<>();
        List<VideoCutView> arr = (List<VideoCutView>) store.run("GET_VIDEO_CUT_ALL");
        for (VideoCutView item : arr) {
            fresh.add(item.formatToOrderEntity());
        }

        App.post(()->{
            list.clear();
            list.addAll(fresh);
            orderAdapter.setData(list);
        });

        this.loading.set(false);
    };
    @Property
    private StateItem<Boolean> loading;
    @Id
    private ContentLoadingProgressBar loadBar;

    public OrderDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onState() {
        loading.set(true);
    }

    @Override
    protected void onView() {
        titleView.bind(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        container.setLayoutManager(linearLayoutManager);
        // The decoration turns 6 into pixels and uses it as the gap between items.
        container.addItemDecoration(new OrderItemDecoration(6));
        orderAdapter = new OrderAdapter(context);
        container.setAdapter(orderAdapter);

        MoveCallback moveCallback = new MoveCallback(orderAdapter);
        ItemTouchHelper topicTouchHelper = new ItemTouchHelper(moveCallback);
        topicTouchHelper.attachToRecyclerView(container);

        loadBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FE4675"), android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    @Override
    protected void onListener() {

        titleView.setConfirm(()->{
            Map<String, Draft.Video> map = Draft.getInstance().mapVideo();
            List<Draft.Video> videos = new ArrayList<>();

            // The order dragged in the adapter is read from list, and each path is looked up in
            // the draft's path-keyed map to get back its video.
            for (OrderEntity entity : list) {
                videos.add(map.get(entity.path));
            }

            // The draft, the timeline and the history are updated in that order; the history
            // keeps a copy, so later edits of the draft's list leave the step as it was.
            Draft.getInstance().videos = videos;
            store.run("REFRESH_VIDEO_CLIP", videos);
            History.getInstance(VideoEditHistory.class).action(16, new VideoEditAction(Draft.getInstance().copyVideos()));
        });
    }

    @Override
    public void show() {
        super.show();
        new Thread(runnable).start();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        loading.set(true);
    }
}
