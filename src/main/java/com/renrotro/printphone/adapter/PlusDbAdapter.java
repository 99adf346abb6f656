/*
 * Lists PLU records in a RecyclerView, showing either a goods row with picture, name, lowest price
 * and PLU, or an add row carrying only the PLU. onBindViewHolder picks the layout per position:
 * the last position always gets the add row, and earlier ones get the goods row only when their
 * status is 0. Row clicks and long clicks go through this adapter to optional listeners using the
 * position tag set on each row. Taps on the add area go to the listener given to setOnUpdateDb.
 */
package com.renrotro.printphone.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrotro.printphone.R;
import com.renrotro.printphone.bean.DBPlu;

import java.util.List;

public class PlusDbAdapter extends RecyclerView.Adapter<PlusDbAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {


    Activity activity;
    List<DBPlu> list;
    private OnItemClickListener mOnItemClickListener = null;
    private OnItemLongClickListener mOnItemLongClickListener = null;

    /**
     * Handler for taps on a row's add area; the tapped position is on that view's tag. Set it
     * before rows are bound, since each bind attaches the value current at that moment.
     */
    private View.OnClickListener update_db_plu;

    StringBuffer buffer;

    public PlusDbAdapter(Activity activity, List<DBPlu> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setOnUpdateDb(View.OnClickListener update_db_plu) {

        this.update_db_plu = update_db_plu;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_db_plu, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlusDbAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        // The final position is never shown as goods, whatever its status; with 4 records,
        // positions 0 to 2 follow their status and position 3 is an add row.
        if (position < list.size() - 1) {
            if (list.get(position).getStatus() == 0){
                holder.rl_ab_goods.setVisibility(View.VISIBLE);
                holder.rl_add.setVisibility(View.GONE);
                if (list.get(position).getGoods_thumb() != null && !list.get(position).getGoods_thumb().equals("")) {
                    Glide.with(activity).load(list.get(position).getGoods_thumb()).apply(new RequestOptions().error(R.drawable.no_img).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(holder.imgPic);
                } else {
                    Glide.with(activity).load(R.drawable.no_img).into(holder.imgPic);
                }

                // Name and spec value are joined with no separator.
                holder.tvName.setText(list.get(position).getGoods_name() + list.get(position).getSpac_value());

                // The shown price is the lowest of shop, market and promote prices, counting
                // market and promote only when above zero; e.g. shop 10, market 8, promote 0 gives
                // 8.
                double price = list.get(position).getShop_price();
                if (list.get(position).getMarket_price() > 0 && list.get(position).getMarket_price() < price) {
                    price = list.get(position).getMarket_price();

                }

                if (list.get(position).getPromote_price() > 0 && list.get(position).getPromote_price() < price) {
                    price = list.get(position).getPromote_price();

                }

                // The chosen price is written back into the record, so the list holds it after the
                // row has been bound.
                list.get(position).setGoods_price(price);

                // The double is appended as is, so 8 shows as ￥8.0.
                holder.tvMoney.setText("￥" + list.get(position).getGoods_price());
                holder.tv_plu.setText("PLU:"+list.get(position).getPlu());
            }else{
                holder.tv_plu.setText("PLU:"+list.get(position).getPlu());
                holder.rl_ab_goods.setVisibility(View.GONE);
                holder.rl_add.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_plu.setText("PLU:"+list.get(position).getPlu());
            holder.rl_ab_goods.setVisibility(View.GONE);
            holder.rl_add.setVisibility(View.VISIBLE);
        }

        // The position tag lets the update handler find which record the add area belongs to.
        holder.rl_add.setOnClickListener(update_db_plu);
        holder.rl_add.setTag(position);

        // Forced visible on every bind so a recycled holder always shows these parts.
        holder.imgPic.setVisibility(View.VISIBLE);
        holder.llbottom.setVisibility(View.VISIBLE);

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
        TextView tvNum, tvName, tvMoney, tvName2, tvMoney2, tv_plu;
        LinearLayout llbottom;
        RelativeLayout rl_ab_goods,rl_add;


        public ViewHolder(View view) {
            super(view);
            imgPic = (ImageView) view.findViewById(R.id.img_pic);
            imgCheck = (ImageView) view.findViewById(R.id.img_check);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            tvName2 = (TextView) view.findViewById(R.id.tv_name2);
            tvMoney2 = (TextView) view.findViewById(R.id.tv_money2);
            llbottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
            rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);
            rl_ab_goods = (RelativeLayout) view.findViewById(R.id.rl_ab_goods);
            tv_plu = (TextView) view.findViewById(R.id.tv_plu);
        }
    }


    @Override
    public void onClick(View v) {
        // Reports the position saved on the row's tag; taps are ignored while no listener is set.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, (int) v.getTag());
        }
        // Returning true consumes the long press, so a row's click listener does not also fire
        // after it.
        return true;
    }
}
