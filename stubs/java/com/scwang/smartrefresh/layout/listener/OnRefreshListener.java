// Small working replacement of SmartRefreshLayout 1.x for this project: called when the content
// is pulled down far enough and let go.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
