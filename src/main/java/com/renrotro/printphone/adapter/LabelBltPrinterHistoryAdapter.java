/*
 * Feeds an AdapterView list of remembered Bluetooth printers, one row per device with its name and
 * a connect button. The button looks connected when the device address equals the saved label
 * printer value, which is read once at construction and can be replaced through setDname. The list
 * object belongs to the caller, and notifyDataSetChanged removes duplicates from it in place
 * before redrawing. Each button carries its row position in its tag, and taps are passed to the
 * OnItemClickListener set by the screen.
 */
package com.renrotro.printphone.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrotro.printphone.App;
import com.renrotro.printphone.R;
import com.renrotro.printphone.base.Soujianmoshi;
import com.renrotro.printphone.bean.MyBltDevice;

import java.util.HashSet;
import java.util.List;

public class LabelBltPrinterHistoryAdapter extends BaseAdapter {

    List<MyBltDevice> list;
    Soujianmoshi soujianmoshi;
    Activity activity;
    AnimationDrawable animationDrawable;
    String dname;
    HashSet uniqueDevices;

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public LabelBltPrinterHistoryAdapter(Activity activity, List<MyBltDevice> list, Soujianmoshi soujianmoshi) {
        this.activity = activity;
        this.list = list;
        // Read only here; later changes to the stored value appear only after setDname is called.
        dname = App.getInstance().getDataKeeper().get("labelbltprintname","");
        this.soujianmoshi = soujianmoshi;
    }

    @Override
    public void notifyDataSetChanged() {
        // Duplicates are judged by MyBltDevice's equals and hashCode. Copying back from the set
        // leaves the rows in the set's iteration order rather than their earlier order, and
        // because the list is the caller's, the caller sees the same change.
        uniqueDevices = new HashSet<>(list);
        list.clear();
        list.addAll(uniqueDevices);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public List<MyBltDevice> getList() {
        return list;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    OnItemClickListener mOnItemClickListener;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A recycled row view keeps its holder in its tag, so it is inflated and its views are
        // looked up only once.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.view_printer, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A null name shows no name, so a recycled row does not keep the previous device's.
        if (null != list.get(i).getName()) {
            viewHolder.tvName.setText(list.get(i).getName().trim());
        } else {
            viewHolder.tvName.setText("");
        }

        // The saved value is compared with the device address, not its name. The connected
        // printer also offers the printer mode entry (the screen decides by the printer's name).
        if (dname.trim().equals(list.get(i).getAddress())) {
            soujianmoshi.showShoujianmoshi(true);
            viewHolder.btnLj.setText("已连接");
            viewHolder.btnLj.setTextColor(activity.getResources().getColor(R.color.white));
            viewHolder.btnLj.setBackgroundResource(R.color.btn_bluebg);
        } else {
            viewHolder.btnLj.setText("连接");
            viewHolder.btnLj.setTextColor(activity.getResources().getColor(R.color.textcolor));
            viewHolder.btnLj.setBackgroundResource(R.color.gray_x);
        }
        // The tag must be set on every bind because row views are recycled, and the one shared
        // listener reads it to learn which row was tapped.
        viewHolder.btnLj.setTag(i);
        viewHolder.btnLj.setOnClickListener(clickListener);

        return view;
    }

    /**
     * Shared by every row; a tap does nothing until setOnItemClickListener has supplied a
     * listener.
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

    /**
     * ButterKnife fills both fields from the row view when the holder is built.
     */
    static class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.btn_lj)
        Button btnLj;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
    public interface OnItemClickListener {
        void onItemClick(int i);
    }
}
