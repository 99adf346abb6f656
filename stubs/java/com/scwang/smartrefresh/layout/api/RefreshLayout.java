// Stand-in for SmartRefreshLayout v1's RefreshLayout (the v1 artifact is not served by any
// registry): the layout handed to the refresh and load-more listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
