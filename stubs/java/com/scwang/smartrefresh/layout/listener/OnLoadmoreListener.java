// Stand-in for SmartRefreshLayout v1's OnLoadmoreListener (the v1 artifact is not served by any
// registry): called when the content is pulled up past its bottom and released.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
