/*
 * Presents the selectable print label types, each row showing a size name, a picture at a
 * configured height and a checked or unchecked mark. The constructor loads names, pictures and
 * heights from resource arrays and reads the saved selection from the key "label_type".
 * onBindViewHolder marks the row whose position equals check. Row clicks pass the position tag to
 * the registered listener.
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

public class PrintTypeAdapter extends RecyclerView.Adapter<PrintTypeAdapter.ViewHolder> implements View.OnClickListener {


    Activity activity;

    private OnItemClickListener mOnItemClickListener = null;

    String[] sizes;

    int[] images;

    int[] picheigh;

    /**
     * Index of the selected type; setCheck only stores it, so rows show a change on their next
     * bind.
     */
    int check;

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public PrintTypeAdapter(Activity activity) {
        this.activity = activity;
        sizes = activity.getResources().getStringArray(R.array.printtype_size);

        TypedArray recycleable_pic_height = activity.getResources().obtainTypedArray(R.array.printtype_pic_height);
        TypedArray recycleable_imgs = activity.getResources().obtainTypedArray(R.array.printtype_image);
        // Both arrays are sized from the image array, while getItemCount uses sizes, so the image
        // and height arrays need at least as many entries as the names.
        int size = recycleable_imgs.length();

        images = new int[size];
        picheigh = new int[size];

        for (int i = 0; i < size; i++) {
            images[i] = recycleable_imgs.getResourceId(i, 0);
            // getDimension returns pixels as a float, which is truncated to an int for the layout
            // height.
            picheigh[i] = (int) recycleable_pic_height.getDimension(i, 0);
        }
        // 回收
        recycleable_imgs.recycle();
        // Values are copied out first because a TypedArray must not be used after recycle.
        recycleable_pic_height.recycle();

        // Defaults to the first type when nothing has been saved.
        check = App.getInstance().getDataKeeper().getInt("label_type",0);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_printtype, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PrintTypeAdapter.ViewHolder holder, final int position) {
        holder.itemView.setTag(position);

        holder.tvType.setText(sizes[position]);

        // The cast requires the picture's parent in view_printtype to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.imgPic.getLayoutParams();

        layoutParams.height = picheigh[position];

        holder.imgPic.setLayoutParams(layoutParams);

        holder.imgPic.setImageResource(images[position]);

        if (check == position){
            holder.imgCheck.setImageResource(R.drawable.xuanze_check);
        }else{
            holder.imgCheck.setImageResource(R.drawable.xuanze_nocheck);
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

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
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
