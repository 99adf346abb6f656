/*
 * Shows GoodBean items as square grid cells of a width given by the caller. Each cell holds a
 * thumbnail loaded by Glide, the name, the lowest positive of three prices and a multi-select mark
 * taken from isIs_check. Sizes are set once per holder when it is created, while content is
 * rebound for each position. Each cell carries its position as a tag, and taps and long presses
 * pass that position to the matching registered listener.
 */
package com.renrotro.printphone.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrotro.printphone.R;
import com.renrotro.printphone.bean.GoodBean;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> implements
        View.OnClickListener,View.OnLongClickListener {
    Activity activity;
    List<GoodBean> list;
    /**
     * Cell edge in pixels, truncated to int where applied; the image and the bottom bar use width
     * minus 20.
     */
    float width;
    StringBuffer buffer;

    public GoodsAdapter(Activity activity, List<GoodBean> list, float width) {
        this.activity = activity;
        this.list = list;
        this.width = width;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_classifydetails, viewGroup, false);
        view.setOnClickListener(this);
        // The same adapter instance handles both gestures for every cell.
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // A null or empty thumb URL shows no_img directly; a failed load of a given URL falls back
        // to the same drawable through error().
        if (list.get(position).getGoods_thumb() != null && !list.get(position).getGoods_thumb().equals("")) {
            // DiskCacheStrategy.RESOURCE keeps the decoded, transformed image in the disk cache
            // rather than the source data.
            Glide.with(activity).load(list.get(position).getGoods_thumb())
                    .apply(new RequestOptions().error(R.drawable.no_img).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(holder.imgPic);
        } else {
            Glide.with(activity).load(R.drawable.no_img).into(holder.imgPic);
        }
        // tvNum is cleared and later hidden, so recycled cells show no leftover count.
        holder.tvNum.setText("");
        holder.tvName.setText(list.get(position).getGoods_name());
        // All three price strings must parse as numbers, or binding throws. The lowest positive
        // one is shown, as the server sent it.
        String price = list.get(position).getShop_price();
        double shop_price = Double.parseDouble(price);
        // Example: shop "30", market "25", promote "0". Market 25 is positive and below 30, so
        // price becomes "25". Promote 0 fails the > 0 test, so the cell shows ￥25.
        if (Double.parseDouble(list.get(position).getMarket_price()) > 0 && Double.parseDouble(list.get(position).getMarket_price()) < shop_price) {
            shop_price = Double.parseDouble(list.get(position).getMarket_price());
            price = list.get(position).getMarket_price();
        }
        // Compared against the running minimum, so promote wins only if it is below shop and below
        // market whenever market was taken.
        if (Double.parseDouble(list.get(position).getPromote_price()) > 0 && Double.parseDouble(list.get(position).getPromote_price()) < shop_price) {
            shop_price = Double.parseDouble(list.get(position).getPromote_price());
            price = list.get(position).getPromote_price();
        }
        holder.tvMoney.setText("￥" + price);

        // Both states are set on each bind so a recycled cell never keeps another item's mark.
        if (list.get(position).isIs_check()) {
            holder.imgCheck.setImageResource(R.drawable.duoxuan_check);
        } else {
            holder.imgCheck.setImageResource(R.drawable.duoxuan);
        }
        // Visibility is reset on every bind, so a recycled cell always shows the image and bottom
        // bar and hides the count.
        holder.imgPic.setVisibility(View.VISIBLE);
        holder.llbottom.setVisibility(View.VISIBLE);
        holder.tvNum.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPic, imgCheck;
        TextView tvNum, tvMoney, tvName,tvName2,tvMoney2;
        LinearLayout llbottom,linearLayout,btmbg;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPic = itemView.findViewById(R.id.img_pic);
            ViewGroup.LayoutParams picParams = imgPic.getLayoutParams();
            // Example: a width of 200.0 gives a 180 by 180 image inside a 200 by 200 cell, with a
            // 180-wide bottom bar.
            picParams.height = (int) width - 20;
            picParams.width = (int) width - 20;
            imgPic.setLayoutParams(picParams);
            imgCheck = itemView.findViewById(R.id.img_check);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvName2 = itemView.findViewById(R.id.tv_name2);
            tvMoney2 = itemView.findViewById(R.id.tv_money2);
            llbottom = itemView.findViewById(R.id.ll_bottom);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            ViewGroup.LayoutParams cellParams = linearLayout.getLayoutParams();
            // The cell container is width by width, which keeps grid cells square.
            cellParams.height = (int) width;
            cellParams.width = (int) width;
            linearLayout.setLayoutParams(cellParams);
            // btmbg resolves to the same ll_bottom view as llbottom; its width leaves 20 pixels,
            // matching the image.
            btmbg = itemView.findViewById(R.id.ll_bottom);
            ViewGroup.LayoutParams bottomParams = btmbg.getLayoutParams();
            bottomParams.width = (int) width - 20;
            btmbg.setLayoutParams(bottomParams);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    private OnItemLongClickListener mOnItemLongClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Unboxes the Integer position set at bind; with no listener registered the tap is
            // ignored.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, (int) v.getTag());
        }
        // Returning true consumes the long press even when no listener is set, so no click follows
        // it.
        return true;
    }
}
