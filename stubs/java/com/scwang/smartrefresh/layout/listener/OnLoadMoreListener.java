// Small working replacement of SmartRefreshLayout 1.x for this project: called when the content
// is scrolled to its end, or pulled up there.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
