/*
 * Lists category names in a RecyclerView and reports row taps by position. One adapter instance is
 * the click listener of every row. onBindViewHolder writes the current position into the row's tag
 * and onClick reads it back, so a recycled row reports the position it was last bound to.
 */
package com.renrotro.printphone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrotro.printphone.R;
import com.renrotro.printphone.bean.Classify;

import java.util.List;

/**
 * The sub-category names of the popup. The list is held by reference: the caller refills it and
 * notifies the adapter. A tap reports the position stored in the row's tag.
 */
public class PopupClassifyAdapter extends RecyclerView.Adapter<PopupClassifyAdapter.ViewHolder> implements
        View.OnClickListener {
    Context context;
    List<Classify> list;

    public PopupClassifyAdapter(Context context, List<Classify> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopsort, viewGroup, false);
        // The listener is set once per created row. The position is not captured here because rows
        // are recycled and rebound to other positions.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind refreshes the tag, so the reported position follows the row's current content.
        holder.itemView.setTag(position);
        holder.tvName.setText(list.get(position).getCat_name());
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list, so after the caller refills it the caller must
        // notify the adapter before the row count changes.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
