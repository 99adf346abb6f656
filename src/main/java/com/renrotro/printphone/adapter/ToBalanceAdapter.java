/*
 * Lists goods in a RecyclerView with picture, stock, name with its spec values, lowest price, a
 * checked or unchecked mark and a one-based number in an editable field. onBindViewHolder derives
 * the displayed price from three price strings and writes it back to each GoodBean. Row clicks
 * pass the position stored on the row's tag to the registered listener, and long presses are
 * consumed.
 */
package com.renrotro.printphone.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrotro.printphone.R;
import com.renrotro.printphone.bean.GoodBean;

import java.util.List;

public class ToBalanceAdapter extends RecyclerView.Adapter<ToBalanceAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {


    Activity activity;
    List<GoodBean> list;
    private OnItemClickListener mOnItemClickListener = null;
    private OnItemLongClickListener mOnItemLongClickListener = null;

    /**
     * Reused across binds; each bind replaces it before building the spec text.
     */
    StringBuffer buffer;

    public ToBalanceAdapter(Activity activity, List<GoodBean> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_tobalance, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ToBalanceAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // A null or empty thumbnail URL loads the no_img drawable directly; a failing URL falls
        // back to it through the error option.
        if (list.get(position).getGoods_thumb() != null && !list.get(position).getGoods_thumb().equals("")) {
            Glide.with(activity).load(list.get(position).getGoods_thumb()).apply(new RequestOptions().error(R.drawable.no_img).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(holder.imgPic);
        } else {
            Glide.with(activity).load(R.drawable.no_img).into(holder.imgPic);
        }

        // Concatenation makes the stock value a string before it reaches setText.
        holder.tvNum.setText(list.get(position).getSpec_stock()+"");

        // A fresh buffer is built per bind, and the values are joined in parentheses. For example,
        // ["red","L"] gives "(red,L)", and an empty list adds nothing.
        buffer = new StringBuffer();
        for (int i = 0; i < list.get(position).getSpac_value().size(); i++) {

            if (i == 0) {
                buffer.append("(");
            }
            buffer.append(list.get(position).getSpac_value().get(i).getValue());
            if ((list.get(position).getSpac_value().size()-1) == i) {
                buffer.append(")");
            } else {
                buffer.append(",");
            }
        }


        // The spec text follows the name directly, e.g. "Tee" and "(red,L)" give "Tee(red,L)".
        holder.tvName.setText(list.get(position).getGoods_name() + buffer.toString());


        // The three prices are strings; parseDouble throws on null or non-numeric text, so each
        // must hold a number.
        double price = Double.parseDouble(list.get(position).getShop_price());
         // Market and promote prices win only when above zero and below the current price; e.g.
         // shop "12", market "10", promote "9.5" give 9.5, while promote "0" would leave 10.
         if(Double.parseDouble(list.get(position).getMarket_price())>0 && Double.parseDouble(list.get(position).getMarket_price())<price){
             price = Double.parseDouble(list.get(position).getMarket_price());

         }

        if(Double.parseDouble(list.get(position).getPromote_price())>0 && Double.parseDouble(list.get(position).getPromote_price())<price){
            price = Double.parseDouble(list.get(position).getPromote_price());

        }

        // The result is stored on the bean, so the list holds it once the row has been bound.
        list.get(position).setGoods_price(price);

        holder.tvMoney.setText("￥"+list.get(position).getGoods_price());

        // The mark reflects the bean's is_check flag; a change shows only after the row is bound
        // again.
        if (list.get(position).isIs_check()) {
            holder.imgCheck.setImageResource(R.drawable.duoxuan_check);
        } else {
            holder.imgCheck.setImageResource(R.drawable.duoxuan);
        }

        holder.imgPic.setVisibility(View.VISIBLE);
        holder.llbottom.setVisibility(View.VISIBLE);

        // Numbers rows from 1, so position 0 shows "1".
        holder.ed_plu.setText(position+1+"");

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
        TextView tvNum, tvName, tvMoney, tvName2, tvMoney2,tv_plu;
        LinearLayout llbottom;
        EditText ed_plu;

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
            tv_plu = (TextView) view.findViewById(R.id.tv_plu);
            ed_plu = (EditText) view.findViewById(R.id.ed_plu);
        }
    }


    @Override
    public void onClick(View v) {
        // Reads the tag set in onBindViewHolder; taps are ignored until a listener is set.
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
        // Returning true consumes every long press, so the row's click does not also fire.
        return true;
    }
}
