/*
 * Drives a RecyclerView of found Bluetooth devices plus one trailing row for the search animation.
 * getItemCount adds one to the list size, and getItemViewType marks that last position as type 1,
 * so onCreateViewHolder inflates the animation layout for it and onBindViewHolder skips it. Every
 * other position shows a device row whose button reads connected when the address equals the saved
 * label printer value, connect when the device is bonded, and pair otherwise. Taps report the row
 * position through OnItemClickListener.
 */
package com.renrotro.printphone.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrotro.printphone.App;
import com.renrotro.printphone.R;

import java.util.List;

public class LabelBltprinterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<BluetoothDevice> list;
    boolean isSearch = true;
    Activity activity;
    AnimationDrawable animationDrawable;
    String dname;

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public LabelBltprinterAdapter(Activity activity, List<BluetoothDevice> list) {
        this.activity = activity;
        this.list = list;
        // Read once here; setDname replaces it without reading storage again.
        dname = App.getInstance().getDataKeeper().get("labelbltprintname", "");

    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // Type 0 covers every device position; type 1 is only the trailing position from
        // getItemViewType.
        if (type == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_printer, viewGroup, false);
            return new ViewHolder(view);

        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_searchbltanim, viewGroup, false);
            return new AnimViewHolder(view);
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // the last row is the search animation and needs no binding
        if (getItemViewType(i) != 1) {

            // A null name leaves whatever text the recycled row view last held.
            if (null != list.get(i).getName()) {
                ((ViewHolder) viewHolder).tvName.setText(list.get(i).getName().trim());
            }

            // Checked in order, so a match with the saved address wins even for an unbonded
            // device; otherwise the bond state decides. For example, a bonded device at another
            // address shows connect.
            if (dname.trim().equals(list.get(i).getAddress())) {
                ((ViewHolder) viewHolder).btnLj.setText("已连接");
                ((ViewHolder) viewHolder).btnLj.setTextColor(activity.getResources().getColor(R.color.white));
                ((ViewHolder) viewHolder).btnLj.setBackgroundResource(R.color.btn_bluebg);
            } else if (list.get(i).getBondState() == BluetoothDevice.BOND_BONDED) {
                ((ViewHolder) viewHolder).btnLj.setText("连接");
                ((ViewHolder) viewHolder).btnLj.setTextColor(activity.getResources().getColor(R.color.textcolor));
                ((ViewHolder) viewHolder).btnLj.setBackgroundResource(R.color.gray_x);
            } else {
                ((ViewHolder) viewHolder).btnLj.setText("配对");
                ((ViewHolder) viewHolder).btnLj.setTextColor(activity.getResources().getColor(R.color.textcolor));
                ((ViewHolder) viewHolder).btnLj.setBackgroundResource(R.color.gray_x);
            }

            ((ViewHolder) viewHolder).btnLj.setTag(i);
            ((ViewHolder) viewHolder).btnLj.setOnClickListener(clickListener);  
        }
    }

    @Override
    public int getItemCount() {
        // Example: with three devices the count is 4, positions 0 to 2 are devices and position 3
        // is the animation row; an empty list still yields the animation row alone.
        return list.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {

        if (position == list.size()) {
            return 1;
        }
        return 0;


    }

    class AnimViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_showsearch)
        ImageView imgShowsearch;
        @Bind(R.id.ll_showsearch)
        LinearLayout llShowsearch;

        public AnimViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.btn_lj)
        Button btnLj;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    OnItemClickListener mOnItemClickListener;

    /**
     * One listener for every device button; the position comes from the tag set at bind time, and
     * the tap is dropped when no listener is set.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick((int) view.getTag());
        }
    };

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int i);
    }
}
