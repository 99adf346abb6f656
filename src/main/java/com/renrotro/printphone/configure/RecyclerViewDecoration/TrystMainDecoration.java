package com.renrotro.printphone.configure.RecyclerViewDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for a grid of spanCount columns: space px between columns and between rows, none at
 * the outer edges.
 */
public class TrystMainDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int spanCount;

    public TrystMainDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each item gives up the same total width, e.g. space 12 and 4 columns: 0/9, 3/6, 6/3, 9/0.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
