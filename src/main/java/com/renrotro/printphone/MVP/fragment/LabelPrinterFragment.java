/*
 * Label-printer settings screen that turns label printing on or off, sets the print direction, and
 * lets the user pick a USB or Bluetooth printer, saving every choice through App's data keeper.
 * onCreateView builds the views once and reuses them. It and setUserVisibleHint redraw the screen
 * from the stored keys and register the broadcast receivers while the page is visible. Bluetooth
 * discovery and the LE scan fill bltlist, skipping addresses already in the saved history. A tap
 * connects through zpSDK for names containing "B3_" and through GpAidlUtil port 2 otherwise, and
 * connectSuccess saves the device to history and sets the device type to 3. A granted USB
 * permission sets the type to 0 and disconnects Bluetooth.
 */
package com.renrotro.printphone.MVP.fragment;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrotro.printphone.App;
import com.renrotro.printphone.MVP.activity.ShoujianmoshiActivity;
import com.renrotro.printphone.R;
import com.renrotro.printphone.UsbPrint.GpAidlUtil;
import com.renrotro.printphone.adapter.LabelBltPrinterHistoryAdapter;
import com.renrotro.printphone.adapter.LabelBltprinterAdapter;
import com.renrotro.printphone.adapter.LabelUSBPrinterAdapter;
import com.renrotro.printphone.adapter.PrintTypeAdapter;
import com.renrotro.printphone.base.BaseFragment;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.base.Soujianmoshi;
import com.renrotro.printphone.bean.MyBltDevice;
import com.renrotro.printphone.bean.ToastBean;
import com.renrotro.printphone.customview.CustomDialog;
import com.renrotro.printphone.customview.NoScrollListView;
import com.renrotro.printphone.customview.SlideSwitch;
import com.renrotro.printphone.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import zpSDK.zpSDK.zpBluetoothPrinter;

/**
 * 标签打印机设置
 */

