// Small working replacement of SmartRefreshLayout 1.x for this project: how a header moves. This
// layout has one way: the header moves down together with the content (Translate).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
