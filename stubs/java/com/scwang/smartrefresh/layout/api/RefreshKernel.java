// Small working replacement of SmartRefreshLayout 1.x for this project: the layout's handle given
// to a header at initialisation. No header here calls back through it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
