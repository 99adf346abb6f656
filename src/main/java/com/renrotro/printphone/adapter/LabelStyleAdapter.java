/*
 * Lists label styles in a RecyclerView, one row per entry of the size string array, each with a
 * preview image set to its own height and a check mark. The constructor copies image ids and
 * heights out of two typed arrays. onBindViewHolder rereads the stored label type on every bind
 * and marks the row whose index it names. Tapping a row passes the position kept in the item
 * view's tag to the listener given to setOnItemClickListener.
 */
package com.renrotro.printphone.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrotro.printphone.App;
import com.renrotro.printphone.R;

public class LabelStyleAdapter extends RecyclerView.Adapter<LabelStyleAdapter.ViewHolder> implements View.OnClickListener {
    String[] sizes;
    int[] images;
    int[] picheigh;
    Activity activity;
    /**
     * Label type in the form group_index, for example 0_3; it is reloaded from storage on every
     * bind, so setCheck alone does not change which row is marked.
     */
    String check;

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public LabelStyleAdapter(Activity activity) {
        this.activity = activity;
        sizes = activity.getResources().getStringArray(R.array.alltype_size);
        TypedArray heightArray = activity.getResources().obtainTypedArray(R.array.alltype_pic_height);
        TypedArray imageArray = activity.getResources().obtainTypedArray(R.array.alltype_image);
        Log.d("=======>", "ar:" + imageArray.length());
        // The size array sets the row count while the image array sets the copied length, so every
        // index below sizes.length must also exist in the image and height arrays.
        images = new int[imageArray.length()];
        picheigh=new int[imageArray.length()];
        for (int i = 0; i < images.length; i++) {
            images[i] = imageArray.getResourceId(i, 0);
            // getDimension returns pixels as a float, and the cast drops the fraction, so 120.6
            // becomes 120.
            picheigh[i] = (int) heightArray.getDimension(i, 0);
        }
        // Both typed arrays are recycled only after their ids and heights have been copied into
        // plain arrays.
        imageArray.recycle();
        heightArray.recycle();
        check = App.getInstance().getDataKeeper().get("label_type", "0_0");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_printtype, viewGroup, false);
        // The adapter itself handles every row's click, using the position that onBindViewHolder
        // puts in the item view's tag.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        check = App.getInstance().getDataKeeper().get("label_type", "0_0");
        viewHolder.itemView.setTag(i);
        viewHolder.tvType.setText(sizes[i]);
        // The height is set on each bind because a recycled row would otherwise keep the height of
        // the style it showed before.
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) viewHolder.imgPic.getLayoutParams();
        params.height=picheigh[i];
        viewHolder.imgPic.setLayoutParams(params);
        viewHolder.imgPic.setImageResource(images[i]);
        String[] label = check.split("_");
        // Example: a stored 0_2 checks only the row at index 2, and 1_2 checks no row. A value
        // without an underscore has no second part, so label[1] throws.
        if (label[0].equals("0") && label[1].equals("" + i)) {
            viewHolder.imgCheck.setImageResource(R.drawable.xuanze_check);
        } else {
            viewHolder.imgCheck.setImageResource(R.drawable.xuanze_nocheck);
        }
    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_pic)
        ImageView imgPic;
        @Bind(R.id.img_check)
        ImageView imgCheck;
        @Bind(R.id.tv_type)
        TextView tvType;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * Typed with CurrencyTypeAdapter's listener interface rather than the one declared below, so
     * callers must pass that type.
     */
    private CurrencyTypeAdapter.OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(CurrencyTypeAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
