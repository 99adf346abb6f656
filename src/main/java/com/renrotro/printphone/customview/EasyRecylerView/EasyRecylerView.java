/*
 * When footers exist, setAdapter wraps the given adapter in FootAdapter, and that wrapper forwards
 * the inner adapter's change notifications. FootAdapter lists the footers after the inner rows
 * under view types of their own. In a grid, each footer spans the full row. With no footers, the
 * adapter is set unwrapped.
 */
package com.renrotro.printphone.customview.EasyRecylerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that can show footer views after the rows. Footers must be added before
 * setAdapter: the adapter is then wrapped, and getAdapter returns the wrapper.
 */
public class EasyRecylerView extends RecyclerView {
    /**
     * This list is shared with FootAdapter, which reads its size on every count, so footers added
     * after wrapping change the item count without any notification.
     */
    private List<View> footViews = new ArrayList<>();

    public EasyRecylerView(Context context) {
        super(context);
    }

    public EasyRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyRecylerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFootView(View view) {
        footViews.add(view);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter, or an empty footer list, skips wrapping, and getAdapter then returns the
        // caller's adapter itself.
        if (adapter != null && !footViews.isEmpty()) {
            adapter = new FootAdapter(adapter);
        }
        super.setAdapter(adapter);
    }

    /**
     * The inner adapter's rows followed by one row per footer view. Footer view types count up
     * from FOOT_TYPE, so they do not collide with the inner adapter's types.
     */
    private class FootAdapter extends Adapter<ViewHolder> {
        /**
         * Footer types run MIN_VALUE, MIN_VALUE+1, and so on, one per footer. This assumes the
         * inner adapter never uses types in that range.
         */
        private static final int FOOT_TYPE = Integer.MIN_VALUE;
        private Adapter inner;

        FootAdapter(Adapter inner) {
            this.inner = inner;
            // Forwarding positions unchanged is correct because footers come after every inner
            // row, so inner positions equal wrapper positions. A move is reported as a full
            // refresh.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private boolean isFoot(int position) {
            return position >= inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isFoot(position)) {
                // For example, with 5 inner rows and 2 footers, positions 5 and 6 get FOOT_TYPE+0
                // and FOOT_TYPE+1.
                return FOOT_TYPE + position - inner.getItemCount();
            }
            return inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= FOOT_TYPE && viewType < FOOT_TYPE + footViews.size()) {
                // The holder wraps the footer view instance itself, so each footer can appear in
                // only one holder at a time.
                return new ViewHolder(footViews.get(viewType - FOOT_TYPE)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Footer rows are not bound; they show the view exactly as it was added.
            if (!isFoot(position)) {
                inner.onBindViewHolder(holder, position);
            }
        }

        /**
         * In a grid, each footer takes the whole row.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // This takes effect only if the layout manager was set before setAdapter. It replaces
            // any existing span lookup, so every inner row then gets a span of 1.
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isFoot(position) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
