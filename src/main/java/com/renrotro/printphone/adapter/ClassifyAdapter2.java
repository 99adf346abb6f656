/*
 * Shows Classify entries by category name in the same row layout as ClassifyAdapter, but binds
 * every row in the highlighted style: a gray background with the btn_bluebg strip. The check index
 * can be set and read, yet binding does not consult it. Each row's position is tagged without
 * being passed on, since onClick has an empty body.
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

public class ClassifyAdapter2 extends RecyclerView.Adapter<ClassifyAdapter2.ViewHolder> implements
        View.OnClickListener {
    Activity activity;
    List<Classify> list;
    int check = 0;

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public ClassifyAdapter2(Activity activity, List<Classify> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_classify, viewGroup, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The tag matches the row's adapter position at its last bind; nothing in this class reads
        // it.
        holder.itemView.setTag(position);
        holder.tvName.setText(list.get(position).getCat_name());
        TextView tvname = holder.itemView.findViewById(R.id.tv_name);
        // Both branches apply the same three backgrounds, so the result is the same for every
        // position.
        if(position==0){
            holder.itemView.setBackgroundResource(R.color.gray);
            holder.tvName.setBackgroundResource(R.color.gray);
            holder.itemView.findViewById(R.id.color).setBackgroundResource(R.color.btn_bluebg);
        }else {
            holder.itemView.setBackgroundResource(R.color.gray);
            tvname.setBackgroundResource(R.color.gray);
            holder.itemView.findViewById(R.id.color).setBackgroundResource(R.color.btn_bluebg);
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the live list; changes to that list show only after the caller
        // notifies the adapter.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView view;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            view = itemView.findViewById(R.id.color);
        }
    }

    private ClassifyAdapter.OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {

    }

}
