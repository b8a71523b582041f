// Small working replacement of SmartRefreshLayout 1.x for this project: the stages of a pull to
// refresh and of a load of more rows.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    Loading
}
