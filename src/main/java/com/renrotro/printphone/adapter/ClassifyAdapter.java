/*
 * Shows a list of Classify entries by category name and highlights one row, the index held in
 * check, which starts at 0. Each bound row carries its position as a view tag. The adapter is the
 * click listener of every row and hands that position to the registered OnItemClickListener. To
 * move the highlight, call setCheck and then rebind the rows, for example with
 * notifyDataSetChanged, since setCheck only stores the index.
 */
package com.renrotro.printphone.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrotro.printphone.R;
import com.renrotro.printphone.bean.Classify;

import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> implements
        View.OnClickListener {
    Activity activity;
    List<Classify> list;
    /**
     * Adapter position of the highlighted row; a value outside 0..getItemCount()-1 leaves every
     * row white.
     */
    int check = 0;

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public ClassifyAdapter(Activity activity, List<Classify> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_classify, viewGroup, false);
        // One listener serves every row; rows are told apart by the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The tag is refreshed on each bind because a recycled holder may now stand at another
        // position.
        holder.itemView.setTag(position);
        holder.tvName.setText(list.get(position).getCat_name());
        TextView tvname = holder.itemView.findViewById(R.id.tv_name);
        // Both outcomes set all three backgrounds, so a recycled row that was highlighted is reset
        // to white here.
        if(check==position){
            if(position==0){
                holder.itemView.setBackgroundResource(R.color.gray);
                holder.tvName.setBackgroundResource(R.color.gray);
                holder.itemView.findViewById(R.id.color).setBackgroundResource(R.color.btn_bluebg);
            }else {
                holder.itemView.setBackgroundResource(R.color.gray);
                tvname.setBackgroundResource(R.color.gray);
                holder.itemView.findViewById(R.id.color).setBackgroundResource(R.color.btn_bluebg);
            }

        }else {
            holder.itemView.setBackgroundResource(R.color.white);
            tvname.setBackgroundResource(R.color.white);
            holder.itemView.findViewById(R.id.color).setBackgroundResource(R.color.white);
        }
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
        TextView tvName;
        ImageView view;
        RecyclerView recyclerViewTwo;


        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            view = itemView.findViewById(R.id.color);
            recyclerViewTwo = itemView.findViewById(R.id.two);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The cast unboxes the Integer stored by setTag; with no listener registered a tap
            // does nothing.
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
