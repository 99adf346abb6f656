/*
 * Shows attached USB devices in a RecyclerView. Each row names its device by manufacturer name
 * followed by vendor id and product id, and offers a connect button. The saved USB label printer
 * value, read at construction or supplied through setDname, is compared with that same joined
 * string to mark the connected device. The list belongs to the caller, and row positions reach the
 * OnItemClickListener through each button's tag.
 */
package com.renrotro.printphone.adapter;

import android.app.Activity;
import android.hardware.usb.UsbDevice;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrotro.printphone.App;
import com.renrotro.printphone.R;

import java.util.List;

public class LabelUSBPrinterAdapter extends RecyclerView.Adapter<LabelUSBPrinterAdapter.ViewHolder> {
    List<UsbDevice> list;
    Activity activity;
    String dname;

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public LabelUSBPrinterAdapter(Activity activity, List<UsbDevice> list) {
        this.activity = activity;
        this.list = list;
        dname = App.getInstance().getDataKeeper().get("labelusbprintname", "");

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null root the attach flag has no effect, and the layout parameters of the XML
        // root are not applied to the row.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_printer, null, true);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Concatenation turns a null manufacturer name into the text null. Example: name Maker,
        // vendor 1234 and product 5678 show Maker12345678.
        viewHolder.tvName.setText((list.get(i).getManufacturerName() + "").trim() + list.get(i).getVendorId() + list.get(i).getProductId());

        // The device side is built from the untrimmed manufacturer name while the shown text is
        // trimmed, so the saved value must match the untrimmed form.
        if (dname.trim().equals(list.get(i).getManufacturerName() + list.get(i).getVendorId() + list.get(i).getProductId())) {
            viewHolder.btnLj.setText("已连接");
            viewHolder.btnLj.setTextColor(activity.getResources().getColor(R.color.white));
            viewHolder.btnLj.setBackgroundResource(R.color.btn_bluebg);
        } else {
            viewHolder.btnLj.setText("连接");
            viewHolder.btnLj.setTextColor(activity.getResources().getColor(R.color.textcolor));
            viewHolder.btnLj.setBackgroundResource(R.color.gray_x);
        }

        // Set on every bind because holders are reused; the shared listener reads it to report
        // which row was tapped.
        viewHolder.btnLj.setTag(i);
        viewHolder.btnLj.setOnClickListener(clickListener);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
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
     * Serves every row's button and drops the tap when no listener has been set.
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
