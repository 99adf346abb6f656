/*
 * Lets the user pick how the label printer is reached, over USB or Bluetooth, and how many copies
 * to print, and keeps each choice in the App data keeper. init wires the views and listeners and
 * restores the saved switch state and connection type. onResume repeats that restore and registers
 * again the two broadcast receivers that onPause and onDestroy unregister. A Bluetooth search runs
 * classic discovery and an LE scan together, and both fill one set and one list through
 * scanCallback and LabelBltReceiver. Tapping a device calls connectblt, which picks one of three
 * printer drivers from the device name and ends in connectSuccess, which records history and type
 * 3. A tapped USB device first needs permission, and LabelUsbDeviceReceiver records the result as
 * type 0 after dropping Bluetooth.
 */
package com.renrotro.printphone.MVP.activity;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrotro.printphone.App;
import com.renrotro.printphone.R;
import com.renrotro.printphone.UsbPrint.GpAidlUtil;
import com.renrotro.printphone.adapter.LabelBltPrinterHistoryAdapter;
import com.renrotro.printphone.adapter.LabelBltprinterAdapter;
import com.renrotro.printphone.adapter.LabelUSBPrinterAdapter;
import com.renrotro.printphone.adapter.PrintTypeAdapter;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.base.Soujianmoshi;
import com.renrotro.printphone.bean.MyBltDevice;
import com.renrotro.printphone.customview.CustomDialog;
import com.renrotro.printphone.customview.NoScrollListView;
import com.renrotro.printphone.customview.SlideSwitch;
import com.renrotro.printphone.util.SharedPreferencesUtil;
import com.renrotro.printphone.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.posprinter.posprinterface.UiExecute;
import net.posprinter.utils.DataForSendToPrinterPos80;

import org.greenrobot.eventbus.EventBus;

import zpSDK.zpSDK.zpBluetoothPrinter;

/**
 * Also implements Soujianmoshi, whose showShoujianmoshi callback shows or hides the shoujianmoshi
 * row. The connection type is stored under labelprint_device_type: 0 for USB, 3 for Bluetooth, and
 * 2 when neither radio button is checked. labelprint_switch holds 0 while the switch is open and 1
 * while it is closed.
 */
