/*
 * Connects to a device at a user-entered IP on TCP port 4001 and uploads three text commands: a
 * layout line whose x offset comes from the shop name's length, the converted shop name, and a
 * unit line built from the chosen two-character unit code. The socket, reader and writer live on
 * App, and the button states follow that shared state. Connecting, sending and reading run on one
 * background executor and report through onMessage to mHandler. There, arg1 1 means connected and
 * starts sendLable, 2 means a reply containing "0o01" arrived and the socket is closed, and 0
 * means the connection failed.
 */
package com.renrotro.printphone.MVP.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.renrotro.printphone.App;
import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseFragment;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.util.MyLog;
import com.renrotro.printphone.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChengFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once and kept, so later onCreateView calls return the same view and keep the
     * widgets and executor made with it.
     */
    private View rootView;

    private EditText ed_ip;
    private Button btn_lj;
    private Button btn_ylj;
    private Spinner sp_danwei;

    private ArrayList arrayList;
    /**
     * Two-character unit code "00" to "05", also saved under the "dahua_danwei" key so the choice
     * survives restarts.
     */
    private String danwei;

    /**
     * Holds a single-thread executor, so connect, send and read tasks run one at a time in the
     * order they were submitted.
     */
    ExecutorService cachedThreadPool;
    int progress = 1;
    ProgressDialog progressDialog;
    /**
     * Commands sent in index order by sendLable; entry 2 is rewritten whenever the unit selection
     * changes.
     */
    private List<String> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view must be detached from its old parent before it is returned, or adding it
        // to the new container fails.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {

            cachedThreadPool = Executors.newSingleThreadExecutor();

            rootView = inflater.inflate(R.layout.fragment_cheng, container, false);
            ed_ip = rootView.findViewById(R.id.ed_ip);
            btn_lj = rootView.findViewById(R.id.btn_lj);
            btn_ylj = rootView.findViewById(R.id.btn_ylj);
            sp_danwei = rootView.findViewById(R.id.sp_danwei);

            btn_lj.setOnClickListener(this);
            btn_ylj.setOnClickListener(this);

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgress(1);
            progressDialog.setTitle("标签模板上传中");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progress = 1;
                }
            });
        }

        // The disconnect button shows only when a reader exists and the socket is both open and
        // connected; every other case shows the connect button.
        if (App.getInstance().in != null) {
            if (!App.getInstance().socket.isClosed()) {
                if (App.getInstance().socket.isConnected()) {
                    btn_lj.setVisibility(View.GONE);
                    btn_ylj.setVisibility(View.VISIBLE);
                } else {
                    btn_lj.setVisibility(View.VISIBLE);
                    btn_ylj.setVisibility(View.GONE);
                }
            } else {
                btn_lj.setVisibility(View.VISIBLE);
                btn_ylj.setVisibility(View.GONE);
            }

        } else {
            btn_lj.setVisibility(View.VISIBLE);
            btn_ylj.setVisibility(View.GONE);
        }
        // Spinner positions 0 to 5 map in order to the codes "00" to "05" written by the listener
        // below.
        arrayList = new ArrayList();
        arrayList.add(0, "公斤");
        arrayList.add(1, "斤");
        arrayList.add(2, "100g");
        arrayList.add(3, "50g");
        arrayList.add(4, "10g");
        arrayList.add(5, "g");
        ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, arrayList);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_danwei.setAdapter(unitAdapter);
        sp_danwei.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each branch saves the code for its position and reads it back into danwei; for
                // example, position 3 stores "03", so entry 2 becomes "!0O0105030105020001" +
                // "0303" + "0100010001000000000000000001".
                if (position == 0) {
                    App.getInstance().getDataKeeper().put("dahua_danwei", "00");
                    danwei = App.getInstance().getDataKeeper().get("dahua_danwei", "0");
                } else if (position == 1) {
                    App.getInstance().getDataKeeper().put("dahua_danwei", "01");
                    danwei = App.getInstance().getDataKeeper().get("dahua_danwei", "0");
                } else if (position == 2) {
                    App.getInstance().getDataKeeper().put("dahua_danwei", "02");
                    danwei = App.getInstance().getDataKeeper().get("dahua_danwei", "0");
                } else if (position == 3) {
                    App.getInstance().getDataKeeper().put("dahua_danwei", "03");
                    danwei = App.getInstance().getDataKeeper().get("dahua_danwei", "0");
                } else if (position == 4) {
                    App.getInstance().getDataKeeper().put("dahua_danwei", "04");
                    danwei = App.getInstance().getDataKeeper().get("dahua_danwei", "0");
                } else if (position == 5) {
                    App.getInstance().getDataKeeper().put("dahua_danwei", "05");
                    danwei = App.getInstance().getDataKeeper().get("dahua_danwei", "0");
                }
                // Rewrites an existing entry, so this relies on list already holding at least
                // three entries when a selection is delivered.
                list.set(2, "!0O0105030105020001" + danwei + danwei + "0100010001000000000000000001");
                Log.e("TAG", list.get(2));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Restores the saved unit in the spinner; a stored value outside "00" to "05", such as the
        // "0" default, matches no branch and leaves danwei at its previous value.
        if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("00")) {
            sp_danwei.setSelection(0, true);
            danwei = App.getInstance().getDataKeeper().get("dahua_danwei", "0");
        } else if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("01")) {
            sp_danwei.setSelection(1, true);
            danwei = App.getInstance().getDataKeeper().get("dahua_danwei", "0");
        } else if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("02")) {
            sp_danwei.setSelection(2, true);
            danwei = App.getInstance().getDataKeeper().get("dahua_danwei", "0");
        } else if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("03")) {
            sp_danwei.setSelection(3, true);
            danwei = App.getInstance().getDataKeeper().get("dahua_danwei", "0");
        } else if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("04")) {
            sp_danwei.setSelection(4, true);
            danwei = App.getInstance().getDataKeeper().get("dahua_danwei", "0");
        } else if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("05")) {
            sp_danwei.setSelection(5, true);
            danwei = App.getInstance().getDataKeeper().get("dahua_danwei", "0");
        }
        // Rebuilt on every onCreateView, so the commands pick up the current shop name and unit.
        list = new ArrayList<>();

        // name stays empty if either conversion throws.
        String name = "";
        try {
            // The shop name passes through Util.dbc2sbcCase and then Util.toAreaCode before it is
            // placed between the fixed prefix and suffix of entry 1.
            name = Util.toAreaCode(Util.dbc2sbcCase(App.getInstance().getCurrentUser().getShop_name()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Util.ToomuchWordException e) {
            e.printStackTrace();
        }
        // The offset follows the raw shop name length; a five-character name gives return_x(5) =
        // "12".
        list.add(0, "!0R00A03" + return_x(App.getInstance().getCurrentUser().getShop_name().length()) + "29030109031409032719000000000000000000000000000000000000000000000000000000033209033419032109000000000000033319030709032009032409033719000000000000000000000000000000000000000000000000000000");
        list.add(1, "!0Z01A" + name + "0000B");
        list.add(2, "!0O0105030105020001" + danwei + danwei + "0100010001000000000000000001");
        Log.e("TAG", "!0O0105030105020001" + danwei + danwei + "0100010001000000000000000001");


        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_lj:

                // Does nothing when the IP field is empty; otherwise the result reaches mHandler
                // asynchronously.
                connectIp();
                break;
            case R.id.btn_ylj:
                try {
                    // Closes the socket, then the writer, then the reader; the buttons swap back
                    // only if none of these throws.
                    App.getInstance().socket.close();
                    App.getInstance().out.close();
                    App.getInstance().in.close();
                    btn_lj.setVisibility(View.VISIBLE);
                    btn_ylj.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; this fragment drives the socket itself.
        return null;
    }


    private void connectIp() {
        if (ed_ip.getText().toString().equals(""))
            return;
        // Created here and filled on the worker thread; onMessage sends a copy, so this object is
        // never queued itself.
        final Message message = new Message();
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks the executor thread until the connection is made or fails; an unknown
                    // host or refused connection lands in the IOException branch with arg1 0.
                    App.getInstance().socket = new Socket(ed_ip.getText().toString(), 4001);
                    App.getInstance().in = new BufferedReader(new InputStreamReader(App.getInstance().socket.getInputStream()));
                    // Auto-flush covers only println, so sendLable flushes after each print by
                    // hand.
                    App.getInstance().out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(App.getInstance().socket.getOutputStream())), true);
                    if (App.getInstance().socket.isConnected()) {
                        message.arg1 = 1;
                        onMessage(message);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    message.arg1 = 0;
                    onMessage(message);
                }
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the view and Toast calls
     * here rely on that being the main thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // On success, saves the IP under "dahua_ip" and queues the upload right away, so
            // sending starts only after a connection exists.
            if (msg.arg1 == 1) {
                btn_lj.setVisibility(View.GONE);
                btn_ylj.setVisibility(View.VISIBLE);
                App.getInstance().getDataKeeper().put("dahua_ip", ed_ip.getText().toString());
                Toast.makeText(getContext(), "连接成功", Toast.LENGTH_SHORT).show();
                sendLable();
            } else if (msg.arg1 == 2) {
                // Upload finished: releasing the socket here also ends the reader loop in
                // sendLable, because the blocked readLine then returns null or throws.
                try {
                    try {
                        App.getInstance().socket.close();
                        App.getInstance().out.close();
                        App.getInstance().in.close();
                        btn_lj.setVisibility(View.VISIBLE);
                        btn_ylj.setVisibility(View.GONE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), "模板上传成功", Toast.LENGTH_SHORT).show();
                } catch (NullPointerException e) {

                }
            } else if (msg.arg1 == 0) {
                // A failed connection clears the saved IP.
                try {
                    App.getInstance().getDataKeeper().put("dahua_ip", "");
                    Toast.makeText(getContext(), "连接失败", Toast.LENGTH_SHORT).show();
                } catch (NullPointerException e) {

                }

            }
        }
    };


    /**
     * 复制消息后交给mHandler处理
     */
    public void onMessage(Message message) {
        // The caller's fields are copied into a fresh Message because a queued Message cannot be
        // sent again while in use; the reader loop in sendLable reuses one msg for every matching
        // line.
        Message msg = mHandler.obtainMessage(message.what,
                message.obj);
        if (msg != null) {
            msg = new Message();
            msg.what = message.what;
            msg.obj = message.obj;
            msg.arg2 = message.arg2;
            msg.arg1 = message.arg1;
            message = msg;
        }
        mHandler.sendMessage(message);
    }

    /**
     * Queues two tasks on the single-thread executor: the writer sends each command with a CR LF,
     * flushes and then waits 500 ms, so three commands take at least 1.5 seconds. Only after that
     * does the reader task start.
     */
    public void sendLable() {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (App.getInstance().out != null) {
                    // 向设备发送数据
                    for (int i = 0; i < list.size(); i++) {
                        // The scale takes a command at its CR LF.
                        App.getInstance().out.print(list.get(i) + "\r\n");
                        App.getInstance().out.flush();
                        try {
                            Thread.sleep(500);//暂停500毫秒
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // 开启一个线程读取返回的参数
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // One Message is reused for every "0o01" line; onMessage copies it each time, so
                // repeats are safe to post.
                Message msg = Message.obtain();
                try {
                    if (App.getInstance().in != null) {
                        // Runs until readLine returns null at end of stream or throws; meanwhile
                        // the executor cannot start any other queued task.
                        while (true) {
                            String line = App.getInstance().in.readLine();
                            if (line == null) {
                                break;
                            }

                            // Lines are acted on only while the socket is open, connected and its
                            // input not shut down.
                            if (!App.getInstance().socket.isClosed()
                                    && App.getInstance().socket.isConnected()
                                    && !App.getInstance().socket.isInputShutdown()) {
                                MyLog.Loge("TAG", line);
                                if (line.contains("0o01")) {//发送完成
                                    msg.arg1 = 2;
                                    onMessage(msg);
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取打印的x偏移量
     */
    public String return_x(int len) {
        // Centres text of len characters in a 40-unit width at 3 units per character, as a
        // two-digit string. For example, len 5 gives (40 - 15) / 2 = 12, or "12"; len 10 gives 5,
        // or "05"; any len over 13 leaves offset 0, or "00".
        String str = "";
        int offset = 0;
        if (len <= 13) {
            offset = (40 - len * 3) / 2;
        }

        if (offset < 10) {
            str = "0" + offset;
        } else {
            str = offset + "";
        }
        return str;
    }
}
