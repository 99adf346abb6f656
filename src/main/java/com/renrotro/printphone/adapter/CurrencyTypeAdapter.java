/*
 * Builds a grid of label types from a caption array, an image array and a height array, all paired
 * by index. The public constructor uses the currency arrays with group "0", while the protected
 * one takes other arrays and a group string. Binding reads the persisted "label_type" value each
 * time and checks the row whose position matches the index part, provided the group part equals
 * group. Row taps report the tagged position to the registered OnItemClickListener.
 */
package com.renrotro.printphone.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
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

/**
 * Grid of currency label types built from resource arrays. It shares the "label_type" key with
 * ClothTypeAdapter and WeighTypeAdapter, but marks a row only when the group is its own ("0" here).
 */
public class CurrencyTypeAdapter extends RecyclerView.Adapter<CurrencyTypeAdapter.ViewHolder> implements
        View.OnClickListener {
    Activity activity;
    String[] sizes;
    int[] images;
    int[] picheigh;
    String check;
    /**
     * Compared as text with the part of the saved value before the underscore.
     */
    String group;

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public CurrencyTypeAdapter(Activity activity) {
        // Delegates so the currency grid and any other group's grid share one loading and binding
        // path.
        this(activity, R.array.currentytype_size, R.array.currentytype_pic_height, R.array.currentytype_image, "0");
    }

    /** A grid of another template group, drawn from its own arrays. */
    protected CurrencyTypeAdapter(Activity activity, int sizeArray, int heightArray, int imageArray, String group) {
        this.activity = activity;
        this.group = group;
        sizes = activity.getResources().getStringArray(sizeArray);
        TypedArray heights = activity.getResources().obtainTypedArray(heightArray);//获取图片高
        TypedArray type = activity.getResources().obtainTypedArray(imageArray);
        // The image array sets the length of both int arrays; heights are read at the same indices
        // and truncated to whole pixels, e.g. 48.5 becomes 48.
        int typelength = type.length();
        images = new int[typelength];
        picheigh = new int[typelength];
        for (int i = 0; i < images.length; i++) {
            images[i] = type.getResourceId(i, 0);
            picheigh[i] = (int) heights.getDimension(i, 0);
        }
        // Recycled after the copy loop; the int arrays keep everything binding needs.
        type.recycle();
        heights.recycle();
        // Same default as onBindViewHolder, so with nothing saved check holds "0_0" from the
        // start.
        check=App.getInstance().getDataKeeper().get("label_type","0_0");
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_printtype, viewGroup, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Re-read on each bind, which overrides setCheck. With nothing saved, "0_0" checks the
        // first row of the currency grid.
        check=App.getInstance().getDataKeeper().get("label_type","0_0");
        holder.itemView.setTag(position);
        holder.tvType.setText(sizes[position]);
        // The cast requires the image's parent in view_printtype to be a LinearLayout; the
        // existing params are reused with only the height changed.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.imgPic.getLayoutParams();
        para.height = picheigh[position];
        holder.imgPic.setLayoutParams(para);
        holder.imgPic.setImageResource(images[position]);
        String[] s=check.split("_");
        // Example with group "0": a saved "0_1" checks only position 1, while "1_1" belongs to the
        // cloth group and checks nothing here. Every row is set one way or the other, so recycled
        // rows never keep an old mark.
        if(s[0].equals(group)&&s[1].equals(position + "")){
            holder.imgCheck.setImageResource(R.drawable.xuanze_check);
        }else {
            holder.imgCheck.setImageResource(R.drawable.xuanze_nocheck);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from sizes; images and picheigh must be at least as long.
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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
