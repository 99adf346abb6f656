// Stand-in for SmartRefreshLayout v1's OnRefreshListener (the v1 artifact is not served by any
// registry): called when the content is pulled down past its top and released.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
