// Small working replacement of SmartRefreshLayout 1.x for this project: a layout that refreshes
// its content on a pull down and loads more at the content's end.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setRefreshHeader(RefreshHeader header);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh: the header closes after the delay its onFinish returns. */
    void finishRefresh();

    /** Ends a load of more rows, so that the next end of the content loads again. */
    void finishLoadMore();
}
