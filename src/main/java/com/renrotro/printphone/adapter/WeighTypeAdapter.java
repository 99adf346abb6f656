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

import com.renrotro.printphone.App;
import com.renrotro.printphone.R;

/**
 * Grid of weighing label types built from resource arrays. It shares the "label_type" key with
 * CurrencyTypeAdapter and ClothTypeAdapter, but this adapter marks a row only when the group is
 * "2".
 */
public class WeighTypeAdapter extends RecyclerView.Adapter<WeighTypeAdapter.ViewHolder> implements
        View.OnClickListener {
    Activity activity;
    String[] sizes;
    int[] images;
    int[] picheigh;
    String check;

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public WeighTypeAdapter(Activity activity) {
        this.activity = activity;
        sizes = activity.getResources().getStringArray(R.array.printtype_size);
        // sizes, images and heights are read at the same position. The row count comes from sizes,
        // so the arrays must line up.
        TypedArray heights = activity.getResources().obtainTypedArray(R.array.printtype_pic_height);//获取图片高
        TypedArray type = activity.getResources().obtainTypedArray(R.array.printtype_image);
        int typelength = type.length();
        images = new int[typelength];
        picheigh = new int[typelength];
        for (int i = 0; i < images.length; i++) {
            images[i] = type.getResourceId(i, 0);
            picheigh[i] = (int) heights.getDimension(i, 0);
        }
        type.recycle();
        heights.recycle();
        check = App.getInstance().getDataKeeper().get("label_type", "0_0");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_printtype, viewGroup, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Re-read on every bind, so a value passed to setCheck is replaced before drawing. The
        // default "0_0" belongs to another group, so nothing is marked here when nothing is saved.
        check = App.getInstance().getDataKeeper().get("label_type", "0_0");
        holder.itemView.setTag(position);
        holder.tvType.setText(sizes[position]);
        // The cast requires the parent of img_pic to be a LinearLayout.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.imgPic.getLayoutParams();
        para.height = picheigh[position];
        holder.imgPic.setLayoutParams(para);
        holder.imgPic.setImageResource(images[position]);
        String[] s = check.split("_");
        // For example, "2_0" checks the row at position 0.
        if (s[0].equals("2") && s[1].equals(position + "")) {
            holder.imgCheck.setImageResource(R.drawable.xuanze_check);
        } else {
            holder.imgCheck.setImageResource(R.drawable.xuanze_nocheck);
        }
    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPic;
        ImageView imgCheck;
        TextView tvType;

        public ViewHolder(View view) {
            super(view);
            imgPic = view.findViewById(R.id.img_pic);
            imgCheck = view.findViewById(R.id.img_check);
            tvType = view.findViewById(R.id.tv_type);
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
