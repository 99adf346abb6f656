/*
 * Sets up an EasyRecylerView on a GridLayoutManager with a loading footer, pull-to-refresh and
 * paging when scrolling stops near the end. initrefreshLayout stores the manager in mmanager for
 * the scroll listener; both the pull and paging paths call loadData with PageNo set, and isLoading
 * keeps them from overlapping until stoploadMoreanim runs.
 */
package com.renrotro.printphone.base;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renrotro.printphone.R;
import com.renrotro.printphone.customview.EasyRecylerView.EasyRecylerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class BaseRecylerViewFragment<V,T extends BasePresenter<V>> extends BaseFragment
{
    public View loadMore;
    AnimationDrawable loadmoreanim;
    public boolean isLoading=false;
    public int START_PAGENO=1;
    public int PageNo=START_PAGENO;
    public int PAGE_SIZE=24;

    public void initrefreshLayout(EasyRecylerView listv, PtrClassicFrameLayout refreshLayout, GridLayoutManager manager, RecyclerView.Adapter adapter){
        listv.setLayoutManager(manager);
        loadMore = View.inflate(getActivity(), R.layout.view_myheader, null);
        listv.setHasFixedSize(true);
        listv.addFootView(loadMore);
        listv.setAdapter(adapter);
        // Kept so the scroll listener can read positions, item count and span count.
        mmanager= (GridLayoutManager) listv.getLayoutManager();
        loadmoreanim= (AnimationDrawable)((ImageView)loadMore.findViewById(R.id.img_myheader_loading)).getDrawable();
        //滑到底部附近时加载下一页
        listv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Per-listener state updated on every scroll, starting at 0.
            private int lastVisibleItemPosition = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 最后一个可见item的位置
                lastVisibleItemPosition = mmanager.findLastVisibleItemPosition();
                recyclerView.canScrollVertically(1);
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh stays enabled only while the first attached child's top is not
                // above the list's top edge; an empty list counts as top 0.
                View c = recyclerView == null || recyclerView.getChildCount() == 0 ? null : recyclerView.getChildAt(0);
                int top = c == null ? 0 : c.getTop();
                refreshLayout.setEnabled(top >= 0);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mmanager.getChildCount() > 0) {
                        // With 30 items and 3 columns the threshold is 30 - 3 - 1 = 26, so
                        // stopping with position 26 or later visible loads the next page. No
                        // no-more flag exists here, so each such stop after a finished load
                        // requests another page.
                        if (lastVisibleItemPosition >= mmanager.getItemCount() - mmanager.getSpanCount() - 1 && !isLoading) {
                            PageNo++;
                            isLoading = true;
                            // Paged loads show the footer spinner; refreshes do not.
                            startloadMoreanim();
                            loadData();
                        }
                    }
                }
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (isLoading) {
                    showToast("正在加载");
                    return;
                }
                isLoading=true;
                // Reset before loadData so a pull reloads the first page.
                PageNo=START_PAGENO;
                loadData();
            }
        });
        // Starts idle: footer collapsed, refresh frame complete, isLoading false.
        stoploadMoreanim(refreshLayout);
        refreshLayout.refreshComplete();
        isLoading=false;
    }
    public void startloadMoreanim(){
        loadmoreanim.start();
        loadMore.setVisibility(View.VISIBLE);
        // Zero padding undoes the negative top padding that stoploadMoreanim applies.
        loadMore.setPadding(0,0,0,0);
    }
    public void stoploadMoreanim(PtrClassicFrameLayout refreshLayout){
        if (loadmoreanim!=null){
            loadmoreanim.stop();
            loadMore.setVisibility(View.GONE);
            loadMore.setPadding(0,-loadMore.getHeight(),0,0);
        }
        // Unlike the ListView bases, refreshLayout must be non-null here.
        refreshLayout.refreshComplete();
        isLoading=false;
    }
    private GridLayoutManager mmanager;
}