public class BluetoothActivity extends BaseActivity implements Soujianmoshi {
    TextView tvLj;
    SlideSwitch ssvLjkg;
    RecyclerView lvPrinter;
    RadioGroup grLjfs;
    LinearLayout llLjfs;
    TextView tv_ypdsb;
    TextView tv_gysb;
    NoScrollListView lv_yjgblt;
    ProgressBar progressBar;
    LinearLayout ll_showsearch;
    LinearLayout sarechbtn;
    LinearLayout shoujianmoshi;
    EditText fenshu;
    /**
     * Built once in initUSB. The result of a USB permission request comes back as an
     * ACTION_USB_PERMISSION broadcast to LabelUsbDeviceReceiver.
     */
    PendingIntent mPermissionIntent;
    /**
     * The device from the latest permission broadcast, whether permission was granted or refused.
     */
    UsbDevice usbDevice;
    UsbManager mUsbManager;
    //连接结果弹窗
    CustomDialog lldialog;
    private View rootView;
    private static  final String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";
    /**
     * Vertical layout used whenever the USB printer adapter is attached to lvPrinter.
     */
    LinearLayoutManager managermr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    /**
     * Vertical layout used for the Bluetooth search list, with horizontal scrolling turned off.
     */
    LinearLayoutManager managernoscroll = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    };
    /**
     * Handed to the USB adapter at construction. initUSB clears and refills it in place and never
     * reassigns it.
     */
    List<UsbDevice> usblist;
    /**
     * Devices found in the current search that are not yet in history. bltset holds every device
     * the search has seen, listed or not, so each device is judged only once per search.
     */
    List<BluetoothDevice> bltlist;
    LabelUSBPrinterAdapter adapter;
    BluetoothAdapter bluetoothAdapter;
    LabelBltPrinterHistoryAdapter labelBltHistoryAdapter;
    /**
     * Paired printers, saved as JSON under laber_blt_print_historylist. It is reassigned only in
     * init; everything else adds to it in place.
     */
    List<MyBltDevice> blthistorylist;
    LabelBltprinterAdapter labelBltPrinterAdapter;
    Set<BluetoothDevice> bltset;
    PrintTypeAdapter printTypeAdapter;
    Gson gson;
    /**
     * Set true at the end of init and false in onDestroy. onResume restores the screen state only
     * while it is true.
     */
    boolean isoncreate=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        // The copy count is kept as a string under fenshu and defaults to 1.
        fenshu= (EditText) findViewById(R.id.fenshu);
        fenshu.setText(SharedPreferencesUtil.getString(this, "fenshu", "1"));
        fenshu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A typed 0 is replaced by 1. The setText call runs this method again with "1",
                // which takes the else branch and stores "1" a second time. Any other text is
                // stored as typed, including an empty field.
                if ("0".equals(editable.toString())) {
                    Toast.makeText(BluetoothActivity.this, "打印份数不能为0", Toast.LENGTH_SHORT).show();
                    fenshu.setText("1");
                    SharedPreferencesUtil.putString(BluetoothActivity.this, "fenshu", "1");
                } else {
                    SharedPreferencesUtil.putString(BluetoothActivity.this, "fenshu", editable.toString());
                }
            }
        });

        init();
    }

    /**
     * Builds the screen in a fixed order: views, then lists and adapters, the saved connection
     * type, listeners, history and receivers, and last the saved switch state. Because the
     * receivers are registered before the switch state can start a search or a USB listing, their
     * broadcasts already reach this activity.
     */
    private void init() {
        tvLj = findViewById(R.id.tv_lj);
        ssvLjkg = findViewById(R.id.ssv_ljkg);
        ssvLjkg.setState(false);
        lvPrinter = findViewById(R.id.lv_printer);

        grLjfs = findViewById(R.id.gr_ljfs);
        llLjfs = findViewById(R.id.ll_ljfs);
        tv_ypdsb = findViewById(R.id.tv_ypdsb);
        tv_gysb = findViewById(R.id.tv_gysb);
        lv_yjgblt = findViewById(R.id.lv_yjgblt);
        progressBar = findViewById(R.id.img_showsearch);
        ll_showsearch = findViewById(R.id.ll_showsearch);
        sarechbtn = findViewById(R.id.sarechbtn);
        shoujianmoshi = findViewById(R.id.shoujimoshi01);
        // The shoujianmoshi row opens ShoujianmoshiActivity. Whether the row is visible is decided
        // in showShoujianmoshi.
        shoujianmoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ShoujianmoshiActivity.class);
            }
        });
        gson = new Gson();
        usblist = new ArrayList<>();
        bltlist = new ArrayList<>();
        bltset = new HashSet<>();
        // Created before the saved-type check below, because that check may attach it to the list.
        labelBltPrinterAdapter = new LabelBltprinterAdapter(this, bltlist);
        // Restores the radio choice from the saved type: 0 selects USB and 3 selects Bluetooth.
        // Any other value leaves the list with no adapter. The group's listener is attached only
        // further down, so checking a button here starts no scan.
        if (App.getInstance().getDataKeeper().getInt("labelprint_device_type", 0) == 0) {
            grLjfs.check(R.id.rb_usb);
            lvPrinter.setLayoutManager(managermr);
            lvPrinter.setAdapter(adapter);
        } else if (App.getInstance().getDataKeeper().getInt("labelprint_device_type", 0) == 3) {
            grLjfs.check(R.id.rb_blt);
            lvPrinter.setLayoutManager(managernoscroll);
            ll_showsearch.setVisibility(View.GONE);
            lvPrinter.setAdapter(labelBltPrinterAdapter);
        } else {
            lvPrinter.setAdapter(null);
        }
        // The search button stores the switch as open and starts a Bluetooth search, whichever
        // radio button is checked.
        sarechbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().getDataKeeper().put("labelprint_switch", 0L);
                llLjfs.setVisibility(View.GONE);
                lvPrinter.setVisibility(View.VISIBLE);
                lv_yjgblt.setVisibility(View.VISIBLE);
                tv_ypdsb.setVisibility(View.VISIBLE);
                tv_gysb.setVisibility(View.VISIBLE);
                lvPrinter.setLayoutManager(managernoscroll);
                ll_showsearch.setVisibility(View.VISIBLE);
                Log.d("lyll", "222");
                lvPrinter.setAdapter(labelBltPrinterAdapter);
                lv_yjgblt.setVisibility(View.VISIBLE);
                initBlt();
            }
        });
        // Choosing Bluetooth only swaps in the Bluetooth adapter and starts no search. Choosing
        // USB also lists the attached USB printers again.
        grLjfs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rb_blt:
                        lvPrinter.setLayoutManager(managernoscroll);
                        lvPrinter.setAdapter(labelBltPrinterAdapter);
                        break;
                    case R.id.rb_usb:
                        lvPrinter.setLayoutManager(managermr);
                        lvPrinter.setAdapter(adapter);
                        initUSB();
                        break;

                }

            }
        });
        // Loads the saved history. A missing key gives the empty string, Gson returns null for it,
        // and null is then replaced by an empty list.
        blthistorylist = gson.fromJson(App.getInstance().getDataKeeper().get("laber_blt_print_historylist", ""), new TypeToken<List<MyBltDevice>>() {

        }.getType());
        if (blthistorylist == null) {
            blthistorylist = new ArrayList<>();
        }
        // 去除重复的历史设备
        List<MyBltDevice> list = new ArrayList<>(blthistorylist);
        // Rebuilds the list in place and keeps the first of each duplicate. Duplicates are judged
        // by List.contains, so by MyBltDevice equality. For example, A, B, A becomes A, B.
        blthistorylist.clear();
        for (int i = 0; i < list.size(); i++) {
            if (!blthistorylist.contains(list.get(i))) {
                blthistorylist.add(list.get(i));
            }
        }
        labelBltHistoryAdapter = new LabelBltPrinterHistoryAdapter(this, blthistorylist, this);
        lv_yjgblt.setAdapter(labelBltHistoryAdapter);
        adapter = new LabelUSBPrinterAdapter(this, usblist);
        adapter.setOnItemClickListener(new LabelUSBPrinterAdapter.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(int position) {

                // A USB device is identified by its manufacturer name, vendor id and product id
                // joined with no separator. For example, a name X with ids 1155 and 22336 gives
                // X115522336. Tapping the device that matches the adapter's current name clears
                // the stored USB printer. Any other tap asks for permission, and the outcome
                // arrives in LabelUsbDeviceReceiver.
                if ((usblist.get(position).getManufacturerName() + "" +
                        usblist.get(position).getVendorId() + "" +
                        usblist.get(position).getProductId()).equals(adapter.getDname())) {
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
                if (labelBltHistoryAdapter.getDname().equals(blthistorylist.get(position).getAddress())) {//如果已连接的设备被点击则是断开
                    disconnectblt();
                } else {

                    // bluetoothAdapter is set only by a search, and the history shows before any.
                    connectblt(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(blthistorylist.get(position).getAddress()));
                }
            }


        });
        labelBltPrinterAdapter.setOnItemClickListener(new LabelBltprinterAdapter.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(int position) {
                // Tapping the connected device disconnects it. A paired device is connected at
                // once. An unpaired one only starts pairing; when the bond completes,
                // LabelBltReceiver moves it into history but does not connect it.
                if (labelBltPrinterAdapter.getDname().equals(bltlist.get(position).getAddress())) {
                    disconnectblt();
                } else {

                    if (bltlist.get(position).getBondState() == BluetoothDevice.BOND_BONDED) {
                        connectblt(bluetoothAdapter.getRemoteDevice(bltlist.get(position).getAddress()));
                    } else {
                        bltlist.get(position).createBond();

                    }
                }

            }
        });

        // Registered before the saved switch state below can start a search.
        bindReceiver();

        // With the switch closed, which is also the default when nothing is stored, no search or
        // USB listing starts here. With it open, the checked radio button decides between listing
        // USB printers and starting a Bluetooth search.
        if (App.getInstance().getDataKeeper().get("labelprint_switch", 1L)
                == 1L) {
            ssvLjkg.setState(false);
            lvPrinter.setVisibility(View.VISIBLE);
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
                ll_showsearch.setVisibility(View.VISIBLE);
                lvPrinter.setAdapter(labelBltPrinterAdapter);

                initBlt();
            } else {
                // With neither button checked, type 2 is recorded and both the USB choice and any
                // Bluetooth connection are dropped.
                lvPrinter.setVisibility(View.VISIBLE);
                lvPrinter.setAdapter(null);
                App.getInstance().getDataKeeper().putInt("labelprint_device_type", 2);
                App.getInstance().getDataKeeper().put("labelusbprintname", "");
                adapter.setDname("");
                adapter.notifyDataSetChanged();
                disconnectblt();

            }

        }
        // Opening stores 0 and rebuilds the list for the checked button. Closing stores 1 and
        // hides only the printer list; the history stays visible.
        ssvLjkg.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                App.getInstance().getDataKeeper().put("labelprint_switch", 0L);
                llLjfs.setVisibility(View.GONE);
                lvPrinter.setVisibility(View.VISIBLE);
                lv_yjgblt.setVisibility(View.VISIBLE);
                tv_ypdsb.setVisibility(View.VISIBLE);
                tv_gysb.setVisibility(View.VISIBLE);
                if (grLjfs.getCheckedRadioButtonId() == R.id.rb_usb) {
                    lvPrinter.setLayoutManager(managermr);
                    lvPrinter.setAdapter(adapter);
                    lv_yjgblt.setVisibility(View.VISIBLE);
                    initUSB();
                } else if (grLjfs.getCheckedRadioButtonId() == R.id.rb_blt) {
                    lvPrinter.setLayoutManager(managernoscroll);
                    ll_showsearch.setVisibility(View.VISIBLE);
                    lvPrinter.setAdapter(labelBltPrinterAdapter);

                    lv_yjgblt.setVisibility(View.VISIBLE);
                    initBlt();
                }

            }

            @Override
            public void close() {
                App.getInstance().getDataKeeper().put("labelprint_switch", 1L);

                llLjfs.setVisibility(View.GONE);
                lvPrinter.setVisibility(View.GONE);

                lv_yjgblt.setVisibility(View.VISIBLE);
                tv_ypdsb.setVisibility(View.VISIBLE);
                tv_gysb.setVisibility(View.VISIBLE);
            }
        });
        if (gson == null) {
            gson = new Gson();
        }
        isoncreate=true;
        // Bluetooth is the default unless USB was saved as the connection type. This check runs
        // after the listener is attached, so it swaps in the Bluetooth adapter. Discovery is not
        // started by this.
        if (App.getInstance().getDataKeeper().getInt("labelprint_device_type", 3) != 0) {
            grLjfs.check(R.id.rb_blt);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // isoncreate is set at the end of init, so this block also runs on the first resume right
        // after onCreate and starts another search. bindReceiver's receiversRegistered check turns
        // the repeated registration into a no-op.
        if (isoncreate) {
            // Unlike the same check in init, a closed switch hides the printer list here.
            if (App.getInstance().getDataKeeper().get("labelprint_switch", 1L)
                    == 1L) {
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
                    ll_showsearch.setVisibility(View.VISIBLE);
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
            // Registers again the receivers that onPause removed.
            bindReceiver();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Receivers are unregistered on every pause and come back in onResume.
        unbindReceiver();
    }

    /**
     * Prevents registering the receivers twice and unregistering receivers that are not
     * registered.
     */
    boolean receiversRegistered = false;

    /**
     * One receiver handles USB permission results and detaches. The other handles found devices,
     * bond changes, the end of discovery and adapter state changes.
     */
    private void bindReceiver() {
        if (receiversRegistered) return;
        receiversRegistered = true;
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(LabelUsbDeviceReceiver, filter);
        IntentFilter bltFilter = new IntentFilter();
        bltFilter.addAction(BluetoothDevice.ACTION_FOUND);
        bltFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bltFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        bltFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(LabelBltReceiver, bltFilter);


    }

    private void unbindReceiver() {
        if (!receiversRegistered) return;
        receiversRegistered = false;
        // Both receivers are unregistered together. Any exception is swallowed, and the flag is
        // already false, so a later bindReceiver registers them again.
        try {
            unregisterReceiver(LabelUsbDeviceReceiver);
            unregisterReceiver(LabelBltReceiver);

        } catch (Exception e) {

        }
    }


    /**
     * Starts a fresh Bluetooth search. The search list and bltset are emptied, so devices seen
     * earlier can be listed again. The progress row shows while the search runs, and
     * LabelBltReceiver also checks that row before starting a search when the adapter turns on.
     */
    private void initBlt() {
        tv_ypdsb.setVisibility(View.VISIBLE);
        tv_gysb.setVisibility(View.VISIBLE);
        lv_yjgblt.setVisibility(View.VISIBLE);
        bltlist.clear();
        bltset.clear();
        ll_showsearch.setVisibility(View.VISIBLE);
        labelBltPrinterAdapter.notifyDataSetChanged();
        // The field set here is read by connectblt, onDestroy and LabelBltReceiver to stop
        // scanning.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                // enable() is asynchronous: LabelBltReceiver starts the search once the adapter
                // is on. If it cannot be turned on, no search runs.
                if (!bluetoothAdapter.enable()) {
                    ll_showsearch.setVisibility(View.GONE);
                }
                return;
            }
            // Classic discovery and an LE scan run together. The LE scan is stopped when discovery
            // finishes, when a connection starts, or in onDestroy.
            bluetoothAdapter.startDiscovery();
            bluetoothAdapter.startLeScan(scanCallback);
        } else {
            Log.d("lyll", "当前机器不支持蓝牙");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that no later onResume restores state. Both scans are then stopped and the
        // receivers unregistered.
        isoncreate=false;
        if (bluetoothAdapter != null)
        {
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter.stopLeScan(scanCallback);
            ll_showsearch.setVisibility(View.GONE);
        }
        unbindReceiver();

    }


    /**
     * Handles each LE scan result. A device is considered only if its class code is 1664 and it is
     * paired or unpaired, not in the middle of pairing. bltset.add returns false for a device
     * either scan has already seen, so a device is listed at most once per search. A device whose
     * address is already in history goes into bltset but is not listed. For example, if history
     * holds an address and the scan reports it twice, the first call only adds it to bltset and
     * the second stops at the set check.
     */
    BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device.getBluetoothClass().getDeviceClass() != 1664) {
                return;
            }
            if (blthistorylist == null) return;
            if (labelBltPrinterAdapter == null) return;
            if (bltlist == null) return;

            int BondState = device.getBondState();
            if (BondState == BluetoothDevice.BOND_BONDED
                    || BondState == BluetoothDevice.BOND_NONE) {
                if (bltset.add(device)) {
                    // With an empty history the address check is skipped and the device is listed
                    // at once.
                    if (blthistorylist.size() > 0) {
                        boolean isrepeart = false;
                        for (
                                int i = 0;
                                i < blthistorylist.size(); i++) {
                            if (blthistorylist.get(i).getAddress().
                                    equals(device.getAddress())) {
                                isrepeart = true;
                                break;
                            }

                        }
                        if (!isrepeart) {
                            bltlist.add(device);
                            labelBltPrinterAdapter.notifyDataSetChanged();
                        }

                    } else {
                        bltlist.add(device);
                        labelBltPrinterAdapter.notifyDataSetChanged();

                    }

                }
            }
        }

    };

    /**
     * Handles Bluetooth broadcasts. The action checks are separate ifs, so each intent passes
     * through all of them but matches one.
     */
    BroadcastReceiver LabelBltReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The end of classic discovery also ends the LE scan and hides the progress row. A
            // hidden row keeps a later power-on broadcast from restarting the search.
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                ll_showsearch.setVisibility(View.GONE);
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.stopLeScan(scanCallback);
                }
                labelBltPrinterAdapter.notifyDataSetChanged();
            }
            // The adapter that initBlt turned on is now on: the search still showing starts.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                    && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON
                    && bluetoothAdapter != null && ll_showsearch.getVisibility() == View.VISIBLE) {
                bluetoothAdapter.startDiscovery();
                bluetoothAdapter.startLeScan(scanCallback);
            }

            // When a device with class code 1664 finishes pairing, it is added to history unless
            // already there and history is saved. It is also removed from the search list, so it
            // shows in only one list.
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (bluetoothDevice != null) {
                    if (bluetoothDevice.getBluetoothClass().getDeviceClass() == 1664) {
                        if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                            final MyBltDevice mybltdevice = new MyBltDevice();
                            mybltdevice.setAddress(bluetoothDevice.getAddress());
                            mybltdevice.setName(bluetoothDevice.getName());
                            boolean isrepart = false;
                            // Each pass makes the same contains check. The result therefore equals
                            // one contains call on a non-empty history, and is false on an empty
                            // one, so the device gets added.
                            for (int i = 0; i < blthistorylist.size(); i++) {
                                if (blthistorylist.contains(mybltdevice)) {
                                    isrepart = true;
                                    break;
                                }
                            }
                            if (!isrepart) {
                                blthistorylist.add(mybltdevice);
                            }
                            // Saved on every completed bond, even when nothing was added.
                            App.getInstance().getDataKeeper().put("laber_blt_print_historylist", gson.toJson(blthistorylist));
                            labelBltHistoryAdapter.notifyDataSetChanged();
                            // Removes the first entry with the same address. bltset still holds
                            // the device, so later results in this search do not list it again.
                            for (int i = 0; i < bltlist.size(); i++) {
                                if (bltlist.get(i).getAddress().
                                        equals(mybltdevice.getAddress())) {
                                    bltlist.remove(i);
                                    labelBltPrinterAdapter.notifyDataSetChanged();
                                    break;

                                }

                            }


                        }
                    }
                }

            }
            // Classic discovery results pass the same class, set and history checks as
            // scanCallback, but no bond-state check.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (bluetoothDevice != null) {
                    if (bluetoothDevice.getBluetoothClass().getDeviceClass() == 1664) {
                        // bltset is shared with scanCallback, so a device found by both scans is
                        // listed once.
                        if (bltset.add(bluetoothDevice)) {
                            if (blthistorylist.size() > 0) {
                                boolean isrepeart = false;
                                for (
                                        int i = 0;
                                        i < blthistorylist.size(); i++) {
                                    if (blthistorylist.get(i).getAddress().
                                            equals(bluetoothDevice.getAddress())) {
                                        isrepeart = true;
                                        break;
                                    }

                                }
                                if (!isrepeart) {
                                    bltlist.add(bluetoothDevice);
                                    labelBltPrinterAdapter.notifyDataSetChanged();
                                }

                            } else {
                                bltlist.add(bluetoothDevice);
                                labelBltPrinterAdapter.notifyDataSetChanged();

                            }

                        }
                    }
                }


            }

        }

    };

    /**
     * 清除已连接的蓝牙打印机记录并断开蓝牙连接
     */
    private void disconnectblt() {
        // The stored address is cleared and both adapters lose their connected mark before the
        // driver is closed. labelbltdevicename is left as it is, and it is the value read just
        // below.
        App.getInstance().getDataKeeper().put("labelbltprintname", "");
        labelBltPrinterAdapter.setDname("");
        labelBltPrinterAdapter.notifyDataSetChanged();
        labelBltHistoryAdapter.setDname("");
        labelBltHistoryAdapter.notifyDataSetChanged();
        // The driver to close is chosen from the stored device name, as connectblt chose it. Names
        // containing "B3_" close the zp SDK, names with no underscore MainActivity.binder's port,
        // and every other name closes GpAidlUtil port 2.
        if (App.getInstance().getDataKeeper().get("labelbltdevicename", "").contains("B3_")){
            App.getInstance().getZpAPI().close();
        }else if (!App.getInstance().getDataKeeper().get("labelbltdevicename", "").contains("_")) {
            MainActivity.binder.disconnectCurrentPort(new UiExecute() {
                @Override
                public void onsucess() {
                }

                @Override
                public void onfailed() {
                }
            });
        }else {
            GpAidlUtil.getInstance().closePort(2);
        }
    }


    /**
     * Called from taps on the history and search lists. The Bluetooth search is stopped first. A
     * loading dialog that cannot be cancelled stays up until the success or failure dialog
     * replaces it. The driver comes from the device name. For example, B3_01 goes to the zp SDK
     * even though it contains an underscore, because that test comes first; Label58 has no
     * underscore and goes to MainActivity.binder; GP_58 goes to GpAidlUtil port 2. disconnectblt
     * applies the same tests to the stored name.
     */
    private void connectblt(BluetoothDevice bluetoothDevice) {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter.stopLeScan(scanCallback);
            ll_showsearch.setVisibility(View.GONE);
        }

        showLoadingDialogNotCancel();
        Log.d("lyll", "name=" + bluetoothDevice.getName() + "    " + bluetoothDevice.getAddress());

        if (bluetoothDevice.getName().contains("B3_")) {
            zpBluetoothPrinter zpAPI = App.getInstance().getZpAPI();
            if (zpAPI.getPrintersState() != 1) {
                zpAPI.close();
            }//打开端口
            // The result of openPrinterSync decides between connectSuccess and the failure dialog.
            // Both are run on the UI thread.
            if (zpAPI.openPrinterSync(bluetoothDevice.getAddress())) {
                Log.d("lyll", "蓝牙连接成功");
                connectSuccess(bluetoothDevice);
            } else {
                Log.d("lyll", "蓝牙连接失败");
                BluetoothActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        closeLoadingDialog();
                        showconDialog(false);
                    }
                });
            }
        } else if (!bluetoothDevice.getName().contains("_")) {

            Log.d("lyll", "1111111");
            // Success needs two steps: the port connects, and then the bytes from
            // openOrCloseAutoReturnPrintState(0x1f) are written. A failure at either step closes
            // the loading dialog and shows the failure dialog.
            MainActivity.binder.connectBtPort(bluetoothDevice.getAddress(), new UiExecute() {
                @Override
                public void onsucess() {
                    Log.d("lyll", "2222222");
                    byte[] data = DataForSendToPrinterPos80.openOrCloseAutoReturnPrintState(0x1f);
                    MainActivity.binder.write(data, new UiExecute() {
                        @Override
                        public void onsucess() {
                            Log.d("lyll", "3333333");
                            connectSuccess(bluetoothDevice);
                            Log.d("lyll", "蓝牙连接成功");
                        }

                        @Override
                        public void onfailed() {
                            closeLoadingDialog();
                            BluetoothActivity.this.showconDialog(false);
                            Log.d("lyll", "蓝牙连接失败");
                        }
                    });

                }

                @Override
                public void onfailed() {
                    closeLoadingDialog();
                    BluetoothActivity.this.showconDialog(false);
                    Log.d("lyll", "蓝牙连接失败");
                }
            });
        } else {
            // A port whose status is not 0 is closed first and polled on a new thread until it
            // settles. connectGP runs only if the status reaches 0; if it settles at 3, the port
            // could not be freed and the connection fails.
            if (GpAidlUtil.getInstance().getPrinterConnectStatus(2) != 0) {
                GpAidlUtil.getInstance().closePort(2);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!lunxun()) {
                            connectGP(bluetoothDevice);
                        } else {
                            BluetoothActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    closeLoadingDialog();
                                    BluetoothActivity.this.showconDialog(false);
                                }
                            });
                        }
                    }
                }).start();

            } else {
                connectGP(bluetoothDevice);


            }

        }
    }

    /**
     * Opens GpAidlUtil port 2 for the device address and checks the result with lunxun on a new
     * thread, not the calling one. A true result counts as connected: an EventBus string is posted
     * and connectSuccess records the device. Otherwise the failure dialog shows and a failure
     * string is posted.
     */
    public void connectGP(BluetoothDevice bluetoothDevice) {
        GpAidlUtil.getInstance().openPort(2, 4, bluetoothDevice.getAddress(), 0);

        new Thread(new Runnable() {

            @Override
            public void run() {
                if (lunxun()) {
                    EventBus.getDefault().post("蓝牙连接成功");
                    connectSuccess(bluetoothDevice);
                } else {
                    BluetoothActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            closeLoadingDialog();
                            BluetoothActivity.this.showconDialog(false);
                        }
                    });

                    EventBus.getDefault().post("蓝牙连接失败");
                }

            }
        }).start();

    }

    // 轮询端口状态：3 为已连接，0 为未连接，其余状态每 500ms 重新检查
    private boolean lunxun() {
        return GpAidlUtil.getInstance().waitForConnectStatus(2);


    }


    /**
     * Records a successful Bluetooth connection on the UI thread. The duplicate test reads the
     * saved history JSON and compares trimmed addresses. The device itself is added to the
     * in-memory blthistorylist, and that list is what gets saved. It then marks the device
     * connected and stores its address and name under labelbltprintname and labelbltdevicename. It
     * also drops the device from the search list, sets type 3 and clears the USB choice.
     */
    private void connectSuccess(BluetoothDevice bluetoothDevice) {
        BluetoothActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                MyBltDevice mybltdevice = new MyBltDevice();
                mybltdevice.setAddress(bluetoothDevice.getAddress());
                mybltdevice.setName(bluetoothDevice.getName());
                List<MyBltDevice> list = gson.fromJson(App.getInstance().getDataKeeper().get("laber_blt_print_historylist", ""), new TypeToken<List<MyBltDevice>>() {

                }.getType());
                if (list == null) {
                    list = new ArrayList<>();
                }
                boolean isrepart = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getAddress().trim().equals(mybltdevice.getAddress().trim())) {
                        isrepart = true;
                        break;
                    }
                }
                if (!isrepart) {
                    blthistorylist.add(mybltdevice);
                }
                App.getInstance().getDataKeeper().put("laber_blt_print_historylist", gson.toJson(blthistorylist));
                labelBltHistoryAdapter.setDname(bluetoothDevice.getAddress());
                labelBltHistoryAdapter.notifyDataSetChanged();
                App.getInstance().getDataKeeper().put("labelbltprintname", bluetoothDevice.getAddress());
                App.getInstance().getDataKeeper().put("labelbltdevicename", bluetoothDevice.getName());
                // Removing the device leaves bltset unchanged, so later results in the same search
                // skip it.
                for (int i = 0; i < bltlist.size(); i++) {
                    if (bltlist.get(i).getAddress().
                            equals(bluetoothDevice.getAddress())) {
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
     * Receives USB permission results and device detaches.
     */
    private final BroadcastReceiver LabelUsbDeviceReceiver = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // Locks on the receiver object while usbDevice is written and read.
                synchronized (this) {
                    usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {//允许权限申请
                        loge("\u7d81\u5b9ausb");
                        // Stores the same identity string that the USB list click compares, then
                        // records type 0 and drops any Bluetooth connection.
                        App.getInstance().getDataKeeper().put("labelusbprintname", usbDevice.getManufacturerName() + ""
                                + usbDevice.getVendorId() + "" + usbDevice.getProductId());
                        adapter.setDname(usbDevice.getManufacturerName() + ""
                                + usbDevice.getVendorId() + "" + usbDevice.getProductId());
                        adapter.notifyDataSetChanged();
                        App.getInstance().getDataKeeper().putInt("labelprint_device_type", 0);

                        disconnectblt();//先断开蓝牙使用usb
                        showconDialog(true);
                    } else {
                        loge("设备拒绝许可 " + usbDevice);
                        Log.d("lyll", "设备拒绝许可" );
                        showconDialog(false);

                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // A detach only logs. The stored USB choice is kept.
                if (usbDevice != null) {
                    Log.d("lyll", "连接关闭");
                }


            }
        }
    };


    /**
     * Lists the attached USB printers again and hides the Bluetooth history rows. The manager and
     * the permission intent are created on first use and reused after that. A device counts as a
     * printer when its first interface has the printer class; its other interfaces are not
     * checked.
     */
    @SuppressLint("NewApi")
    private void initUSB() {
        tv_ypdsb.setVisibility(View.GONE);
        tv_gysb.setVisibility(View.GONE);
        lv_yjgblt.setVisibility(View.GONE);
        if (mUsbManager == null) {
            mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        }
        if (mPermissionIntent == null) {
            mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
        }

        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        usblist.clear();
        for (UsbDevice usb : deviceList.values()) {
            if (usb.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                loge("------------------------------------");
                loge(usb.getManufacturerName());
                usblist.add(usb);
            }
        }
        lvPrinter.getAdapter().notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }


    /**
     * Shows the success or failure image in one dialog, created on the first call and reused. A
     * dialog already showing is dismissed, a fresh view is inflated and set as its content, and
     * nothing is shown once the activity is finishing. Sizes come from dimension resources passed
     * through Util.dip2px.
     */
    public void showconDialog(boolean issuccess) {

        if (lldialog == null) {
            lldialog = new CustomDialog(this, R.style.Translucent_NoTitle);
            lldialog.setCancelable(true);
            // Any key event dismisses the dialog. Returning false lets the key still be handled as
            // usual.
            lldialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    lldialog.dismiss();
                    return false;
                }
            });
        }
        if (lldialog.isShowing()) {
            lldialog.dismiss();
        }
        // A new view is inflated on each call, so the image and sizes below are set every time.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        ImageView imgloading = (ImageView) view.findViewById(R.id.img_dialog_loadanim);

        imgloading.setBackgroundResource(R.drawable.dialog_bg);
        imgloading.getLayoutParams().width = Util.dip2px(this, getResources().getDimension(R.dimen.y237));
        imgloading.getLayoutParams().height = Util.dip2px(this, getResources().getDimension(R.dimen.y237));
        imgloading.setPadding(Util.dip2px(this, getResources().getDimension(R.dimen.y10))
                , Util.dip2px(this, getResources().getDimension(R.dimen.y10))
                , Util.dip2px(this, getResources().getDimension(R.dimen.y10))
                , Util.dip2px(this, getResources().getDimension(R.dimen.y10)));

        if (issuccess) {
            imgloading.setImageResource(R.drawable.connection_success);

        } else {
            imgloading.setImageResource(R.drawable.connection_failed);


        }

        lldialog.setContentView(view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            lldialog.create();
        if (isFinishing())
            return;
        if (!lldialog.isShowing()) {
            lldialog.show();
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Closes this screen.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void showShoujianmoshi(Boolean show) {
        // The entry is shown only when show is true and the stored Bluetooth device name contains
        // "Printer".
        if (show&&  App.getInstance().getDataKeeper().get("labelbltdevicename", "").contains("Printer")){
            shoujianmoshi.setVisibility(View.VISIBLE);
        }else {
            shoujianmoshi.setVisibility(View.GONE);
        }

    }






}
