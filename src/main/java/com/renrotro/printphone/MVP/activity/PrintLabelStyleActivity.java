/*
 * Shows the label sizes in a two-column grid and saves the one the user taps. The adapter supplies
 * the items and tracks which one is checked. A tap stores a position-based code in the app data
 * keeper, updates the adapter's check mark, saves the matching text from the alltype_size string
 * array to preferences and closes the screen. RecycleViewDivider adds the gray spacing below each
 * item.
 */
package com.renrotro.printphone.MVP.activity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.renrotro.printphone.App;
import com.renrotro.printphone.R;
import com.renrotro.printphone.adapter.CurrencyTypeAdapter;
import com.renrotro.printphone.adapter.LabelStyleAdapter;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.util.SharedPreferencesUtil;

/**
 * 图片面单型号
 */
public class PrintLabelStyleActivity extends BaseActivity {

    public LabelStyleAdapter labelStyleAdapter;
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_label_style);
        recyclerView=(RecyclerView)findViewById(R.id.PrintLabelStyle);
        labelStyleAdapter=new LabelStyleAdapter(this);
        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // between columns to fill gaps after changes.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(labelStyleAdapter);
        recyclerView.addItemDecoration(new RecycleViewDivider());

        labelStyleAdapter.setOnItemClickListener(new CurrencyTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The code is 0_ followed by the position, so the fourth item gives 0_3; the same
                // string goes to setCheck so the adapter can mark that item.
                App.getInstance().getDataKeeper().put("label_type", "0_"+position);
                labelStyleAdapter.setCheck("0_"+position);
                labelStyleAdapter.notifyDataSetChanged();
                // The array is indexed by the same position, so it needs an entry for every item
                // the adapter shows; tapping the fourth item saves alltypes[3].
                String[] alltypes = activity.getResources().getStringArray(R.array.alltype_size);
                SharedPreferencesUtil.putString(PrintLabelStyleActivity.this,"LabelStyle",alltypes[position]);
                finish();
            }
        });
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Draws a 10-pixel gray bar under each item: getItemOffsets reserves the space and onDraw
     * paints into it.
     */
    public class RecycleViewDivider extends RecyclerView.ItemDecoration {
        private Paint mPaint;

        public RecycleViewDivider() {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(getResources().getColor(R.color.gray));
            mPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int left = parent.getPaddingLeft();
            // Each bar spans the parent's full padded width, not just the child's column.
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar starts below the child's bottom margin and is 10 pixels tall, matching
                // the offset reserved in getItemOffsets.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + 10;
                if (mPaint != null) {
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom gets space, so this decoration adds no horizontal gap between the
            // columns.
            outRect.set(0, 0, 0, 10);
        }
    }

}