public class LabelPrinterFragment extends BaseFragment implements Soujianmoshi {
    TextView tvLj;
    SlideSwitch ssvLjkg;
    RecyclerView lvPrinter;
    RadioGroup gr_printfx;
    RadioGroup grLjfs;
    LinearLayout llLjfs;
    TextView tv_ypdsb;
    TextView tv_gysb;
    NoScrollListView lv_yjgblt;
    LinearLayout shoujianmoshi;
    PrintTypeAdapter printTypeAdapter;
    PendingIntent mPermissionIntent;
    /**
     * Layout manager for the USB list; the RecyclerView switches between this one and
     * managernoscroll whenever the connection type changes.
     */
    LinearLayoutManager managermr = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    /**
     * Layout manager used for the Bluetooth result list; horizontal scrolling is turned off.
     */
    LinearLayoutManager managernoscroll = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
        @Override
        public boolean canScrollHorizontally() {
            //禁止水平滑动
            return false;
        }
    };
    UsbDevice usbDevice;
    UsbManager mUsbManager;
    /**
     * Attached USB devices whose first interface is of printer class, rebuilt on each initUSB call
     * and shared with the USB adapter.
     */
    List<UsbDevice> usblist;
    /**
     * Bluetooth printers found in the current search that are not in the history; cleared by
     * initBlt and shrunk when a device bonds or connects.
     */
    List<BluetoothDevice> bltlist;
    /**
     * Printers bonded or connected before, loaded from the JSON under
     * "laber_blt_print_historylist" and written back after each change; their addresses are kept
     * out of bltlist.
     */
    List<MyBltDevice> blthistorylist;
    BluetoothAdapter bluetoothAdapter;
    LabelUSBPrinterAdapter adapter;
    LabelBltprinterAdapter labelBltPrinterAdapter;
    LabelBltPrinterHistoryAdapter labelBltHistoryAdapter;
    private View rootView;
    /**
     * Action of the PendingIntent passed to UsbManager.requestPermission, so the permission result
     * comes back to LabelUsbDeviceReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";//USB动态注册标识
    Gson gson;
    /**
     * Set true once onCreateView has run and false in onDestroyView; setUserVisibleHint touches
     * the views only while it is true, because that hint can arrive before the views exist.
     */
    boolean isoncreate = false;
    /**
     * One dialog reused for every connection success or failure message; showconDialog creates it
     * on first use.
     */
    CustomDialog lldialog;
    /**
     * Every device reported in the current search, from the LE scan or classic discovery; add
     * returning false drops a device already seen.
     */
    Set<BluetoothDevice> bltset;
    /**
     * Tracks whether both receivers are registered, so bindReceiver and unbindReceiver can each be
     * called repeatedly.
     */
    boolean receiversRegistered = false;

    /**
     * Inflates and wires the layout only on the first call and reuses rootView afterwards. If the
     * page is visible, it registers receivers and shows the state stored under
     * "labelprint_switch", where 1 (the default) means off. It also starts a USB or Bluetooth
     * search for the checked connection type.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A reused rootView is detached from its old parent, because a View that still has a
        // parent cannot be added to a new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_labelprinterset, container, false);
            tvLj = (TextView) rootView.findViewById(R.id.tv_lj);
            ssvLjkg = (SlideSwitch) rootView.findViewById(R.id.ssv_ljkg);
            lvPrinter = (RecyclerView) rootView.findViewById(R.id.lv_printer);
            grLjfs = (RadioGroup) rootView.findViewById(R.id.gr_ljfs);
            gr_printfx = (RadioGroup) rootView.findViewById(R.id.gr_printfx);
            llLjfs = (LinearLayout) rootView.findViewById(R.id.ll_ljfs);
            tv_ypdsb = (TextView) rootView.findViewById(R.id.tv_ypdsb);
            tv_gysb = (TextView) rootView.findViewById(R.id.tv_gysb);
            lv_yjgblt = (NoScrollListView) rootView.findViewById(R.id.lv_yjgblt);
            shoujianmoshi = (LinearLayout) rootView.findViewById(R.id.shoujimoshi01);
            shoujianmoshi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAcitvity(ShoujianmoshiActivity.class);
                }
            });
            gson = new Gson();
            usblist = new ArrayList<>();
            bltlist = new ArrayList<>();
            bltset =new HashSet<>();
            labelBltPrinterAdapter = new LabelBltprinterAdapter(getActivity(), bltlist);
            // The stored device type picks the starting radio button: 0 means USB and 3 means
            // Bluetooth. Any other value leaves the list without an adapter.
            if (App.getInstance().getDataKeeper().getInt("labelprint_device_type", 0) == 0) {
                grLjfs.check(R.id.rb_usb);
                lvPrinter.setLayoutManager(managermr);
                lvPrinter.setAdapter(adapter);
            } else if (App.getInstance().getDataKeeper().getInt("labelprint_device_type", 0) == 3) {
                grLjfs.check(R.id.rb_blt);
                lvPrinter.setLayoutManager(managernoscroll);
                labelBltPrinterAdapter.setSearch(true);
                lvPrinter.setAdapter(labelBltPrinterAdapter);
            } else {
                lvPrinter.setAdapter(null);
            }
            // The stored direction (0 or 1) is used as the child index in gr_printfx, so the order
            // of the radio buttons in the layout must match the values written below.
            RadioButton fxButton = (RadioButton) gr_printfx.getChildAt(App.getInstance().getDataKeeper().getInt("labelprintdirection", 0));
            fxButton.setChecked(true);
            gr_printfx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_zhengxiang://正向

                            App.getInstance().getDataKeeper().putInt("labelprintdirection", 0);
                            break;
                        case R.id.rb_fanxiang://反向
                            App.getInstance().getDataKeeper().putInt("labelprintdirection", 1);
                            break;
                    }
                }
            });
            // Changing the connection type swaps the adapter and layout manager and starts a new
            // search for that type at once.
            grLjfs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_blt://蓝牙
                            lvPrinter.setLayoutManager(managernoscroll);
                            labelBltPrinterAdapter.setSearch(true);
                            lvPrinter.setAdapter(labelBltPrinterAdapter);
                            initBlt();
                            break;
                        case R.id.rb_usb://USB
                            lvPrinter.setLayoutManager(managermr);
                            lvPrinter.setAdapter(adapter);
                            initUSB();
                            break;
                    }
                }
            });
            // Gson returns null for an empty string, which happens when no history was ever saved;
            // the check below replaces that null with an empty list.
            blthistorylist = gson.fromJson(App.getInstance().getDataKeeper().get("laber_blt_print_historylist", ""), new TypeToken<List<MyBltDevice>>() {
            }.getType());
            if (blthistorylist == null) {
                blthistorylist = new ArrayList<>();
            }
            // Rebuilds the history without repeats and keeps the first occurrence of each. Which
            // entries count as repeats depends on MyBltDevice.equals.
            List<MyBltDevice> list = new ArrayList<>(blthistorylist);
            blthistorylist.clear();
            for (int i = 0; i < list.size(); i++) {
                if (!blthistorylist.contains(list.get(i))) {
                    blthistorylist.add(list.get(i));
                }
            }

            // The fragment passes itself as the Soujianmoshi callback, so the history adapter can
            // call showShoujianmoshi.
            labelBltHistoryAdapter = new LabelBltPrinterHistoryAdapter(getActivity(), blthistorylist, this);
            lv_yjgblt.setAdapter(labelBltHistoryAdapter);
            adapter = new LabelUSBPrinterAdapter(getActivity(), usblist);
            adapter.setOnItemClickListener(new LabelUSBPrinterAdapter.OnItemClickListener() {
                @Override
                @SuppressLint("NewApi")
                public void onItemClick(int position) {

                    // A USB printer is identified by manufacturer name + vendor id + product id
                    // joined as a string; for example "Acme", 1155 and 22336 give "Acme115522336".
                    // Tapping the selected printer clears the selection; tapping any other
                    // requests permission, and the result arrives in LabelUsbDeviceReceiver.
                    if ((usblist.get(position).getManufacturerName() + usblist.get(position).getVendorId() + usblist.get(position).getProductId()).equals(adapter.getDname())) {
                        App.getInstance().getDataKeeper().put("labelusbprintname", "");
                        adapter.setDname("");
                        adapter.notifyDataSetChanged();
                    } else {
                        mUsbManager.requestPermission(usblist.get(position), mPermissionIntent);
                    }

                }
            });
            labelBltHistoryAdapter.setOnItemClickListener(new LabelBltPrinterHistoryAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    // A history row whose address matches the connected one disconnects; any other
                    // row connects. This uses bluetoothAdapter, which initBlt assigns.
                    if (labelBltHistoryAdapter.getDname().equals(blthistorylist.get(position).getAddress())) {
                        disconnectblt();
                    } else {
                        connectblt(bluetoothAdapter.getRemoteDevice(blthistorylist.get(position).getAddress()));
                    }

                }
            });
            labelBltPrinterAdapter.setOnItemClickListener(new LabelBltprinterAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    // A bonded device connects at once. An unbonded one only starts bonding, and
                    // the ACTION_BOND_STATE_CHANGED branch of LabelBltReceiver then moves it into
                    // the history, where the user taps it to connect.
                    if (labelBltPrinterAdapter.getDname().equals(bltlist.get(position).getAddress())) {
                        disconnectblt();
                    } else if(bltlist.get(position).getBondState()==BluetoothDevice.BOND_BONDED) {
                        connectblt(bluetoothAdapter.getRemoteDevice(bltlist.get(position).getAddress()));
                    }else {
                        bltlist.get(position).createBond();
                    }
                }
            });
        }
        // Runs only when the page is visible; setUserVisibleHint repeats this work when the page
        // becomes visible later.
        if (getUserVisibleHint()) {
            bindReceiver();
            if (App.getInstance().getDataKeeper().get("labelprint_switch", 1L) == 1) {
                ssvLjkg.setState(false);
                lvPrinter.setVisibility(View.GONE);
                llLjfs.setVisibility(View.GONE);
            } else {
                ssvLjkg.setState(true);
                llLjfs.setVisibility(View.GONE);
                lvPrinter.setVisibility(View.VISIBLE);
                if (grLjfs.getCheckedRadioButtonId() == R.id.rb_usb) {
                    lvPrinter.setLayoutManager(managermr);
                    lvPrinter.setAdapter(adapter);
                    initUSB();
                } else if (grLjfs.getCheckedRadioButtonId() == R.id.rb_blt) {
                    lvPrinter.setLayoutManager(managernoscroll);
                    labelBltPrinterAdapter.setSearch(true);
                    lvPrinter.setAdapter(labelBltPrinterAdapter);
                    initBlt();
                } else {
                    lvPrinter.setVisibility(View.GONE);
                    lvPrinter.setAdapter(null);
                    App.getInstance().getDataKeeper().putInt("labelprint_device_type", 2);
                    App.getInstance().getDataKeeper().put("labelusbprintname", "");
                    adapter.setDname("");
                    adapter.notifyDataSetChanged();
                    disconnectblt();
                }
            }
        }
        // Opening the switch stores 0 and starts a search for the checked type; closing it stores
        // 1 and hides the whole printer section.
        ssvLjkg.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                App.getInstance().getDataKeeper().put("labelprint_switch", 0L);
                llLjfs.setVisibility(View.GONE);
                lvPrinter.setVisibility(View.VISIBLE);
                lv_yjgblt.setVisibility(View.GONE);
                tv_ypdsb.setVisibility(View.VISIBLE);
                tv_gysb.setVisibility(View.VISIBLE);
                if (grLjfs.getCheckedRadioButtonId() == R.id.rb_usb) {
                    lvPrinter.setLayoutManager(managermr);
                    lvPrinter.setAdapter(adapter);
                    lv_yjgblt.setVisibility(View.GONE);
                    initUSB();
                } else if (grLjfs.getCheckedRadioButtonId() == R.id.rb_blt) {
                    lvPrinter.setLayoutManager(managernoscroll);
                    labelBltPrinterAdapter.setSearch(true);
                    lvPrinter.setAdapter(labelBltPrinterAdapter);
                    // The history list is shown only in Bluetooth mode; the USB branch keeps it
                    // hidden.
                    lv_yjgblt.setVisibility(View.VISIBLE);
                    initBlt();
                }

            }

            @Override
            public void close() {
                App.getInstance().getDataKeeper().put("labelprint_switch", 1L);
                llLjfs.setVisibility(View.GONE);
                lvPrinter.setVisibility(View.GONE);
                lv_yjgblt.setVisibility(View.GONE);
                tv_ypdsb.setVisibility(View.GONE);
                tv_gysb.setVisibility(View.GONE);

            }
        });

        if (gson == null) {
            gson = new Gson();
        }
        // From here on, setUserVisibleHint is allowed to update the views.
        isoncreate = true;
        // Bluetooth is the default unless USB was saved as the connection type.
        if (App.getInstance().getDataKeeper().getInt("labelprint_device_type", 3) != 0) {
            grLjfs.check(R.id.rb_blt);
        }
        return rootView;
    }

    /**
     * Redraws the switch and list each time the page becomes visible after onCreateView, then
     * registers the receivers; hiding the page unregisters them. Unlike onCreateView, this path
     * makes llLjfs visible when the switch is on.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isoncreate) {
            if (App.getInstance().getDataKeeper().get("labelprint_switch", 1L) == 1) {
                ssvLjkg.setState(false);
                lvPrinter.setVisibility(View.GONE);
                llLjfs.setVisibility(View.GONE);
            } else {
                ssvLjkg.setState(true);
                llLjfs.setVisibility(View.VISIBLE);
                lvPrinter.setVisibility(View.VISIBLE);
                if (grLjfs.getCheckedRadioButtonId() == R.id.rb_usb) {
                    lvPrinter.setLayoutManager(managermr);
                    lvPrinter.setAdapter(adapter);
                    initUSB();
                } else if (grLjfs.getCheckedRadioButtonId() == R.id.rb_blt) {
                    lvPrinter.setLayoutManager(managernoscroll);
                    labelBltPrinterAdapter.setSearch(true);
                    lvPrinter.setAdapter(labelBltPrinterAdapter);
                    initBlt();
                } else {
                    lvPrinter.setVisibility(View.GONE);
                    lvPrinter.setAdapter(null);
                    App.getInstance().getDataKeeper().putInt("labelprint_device_type", 2);
                    App.getInstance().getDataKeeper().put("labelusbprintname", "");
                    adapter.setDname("");
                    adapter.notifyDataSetChanged();
                    disconnectblt();
                }
            }
            bindReceiver();
        }
        if (!isVisibleToUser) {
            unbindReceiver();
        }
    }

    private void bindReceiver() {
        // receiversRegistered keeps each receiver registered at most once. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, which is why unbindReceiver checks the field
        // and catches.
        if (receiversRegistered) {
            return;
        }
        receiversRegistered = true;
        // One receiver gets both the USB permission result and device-detach events; the second
        // one below gets Bluetooth discovery and bond events.
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        getActivity().registerReceiver(LabelUsbDeviceReceiver, filter);

        IntentFilter bltFilter = new IntentFilter();
        bltFilter.addAction(BluetoothDevice.ACTION_FOUND);
        bltFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bltFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getActivity().registerReceiver(LabelBltReceiver, bltFilter);
    }

    /**
     * Unregisters both receivers only if bindReceiver registered them; any exception while
     * unregistering is ignored.
     */
    private void unbindReceiver() {
        if (!receiversRegistered) {
            return;
        }
        receiversRegistered = false;
        try {
            getActivity().unregisterReceiver(LabelUsbDeviceReceiver);
            getActivity().unregisterReceiver(LabelBltReceiver);
        } catch (Exception e) {

        }
    }

    //打印机搜索(蓝牙)
    private void initBlt() {
        tv_ypdsb.setVisibility(View.VISIBLE);
        tv_gysb.setVisibility(View.VISIBLE);
        lv_yjgblt.setVisibility(View.VISIBLE);
        bltlist.clear();
        bltset.clear();
        labelBltPrinterAdapter.setSearch(true);
        labelBltPrinterAdapter.notifyDataSetChanged();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled() && !bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            }
            bluetoothAdapter.startDiscovery();
            bluetoothAdapter.startLeScan(scanCallback);
        } else {
            showToast("当前机器不支持蓝牙");
        }

    }

    /**
     * Stops both scans and unregisters the receivers. isoncreate is cleared so a later visibility
     * change does not touch views until onCreateView runs again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isoncreate = false;
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter.stopLeScan(scanCallback);
            labelBltPrinterAdapter.setSearch(false);
        }
        unbindReceiver();
    }

    /**
     * Clears the saved Bluetooth address and the highlight in both lists. The saved device name
     * then decides which driver closes: names with "B3_" use the zpSDK printer object, and all
     * others close GpAidlUtil port 2.
     */
    private void disconnectblt() {
        App.getInstance().getDataKeeper().put("labelbltprintname", "");
        labelBltPrinterAdapter.setDname("");
        labelBltPrinterAdapter.notifyDataSetChanged();
        labelBltHistoryAdapter.setDname("");
        labelBltHistoryAdapter.notifyDataSetChanged();
        if (App.getInstance().getDataKeeper().get("labelbltdevicename", "").contains("B3_")) {
            App.getInstance().getZpAPI().close();
        } else {
            GpAidlUtil.getInstance().closePort(2);
        }
    }

    /**
     * Stops discovery and the LE scan before connecting, following the Android guidance to cancel
     * discovery before opening a connection. The driver is chosen by device name, with "B3_"
     * selecting zpSDK. Either path ends in connectSuccess or a failure dialog.
     */
    private void connectblt(final BluetoothDevice device) {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter.stopLeScan(scanCallback);
            labelBltPrinterAdapter.setSearch(false);
        }
        showLoadingDialogNotCancel();
        if (device.getName().contains("B3_")) {
            zpBluetoothPrinter zpApi = App.getInstance().getZpAPI();
            // A zpSDK printer whose state is not 1 is closed before the new address is opened.
            if (zpApi.getPrintersState() != 1) {
                zpApi.close();
            }
            if (zpApi.openPrinterSync(device.getAddress())) {
                EventBus.getDefault().post(new ToastBean("蓝牙连接成功"));
                connectSuccess(device);
            } else {
                EventBus.getDefault().post(new ToastBean("蓝牙连接失败"));
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                        showconDialog(false);
                    }
                });
            }
        } else {
            // A port whose status is not 0 is closed first. lunxun then waits, off the UI thread,
            // until the status settles; the new connection is opened only at 0, and a port still
            // connected (3) could not be freed, so the connection fails.
            if (GpAidlUtil.getInstance().getPrinterConnectStatus(2) != 0) {
                GpAidlUtil.getInstance().closePort(2);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!lunxun()) {
                            connectGP(device);
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeLoadingDialog();
                                    showconDialog(false);
                                }
                            });
                        }
                    }
                }).start();
            } else {
                connectGP(device);
            }
        }
    }

    /**
     * Asks GpAidlUtil to open port 2 to the device address. Then it waits on a new thread, because
     * lunxun blocks until the status settles. The dialog and view updates go back to the UI
     * thread.
     */
    public void connectGP(final BluetoothDevice device) {
        // 端口类型 4 为蓝牙
        GpAidlUtil.getInstance().openPort(2, 4, device.getAddress(), 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (lunxun()) {
                    EventBus.getDefault().post("蓝牙连接成功");
                    connectSuccess(device);
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingDialog();
                            showconDialog(false);
                        }
                    });
                    EventBus.getDefault().post("蓝牙连接失败");
                }
            }
        }).start();
    }

    // 轮询连接状态：3 已连接，0 未连接，其余继续等待
    private boolean lunxun() {
        // Both callers run this on a background thread.
        return GpAidlUtil.getInstance().waitForConnectStatus(2);
    }

    /*
    设备连接成功
     */
    private void connectSuccess(final BluetoothDevice device) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyBltDevice myBltDevice = new MyBltDevice();
                myBltDevice.setAddress(device.getAddress());
                myBltDevice.setName(device.getName());
                List<MyBltDevice> historyList = gson.fromJson(App.getInstance().getDataKeeper().get("laber_blt_print_historylist", ""), new TypeToken<List<MyBltDevice>>() {
                }.getType());
                if (historyList == null) {
                    historyList = new ArrayList<>();
                }
                boolean isHistory = false;
                for (int i = 0; i < historyList.size(); i++) {
                    if (historyList.get(i).getAddress().trim().equals(myBltDevice.getAddress().trim())) {
                        isHistory = true;
                        break;
                    }
                }
                if (!isHistory) {
                    blthistorylist.add(myBltDevice);
                }
                App.getInstance().getDataKeeper().put("laber_blt_print_historylist", gson.toJson(blthistorylist));
                labelBltHistoryAdapter.setDname(device.getAddress());
                labelBltHistoryAdapter.notifyDataSetChanged();
                App.getInstance().getDataKeeper().put("labelbltprintname", device.getAddress());
                App.getInstance().getDataKeeper().put("labelbltdevicename", device.getName());
                for (int i = 0; i < bltlist.size(); i++) {
                    if (bltlist.get(i).getAddress().equals(device.getAddress())) {
                        bltlist.remove(i);
                        labelBltPrinterAdapter.setDname("");
                        labelBltPrinterAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                App.getInstance().getDataKeeper().putInt("labelprint_device_type", 3);
                App.getInstance().getDataKeeper().put("labelusbprintname", "");
                adapter.setDname("");
                adapter.notifyDataSetChanged();
                showconDialog(true);
                closeLoadingDialog();
            }
        });
    }

    /**
     * 打印机USB搜索
     */
    @SuppressLint("NewApi")
    private void initUSB() {
        tv_ypdsb.setVisibility(View.GONE);
        tv_gysb.setVisibility(View.GONE);
        lv_yjgblt.setVisibility(View.GONE);
        if (null == mUsbManager) {
            mUsbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        }
        if (null == mPermissionIntent) {
            mPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(ACTION_USB_PERMISSION), 0);
        }
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        usblist.clear();
        for (UsbDevice usbDevice : deviceList.values()) {

            if (usbDevice.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                loge("------------------------------------");
                loge(usbDevice.getManufacturerName());
                usblist.add(usbDevice);
            }
        }
        lvPrinter.getAdapter().notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the success or failure image in the shared dialog, rebuilding its content on each
     * call. Sizes come from dimension resources passed through Util.dip2px. Any key press
     * dismisses the dialog.
     */
    public void showconDialog(boolean issuccess) {//自定义提示框
        if (lldialog == null) {
            lldialog = new CustomDialog(getActivity(), R.style.Translucent_NoTitle);
            lldialog.setCancelable(true);
            lldialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    lldialog.dismiss();
                    return false;
                }
            });
        }
        if (lldialog.isShowing()) {
            lldialog.dismiss();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);
        ImageView anim = (ImageView) view.findViewById(R.id.img_dialog_loadanim);
        anim.setBackgroundResource(R.drawable.dialog_bg);
        anim.getLayoutParams().width = Util.dip2px(getActivity(), getActivity().getResources().getDimension(R.dimen.y237));
        anim.getLayoutParams().height = Util.dip2px(getActivity(), getActivity().getResources().getDimension(R.dimen.y237));
        anim.setPadding(
                Util.dip2px(getActivity(), getActivity().getResources().getDimension(R.dimen.y10)),
                Util.dip2px(getActivity(), getActivity().getResources().getDimension(R.dimen.y10)),
                Util.dip2px(getActivity(), getActivity().getResources().getDimension(R.dimen.y10)),
                Util.dip2px(getActivity(), getActivity().getResources().getDimension(R.dimen.y10)));
        if (issuccess) {
            anim.setImageResource(R.drawable.connection_success);
        } else {
            anim.setImageResource(R.drawable.connection_failed);
        }
        lldialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lldialog.create();
        }
        // Nothing is shown if the activity or the inherited isFinishing flag says the screen is
        // closing, or if the dialog is already showing.
        if (getActivity().isFinishing() || isFinishing || lldialog.isShowing()) {
            return;
        } else {
            lldialog.show();
        }
    }

    @Override
    public void showShoujianmoshi(Boolean show) {
        // The phone-mode entry is shown only when show is true and the saved Bluetooth device
        // name contains "Printer".
        if (show && App.getInstance().getDataKeeper().get("labelbltdevicename", "").contains("Printer")) {
            shoujianmoshi.setVisibility(View.VISIBLE);
        } else {
            shoujianmoshi.setVisibility(View.GONE);
        }
    }

    /**
     * LE scan results pass several filters. The device class must be 1664, the same value both
     * receivers check. Devices that are bonding are skipped. A device already in bltset is
     * dropped, so classic and LE results are not doubled. A device already in the history is not
     * added to bltlist.
     */
    BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            if (bluetoothDevice.getBluetoothClass().getDeviceClass() != 1664) {//只找打印机
                return;
            }
            if (blthistorylist == null || labelBltPrinterAdapter == null || bltlist == null) {
                return;
            }
            // Only BOND_NONE and BOND_BONDED pass, so a device in the middle of bonding is not
            // listed.
            if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_NONE && bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                return;
            }
            if(!bltset.add(bluetoothDevice)){
                return;
            }
            if (blthistorylist.size() > 0) {
                boolean ishistory = false;
                for (int j = 0; j < blthistorylist.size(); j++) {
                    if (blthistorylist.get(j).getAddress().equals(bluetoothDevice.getAddress())) {
                        ishistory = true;
                        break;
                    }
                }
                if (!ishistory) {
                    bltlist.add(bluetoothDevice);
                    labelBltPrinterAdapter.notifyDataSetChanged();
                }
            } else {
                bltlist.add(bluetoothDevice);
                labelBltPrinterAdapter.notifyDataSetChanged();
            }

        }
    };
    /**
     * Handles three Bluetooth broadcasts. When discovery finishes, the searching state ends and
     * the LE scan stops. A device that becomes bonded is added to history. A device found by
     * classic discovery is listed with the same class, repeat and history checks as scanCallback.
     */
    BroadcastReceiver LabelBltReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                labelBltPrinterAdapter.setSearch(false);
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.stopLeScan(scanCallback);
                }
                labelBltPrinterAdapter.notifyDataSetChanged();
            }
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice scannedDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only a class-1664 device that has finished bonding is recorded; the saved
                // history is rewritten and the device leaves the search list.
                if (scannedDevice != null && scannedDevice.getBluetoothClass().getDeviceClass() == 1664 && scannedDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                    MyBltDevice myBltDevice = new MyBltDevice();
                    myBltDevice.setAddress(scannedDevice.getAddress());
                    myBltDevice.setName(scannedDevice.getName());
                    boolean isHistory = false;
                    for (int i = 0; i < blthistorylist.size(); i++) {
                        if (blthistorylist.contains(myBltDevice)) {
                            isHistory = true;
                            break;
                        }
                    }
                    if (!isHistory) {
                        blthistorylist.add(myBltDevice);
                    }
                    App.getInstance().getDataKeeper().put("laber_blt_print_historylist", gson.toJson(blthistorylist));
                    labelBltHistoryAdapter.notifyDataSetChanged();
                    for (int i = 0; i < bltlist.size(); i++) {
                        if (bltlist.get(i).getAddress().equals(myBltDevice.getAddress())) {
                            bltlist.remove(i);
                            labelBltPrinterAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice scannedDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (scannedDevice != null && scannedDevice.getBluetoothClass().getDeviceClass() == 1664) {
                    if (!bltset.add(scannedDevice)) {
                        return;
                    }
                    if (blthistorylist.size() > 0) {
                        boolean ishistory = false;
                        for (int i = 0; i < blthistorylist.size(); i++) {
                            if (blthistorylist.get(i).getAddress().equals(scannedDevice.getAddress())) {
                                ishistory = true;
                                break;
                            }
                        }
                        if (!ishistory) {
                            bltlist.add(scannedDevice);
                            labelBltPrinterAdapter.notifyDataSetChanged();
                        }
                    } else {
                        bltlist.add(scannedDevice);
                        labelBltPrinterAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    };
    /**
     * Handles the USB permission result and device detachment. A granted permission stores the
     * device key, marks the type as 0 and disconnects Bluetooth, so USB becomes the only active
     * label printer. A denial shows a toast and the failure dialog.
     */
    private final BroadcastReceiver LabelUsbDeviceReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("NewApi")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // The lock is the receiver object itself, so only calls to this receiver's
                // onReceive are serialized.
                synchronized (this) {
                    usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        loge("绑定usb");
                        App.getInstance().getDataKeeper().put("labelusbprintname", usbDevice.getManufacturerName() + usbDevice.getVendorId() + usbDevice.getProductId());
                        adapter.setDname(usbDevice.getManufacturerName() + usbDevice.getVendorId() + usbDevice.getProductId());
                        adapter.notifyDataSetChanged();
                        App.getInstance().getDataKeeper().putInt("labelprint_device_type", 0);
                        disconnectblt();
                        showconDialog(true);
                    } else {
                        loge("设备拒绝许可 " + usbDevice);
                        Toast.makeText(context, "设备拒绝许可 ", Toast.LENGTH_SHORT).show();
                        showconDialog(false);
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // The detach toast appears only after a permission result has set usbDevice. The
                // detached device is not compared with usbDevice.
                if (usbDevice != null) {
                    Toast.makeText(context, "连接关闭", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * The fragment has no presenter and returns null.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
