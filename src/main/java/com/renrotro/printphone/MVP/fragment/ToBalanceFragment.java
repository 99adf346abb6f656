package com.renrotro.printphone.MVP.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrotro.printphone.App;
import com.renrotro.printphone.MVP.model.LocalModel;
import com.renrotro.printphone.MVP.presenter.MainRightPersenter;
import com.renrotro.printphone.MVP.view.IMainRightView;
import com.renrotro.printphone.R;
import com.renrotro.printphone.adapter.CheckAdapter;
import com.renrotro.printphone.adapter.ClassifyAdapter;
import com.renrotro.printphone.adapter.PopupClassifyAdapter;
import com.renrotro.printphone.adapter.ToBalanceAdapter;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BaseListResult;
import com.renrotro.printphone.base.BaseRecylerViewFragment;
import com.renrotro.printphone.base.Unit;
import com.renrotro.printphone.bean.Classify;
import com.renrotro.printphone.bean.GoodBean;
import com.renrotro.printphone.bean.PrintOrderBean;
import com.renrotro.printphone.configure.RecyclerViewDecoration.RecycleViewDivider;
import com.renrotro.printphone.configure.RecyclerViewDecoration.TrystMainDecoration;
import com.renrotro.printphone.customview.CustomDialog;
import com.renrotro.printphone.customview.EasyRecylerView.EasyRecylerView;
import com.renrotro.printphone.util.MyLog;
import com.renrotro.printphone.util.Util;
import com.trello.rxlifecycle2.LifecycleTransformer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Screen for picking goods and syncing them to the scale over a socket, one line per checked item,
 * or for clearing what the scale holds. All socket traffic runs on pool threads and reports back
 * through mHandler with arg2 codes: 0 failure, 1 one item acknowledged, 2 connected for upload, 3
 * clear step done, 4 connected for clear, 5 clear finished, 6 reconnect for clear, 7 re-enable the
 * clean button.
 */
public class ToBalanceFragment extends BaseRecylerViewFragment<IMainRightView, MainRightPersenter> implements IMainRightView {
    /**
     * 搜索
     */
    EditText edtInput;
    /**
     * 一级分类
     */
    RecyclerView lvClassify;
    /**
     * 商品列表
     */
    EasyRecylerView rvGoods;
    ClassifyAdapter classifyAdapter;
    List<Classify> list;
    List<GoodBean> goodsList;
    LinearLayoutManager layoutManager;
    ToBalanceAdapter goodsAdapter;
    GridLayoutManager manager;
    TrystMainDecoration trystMainDecoration;
    MainRightPersenter mainRightPersenter;
    PtrClassicFrameLayout refreshLayout;
    /**
     * Replaced by the server's total page count on every goods page that loads.
     */
    int totalpages = 9999;
    String shopcatid = "";
    DialogFragment dialogFragment;
    static Handler handler = new Handler(Looper.getMainLooper());
    Gson gson;
    PopupWindow PopWnd;
    View popuview;
    private PopupWindow popupWindow;
    RecyclerView rv_twoclassify;
    PopupClassifyAdapter popupAdapter;
    List<Classify> popuclassifies;
    CustomDialog updatadialog;
    TextView edt_danwei, edt_dengji;
    private final String goods_thumb = "goods_thumb";
    private final String spac_value = "spac_value";
    private final String goods_name = "goods_name";
    private final String market_price = "market_price";
    private final String promote_price = "promote_price";
    private final String goods_price = "goods_thumb";
    private final String goods_sn = "goods_sn";
    private final String plu = "plu";
    ImageView imgClear;
    Button btnSearch;
    ProgressDialog progressDialog;
    private View rootView;
    /**
     * Reply counter for the progress dialog. It starts at 0 and rises by one per reply. A sync's end
     * sets it back to 0 and cancels the dialog, whose cancel listener also sets it to 0, as a
     * cancel by the user does.
     */
    int progress = 0;
    /**
     * Runs the socket writer and reader tasks. It is created once, with the cached root view.
     */
    ExecutorService cachedThreadPool;

    /**
     * Stays null until setDingShi runs.
     */
    Timer timer;

    public ToBalanceFragment() {
        super();
    }

    @Override
    protected MainRightPersenter createPresenter() {
        mainRightPersenter = new MainRightPersenter(this);
        return mainRightPersenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept across view recreation. It must leave its old parent first,
        // because a view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Built once with the root view. Its max is set for each sync run: the number of
            // checked items for an upload, 3 for a clear.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgress(0);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progress = 0;
                    // A cancel ends the run: the closed socket stops the reader, so no further
                    // item is sent. No socket yet when the first connect failed.
                    if (App.getInstance().socket != null) {
                        try {
                            App.getInstance().socket.close();
                        } catch (IOException e) {
                        }
                    }
                }
            });
            // The pool and the widgets below are created only the first time the view is inflated.
            cachedThreadPool = Executors.newCachedThreadPool();
            rootView = inflater.inflate(R.layout.fragment_to_balance, container, false);
            edtInput = (EditText) rootView.findViewById(R.id.edt_input);
            btnSearch = (Button) rootView.findViewById(R.id.btn_search);
            lvClassify = (RecyclerView) rootView.findViewById(R.id.lv_classify);
            rvGoods = (EasyRecylerView) rootView.findViewById(R.id.rv_goods);
            refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refreshLayout);
            imgClear = (ImageView) rootView.findViewById(R.id.img_clear);

            list = new ArrayList<>();
            goodsList = new ArrayList<>();
            classifyAdapter = new ClassifyAdapter(getActivity(), list);
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            lvClassify.setLayoutManager(layoutManager);
            lvClassify.addItemDecoration(new RecycleViewDivider(
                    getActivity(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.classifylinecolor)));
            // 设置适配器
            lvClassify.setAdapter(classifyAdapter);


            classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // Marks the tapped category, returns to the first page and loads that
                    // category's weighed goods. A category with sub-categories also opens the
                    // second-level popup.
                    classifyAdapter.setCheck(position);
                    showLoading();

                    PageNo = START_PAGENO;
                    shopcatid = list.get(position).getId();
                    mainRightPersenter.getWeightGoodsList();
                    classifyAdapter.notifyDataSetChanged();
                    if (list.get(position).getSub_cat() != null &&
                            list.get(position).getSub_cat().size() > 0) {
                        ShowTwoClassifyPopupwindow(position);
                    }
                }
            });


            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //输入为空时重新加载，否则搜索
                    if ("".equals(geteditText().toString().trim())) {
                        PageNo = START_PAGENO;
                        loadData();
                    } else {
                        // Non-empty input searches with isquery false, so this path never
                        // auto-prints or opens the weight dialog.
                        mainRightPersenter.selectgoodslist(false, geteditText());
                    }
                }
            });


            // Seven columns. With getPageSize returning 28, one page fills four full rows.
            manager = new GridLayoutManager(getActivity(), 7);
            trystMainDecoration = new TrystMainDecoration(Util.dip2px(getActivity(), 0), 4);
            rvGoods.addItemDecoration(trystMainDecoration);
            rvGoods.invalidateItemDecorations();
            goodsAdapter = new ToBalanceAdapter(getActivity(), goodsList);
            goodsAdapter.setOnItemClickListener(new ToBalanceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap only toggles the checked flag. Printing and uploading read these flags
                    // later.
                    if (!goodsList.get(position).isIs_check()) {
                        goodsList.get(position).setIs_check(true);
                    } else {
                        goodsList.get(position).setIs_check(false);
                    }
                    rvGoods.getAdapter().notifyDataSetChanged();
                }
            });
            rvGoods.setAdapter(goodsAdapter);

            initrefreshLayout(rvGoods, refreshLayout, manager, goodsAdapter);

            loadData();


            // Tells a single tap from a double tap. A double tap enables and shows the soft
            // keyboard. A single tap, confirmed 200 ms later, keeps the keyboard hidden.
            edtInput.setOnTouchListener(new View.OnTouchListener() {
                long firstClickTime = 0;
                long secondClickTime = 0;
                private boolean isDoubleClick = false;

                @Override
                public boolean onTouch(final View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A non-zero firstClickTime means an earlier tap is still waiting to be
                        // confirmed.
                        if (firstClickTime > 0) {
                            secondClickTime = System.currentTimeMillis();

                            // The helper thread resets firstClickTime to 0 after 200 ms. A second
                            // tap therefore counts as a double only if it arrives before that
                            // reset, even though this check allows 300 ms.
                            if ((secondClickTime - firstClickTime) < 300) {
                                doubleClick();
                                firstClickTime = 0;
                                isDoubleClick = true;
                                return true;
                            }

                        }
                        // Starts a new single-tap window that the helper thread will close.
                        firstClickTime = System.currentTimeMillis();
                        isDoubleClick = false;
                        // This thread sleeps and then decides. oneClick moves the UI work back
                        // onto the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(200);
                                    firstClickTime = 0;
                                    if (!isDoubleClick) {
                                        oneClick();
                                    }

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                    // The event is always consumed, so the EditText's own touch handling never
                    // runs.
                    return true;
                }
            });


            imgClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtInput.setText("");
                    edtInput.setFocusable(true);
                    edtInput.setFocusableInTouchMode(true);
                    edtInput.requestFocus();
                }
            });
            edtInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The clear icon shows only while the field has text.
                    if (s.toString().length() > 0) {
                        imgClear.setVisibility(View.VISIBLE);
                    } else {
                        imgClear.setVisibility(View.GONE);
                    }
                }
            });

        }
        // Runs on every onCreateView, including when the cached view is reused.
        gson = new Gson();
        return rootView;
    }

    public void setChooseAll() {
        for (int i = 0; i < goodsList.size(); i++) {
            goodsList.get(i).setIs_check(true);
        }
        rvGoods.getAdapter().notifyDataSetChanged();
    }

    public void setNoChooseAll() {
        for (int i = 0; i < goodsList.size(); i++) {
            goodsList.get(i).setIs_check(false);
        }
        rvGoods.getAdapter().notifyDataSetChanged();
    }

    /**
     * Inverts each item's checked flag.
     */
    public void setFanChooseAll() {
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isIs_check()) {
                goodsList.get(i).setIs_check(false);
            } else {
                goodsList.get(i).setIs_check(true);
            }
        }
        rvGoods.getAdapter().notifyDataSetChanged();
    }

    /**
     * from 2 uploads the checked goods, and any other value clears the scale. The work needs App's
     * reader and an open, connected socket. If any of these is missing, connectIp is called with
     * the same from (only for 1 or 2), and the work resumes in mHandler once the connection is
     * made.
     */
    public void uploadBalance(int from) {

        if (App.getInstance().in != null) {
            if (!App.getInstance().socket.isClosed()) {
                if (App.getInstance().socket.isConnected()) {
                    if (from == 2) {
                        int checkedCount = 0;
                        for (int i = 0; i < goodsList.size(); i++) {
                            if (goodsList.get(i).isIs_check()) {
                                checkedCount = checkedCount + 1;
                            }
                        }
                        // With nothing checked, an upload does nothing and shows no message.
                        if (checkedCount != 0) {
                            progressDialog.setTitle("商品信息上传中");
                            progressDialog.setMax(checkedCount);


                            progressDialog.show();
                            // Only the first checked item is sent here. Each acknowledgement in
                            // uploadPlu sends the next checked item.
                            for (int i = 0; i < goodsList.size(); i++) {
                                if (goodsList.get(i).isIs_check()) {
                                    uploadPlu(i, 2);
                                    return;
                                }
                            }
                        }
                    } else {
                        // A clear takes two replies. The second one ends the run whatever the
                        // counter shows.
                        progressDialog.setTitle("商品信息清空中");
                        progressDialog.setMax(3);
                        progressDialog.show();
                        // -2 sends the first clear command. Its reply triggers the second command
                        // with -1.
                        uploadPlu(-2, 1);
                    }

                } else {
                    if (from == 2) {
                        connectIp(2);
                    } else if (from == 1) {
                        connectIp(1);

                    }
                }
            } else {
                if (from == 2) {
                    connectIp(2);
                } else if (from == 1) {
                    connectIp(1);

                }
            }
        } else {
            if (from == 2) {
                connectIp(2);
            } else if (from == 1) {
                connectIp(1);

            }
        }
    }

    /**
     * Sends one command, then starts a reader task that waits for the reply and sends the next
     * step. from 2 uploads goodsList[position]. Otherwise position -2 or -1 picks one of the two
     * clear commands. Each call starts a new reader.
     */
    public void uploadPlu(final int position, int from) {


        cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                if (from == 2) {
                    String areaCodedName = "";
                    try {
                        // If the name cannot be converted, areaCodedName stays empty and the line is
                        // still sent.
                        areaCodedName = Util.toAreaCode(Util.dbc2sbcCase(goodsList.get(position).getGoods_name()));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Util.ToomuchWordException e) {
                        e.printStackTrace();
                    }
                    // Price field in scale units, zero-padded to at least six characters (see
                    // return_place).
                    String cellPrice = return_place(goodsList.get(position).getGoods_price());


                    if (App.getInstance().out != null) {
                        // The goods code must have at least two characters for substring(0, 2).
                        // The PLU number is 1-based, so list index 0 goes out as "0001". The
                        // scale takes a command at its CR LF; a PLU record then ends with ETX.
                        App.getInstance().out.print("!0V" +
                                return_plu(position + 1 + "") + "A" +
                                goodsList.get(position).getGoods_sn() +
                                cellPrice + "0000000008" +
                                goodsList.get(position).getGoods_sn().substring(0, 2) +
                                "000000000000000000000000000000000000000000000000B" +
                                areaCodedName + "C2910D4314E" + "\r\n\u0003");

                        App.getInstance().out.flush();
                        // The same line is logged after it is written.
                        MyLog.Loge("TAG", "!0V" +
                                return_plu(position + 1 + "") + "A" +
                                goodsList.get(position).getGoods_sn() +
                                cellPrice + "0000000008" +
                                goodsList.get(position).getGoods_sn().substring(0, 2) +
                                "000000000000000000000000000000000000000000000000B" +
                                areaCodedName + "C2910D4314E" + "\r\n\u0003");
                    }
                } else {
                    if (position == -2) {
                        if (App.getInstance().out != null) {
                            App.getInstance().out.print("!0IA\r\n");
                            App.getInstance().out.flush();
                        }
                    } else if (position == -1) {
                        if (App.getInstance().out != null) {
                            App.getInstance().out.print("!0HA\r\n");

                            App.getInstance().out.flush();
                        }
                    }

                }
            }
        });

        // Reads replies until the stream ends. The same Message object is reused for every report,
        // which works only because onMessage copies it.
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String line;
                Message message = Message.obtain();
                try {
                    if (App.getInstance().in != null) {
                        while ((line = App.getInstance().in.readLine()) != null) {
                            // A closed socket reports failure, and reading then continues with the
                            // next line.
                            if (App.getInstance().socket.isClosed()) {
                                message.arg2 = 0;
                                onMessage(message);
                                continue;
                            }

                            if (App.getInstance().socket.isConnected()) {

                                if (!App.getInstance().socket.isInputShutdown()) {
                                    MyLog.Loge("TAG", line + "");
                                    // Reply to the first clear command: count it and send the
                                    // second command.
                                    if (line.contains("0iaa")) {
                                        progress = progress + 1;
                                        message.arg1 = progress;
                                        message.arg2 = 3;
                                        onMessage(message);
                                        uploadPlu(-1, 1);
                                    } else if (line.contains("0ha")) {
                                        message.arg2 = 5;
                                        progress = progress + 1;
                                        message.arg1 = progress;
                                        onMessage(message);
                                    } else {
                                        // Any other reply during an upload counts as one item
                                        // done, then the next checked item after position is sent.
                                        if (position >= 0) {
                                            progress = progress + 1;
                                            message.arg2 = 1;
                                            message.arg1 = progress;
                                            onMessage(message);
                                            for (int i = position + 1; i < goodsList.size(); i++) {
                                                if (goodsList.get(i).isIs_check()) {
                                                    uploadPlu(i, 2);
                                                    // Returning ends this reader, so only the reader
                                                    // started for the next item keeps listening.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    message.arg2 = 0;
                                    onMessage(message);
                                }
                            } else {
                                message.arg2 = 0;
                                onMessage(message);
                            }
                        }
                    } else {
                        message.arg2 = 0;
                        onMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void clearEdt() {
        edtInput.setFocusable(true);
        edtInput.setFocusableInTouchMode(true);
        edtInput.requestFocus();
        edtInput.selectAll();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * Turns soft input back on and shows the keyboard with SHOW_FORCED.
     */
    private void doubleClick() {
        disableShowSoftInput(edtInput, true);
        edtInput.setFocusable(true);
        edtInput.setFocusableInTouchMode(true);
        edtInput.requestFocus();
        edtInput.clearFocus();
        ShowKeyboard(edtInput);

    }

    /**
     * Called from the tap helper thread, so the UI work is posted to the main thread.
     */
    private void oneClick() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                disableShowSoftInput(edtInput, false);

                edtInput.setFocusable(true);
                edtInput.setFocusableInTouchMode(true);
                edtInput.requestFocus();
                hideInput(getActivity(), edtInput);
            }
        });


    }

    /**
     * The goods item goes to the dialog as JSON under "data_key".
     */
    public void showWeightDialogFragment(GoodBean goods) {
        dialogFragment = new DialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data_key", gson.toJson(goods));
        // Any exception from show is swallowed, and no dialog appears.
        try {
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getActivity().getSupportFragmentManager(), "DialogFragment");
        } catch (Exception e) {
        }
    }

    /**
     * Prints a label for each checked item, sending one copy of each. The weighing template
     * "2_0" blocks this path and unchecks everything instead.
     */
    public void print() {
        PrintOrderBean printOrderBean = new PrintOrderBean();
        List<GoodBean> list = new ArrayList<>();
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isIs_check()) {
                GoodBean goods = new GoodBean();
                goods.setId(goodsList.get(i).getId());
                goods.setGoods_id(goodsList.get(i).getGoods_id());
                goods.setSpac_value(goodsList.get(i).getSpac_value());
                goods.setGoods_name(goodsList.get(i).getGoods_name());
                goods.setGoods_unit(goodsList.get(i).getGoods_unit());
                goods.setGuige(goodsList.get(i).getGuige());
                goods.setGrade(goodsList.get(i).getGrade());
                goods.setProduction_place(goodsList.get(i).getProduction_place());
                goods.setProduct_sn(goodsList.get(i).getProduct_sn());
                goods.setShop_price(goodsList.get(i).getShop_price());
                list.add(goods);
            }
        }
        // Nothing checked: show a toast and print nothing.
        if (list.size() <= 0) {
            showToast("请选择要打印的商品");
            return;
        }
        printOrderBean.setList(list);
        if (App.getInstance().getDataKeeper().get("label_type", "0_0").equals("2_0")) {
            LocalModel.showDialog(getActivity(), "当前使用的为称重标签模板,请点击称重商品称重打印或切换标签模板", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (int i = 0; i < goodsList.size(); i++) {
                        goodsList.get(i).setIs_check(false);
                        rvGoods.getAdapter().notifyDataSetChanged();
                    }
                }
            });
            return;
        }
        LocalModel.printLabel(gson.toJson(printOrderBean), getActivity());
    }


    /**
     * One category or fewer means only "全部" or nothing is loaded, so categories are fetched again
     * and all goods are listed. Otherwise the checked category is reloaded.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (list.size() <= 1) {
            mainRightPersenter.getclassifylist();
            shopcatid = "";
            mainRightPersenter.getWeightGoodsList();
        } else {
            shopcatid = list.get(classifyAdapter.getCheck()).getId();
            mainRightPersenter.getWeightGoodsList();
        }
    }

    @Override
    public void showDataError() {
    }

    @Override
    public void showNetworkError() {
    }


    @Override
    public void showLoading() {
        // The blocking dialog is shown only for the first page before any categories exist. Later
        // loads rely on the refresh layout's own animation.
        if (PageNo == START_PAGENO && list.size() <= 0) {
            showLoadingDialog();
        }
    }

    @Override
    public void stopLoading() {
        closeLoadingDialog();
        stoploadMoreanim(refreshLayout);
    }

    @Override
    public String geteditText() {
        return edtInput.getText().toString();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public int getPageNo() {
        return PageNo;
    }


    @Override
    public boolean isNetworkAvailable() {
        return LocalModel.getNetworkState(getActivity());
    }

    @Override
    public void loadSuccess() {

    }

    /**
     * An empty result leaves the current categories untouched. Otherwise "全部" with an empty id is
     * put first, and an empty shopcatid means all categories.
     */
    @Override
    public void getclassifylistsuccess(List<Classify> listdata) {
        if (listdata.size() > 0) {
            list.clear();
            Classify classify = new Classify();
            classify.setId("");
            classify.setCat_name("全部");
            listdata.add(0, classify);
            list.addAll(listdata);
            lvClassify.getAdapter().notifyDataSetChanged();
        } else {
            showToast("未获取到分类3");
        }
    }

    @Override
    public String getshopCatId() {
        return shopcatid;
    }

    /**
     * The first page replaces the list. Later pages are appended.
     */
    @Override
    public void getgoodslistsuccess(BaseListResult<GoodBean> result) {
        totalpages = result.getTotal_pages();
        if (PageNo == START_PAGENO) {
            goodsList.clear();
        }
        goodsList.addAll(result.getList());
        rvGoods.getAdapter().notifyDataSetChanged();
        rvGoods.invalidateItemDecorations();
        View firstItemView = layoutManager.findViewByPosition(1);
        handler.postDelayed(runnable, 200);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };


    /**
     * Always replaces the list with the results. With isquery and exactly one hit, it opens the
     * weight dialog or prints at once.
     */
    @Override
    public void selectgoodslistsuccess(List<GoodBean> listdata, boolean isquery) {
        goodsList.clear();
        goodsList.addAll(listdata);
        rvGoods.getAdapter().notifyDataSetChanged();
        rvGoods.invalidateItemDecorations();
        if (isquery) {
            if (goodsList.size() == 1) {

                // A weighed item under the "2_0" template may use only the units kg, 500g, 50g or
                // g. Any other unit gets a toast and no dialog.
                if (goodsList.get(0).getIs_weigh() == 1 &&
                        App.getInstance().getDataKeeper().get("label_type", "0_0").equals("2_0")) {
                    if(goodsList.get(0).getGoods_unit()!=null&&(
                            goodsList.get(0).getGoods_unit().equals("kg")||
                            goodsList.get(0).getGoods_unit().equals("500g")||
                            goodsList.get(0).getGoods_unit().equals("50g")||
                            goodsList.get(0).getGoods_unit().equals("g"))){
                        showWeightDialogFragment(goodsList.get(0));
                        return;
                    }else {
                        showToast("称重商品单位不正确");
                        return;
                    }
                } else {

                    // A non-weighed item under the weighing template gets a dialog that unchecks
                    // all goods, and nothing is printed.
                    if (App.getInstance().getDataKeeper().get("label_type", "0_0").equals("2_0")) {
                        LocalModel.showDialog(getActivity(), "当前使用的为称重标签模板,请点击称重商品称重打印或切换标签模板", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (int i = 0; i < goodsList.size(); i++) {
                                    goodsList.get(i).setIs_check(false);
                                    rvGoods.getAdapter().notifyDataSetChanged();
                                }
                            }
                        });
                        return;
                    }
                    // Builds the same single-label job as print, for the one result.
                    PrintOrderBean printOrderBean = new PrintOrderBean();
                    List<GoodBean> list = new ArrayList<>();
                    GoodBean goods = new GoodBean();
                    goods.setId(goodsList.get(0).getId());
                    goods.setGoods_id(goodsList.get(0).getGoods_id());
                    goods.setSpac_value(goodsList.get(0).getSpac_value());
                    goods.setGoods_name(goodsList.get(0).getGoods_name());
                    goods.setGoods_unit(goodsList.get(0).getGoods_unit());
                    goods.setGuige(goodsList.get(0).getGuige());
                    goods.setGrade(goodsList.get(0).getGrade());
                    goods.setProduction_place(goodsList.get(0).getProduction_place());
                    goods.setShop_price(goodsList.get(0).getShop_price());
                    goods.setProduct_sn(goodsList.get(0).getProduct_sn());
                    list.add(goods);
                    if (list.size() <= 0) {
                        showToast("请选择要打印的商品");
                        return;
                    }
                    printOrderBean.setList(list);
                    LocalModel.printLabel(gson.toJson(printOrderBean), getActivity());
                }

            }
            // The early returns above skip this, so the field is reselected only after a direct
            // print or a query with other than one hit.
            edtInput.setFocusable(true);
            edtInput.setFocusableInTouchMode(true);
            edtInput.requestFocus();
            edtInput.selectAll();
        }
    }

    /**
     * On each resume the field keeps focus with its text selected, and the soft keyboard stays
     * hidden until a double tap.
     */
    @Override
    public void onResume() {
        super.onResume();
        disableShowSoftInput(edtInput, false);

        edtInput.setFocusable(true);
        edtInput.setFocusableInTouchMode(true);
        edtInput.requestFocus();
        edtInput.selectAll();
        hideInput(getActivity(), edtInput);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void ShowTwoClassifyPopupwindow(final int index) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The popup and its adapter are built only on the first call. Later calls only refill the
        // sub-category list.
        if (popupWindow == null) {
            popuview = LayoutInflater.from(getActivity()).inflate(R.layout.view_classifytwo, null);
            rv_twoclassify = (RecyclerView) popuview.findViewById(R.id.lv_classify);
            popupWindow = new PopupWindow(popuview, (int) getResources().getDimension(R.dimen.y491), (int) getResources().getDimension(R.dimen.y36), true);//显示大小
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);

            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_twoclassify.setLayoutManager(manager);
            rv_twoclassify.addItemDecoration(new RecycleViewDivider(
                    getActivity(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.classifylinecolor)));
            // 设置适配器
            popuclassifies = new ArrayList<>();
            popupAdapter = new PopupClassifyAdapter(getActivity(), popuclassifies);
            popupAdapter.setOnItemClickListener(new PopupClassifyAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(View view, int position) {
                                                        // Picking a sub-category filters goods by its id and
                                                        // goes back to the first page.
                                                        shopcatid = list.get(index).getSub_cat().get(position).getId();
                                                        PageNo = START_PAGENO;
                                                        mainRightPersenter.getWeightGoodsList();
                                                        classifyAdapter.notifyDataSetChanged();
                                                        popupWindow.dismiss();
                                                    }
                                                }
            );
            rv_twoclassify.setAdapter(popupAdapter);
        }
        popuclassifies.clear();
        popuclassifies.addAll(list.get(index).getSub_cat());
        popupAdapter.notifyDataSetChanged();
        rv_twoclassify.invalidateItemDecorations();
        //控制popupWindow显示的位置
        popupWindow.showAsDropDown(lvClassify, 0, (int) getResources().getDimension(R.dimen.y5));
    }

    /**
     * Edit dialog for one goods item. The current values appear as hints, so a field left blank is
     * submitted as an empty string.
     */
    private void showUpdataDialog(final GoodBean goods) {
        if (updatadialog != null && updatadialog.isShowing()) {
            updatadialog.dismiss();
        }
        updatadialog = new CustomDialog(getActivity(), R.style.Translucent_NoTitle);
        View layoutview = LayoutInflater.from(getActivity()).inflate(R.layout.view_updatagoods, null);
        final EditText edt_jiage = (EditText) layoutview.findViewById(R.id.edt_jiage);
        final EditText edt_chandi = (EditText) layoutview.findViewById(R.id.edt_chandi);
        edt_danwei = (TextView) layoutview.findViewById(R.id.edt_danwei);
        edt_dengji = (TextView) layoutview.findViewById(R.id.edt_dengji);
        final EditText edt_guige = (EditText) layoutview.findViewById(R.id.edt_guige);
        Button btn_qx = (Button) layoutview.findViewById(R.id.btn_qx);
        Button btn_qd = (Button) layoutview.findViewById(R.id.btn_qd);
        edt_jiage.setHint(goods.getShop_price() + "");
        edt_chandi.setHint(goods.getProduction_place());
        // The stored units 500g and 50g are shown as 斤 and 两.
        if (goods.getGoods_unit().equals("500g")) {
            edt_danwei.setHint("斤");
        } else if (goods.getGoods_unit().equals("50g")) {
            edt_danwei.setHint("两");
        } else {
            edt_danwei.setHint(goods.getGoods_unit());
        }
        edt_dengji.setHint(goods.getGrade());
        edt_guige.setHint(goods.getGuige());
        updatadialog.setCancelable(true);
        updatadialog.setContentView(layoutview);

        edt_danwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For non-weighed goods the unit list comes from the presenter and arrives in
                // setUnit. Weighed goods use a fixed list.
                if (goods.getIs_weigh() == 0) {
                    mainRightPersenter.get_unit();
                } else {
                    List<String> datas = new ArrayList<>();
                    datas.add("kg");
                    datas.add("斤");
                    datas.add("两");
                    datas.add("g");
                    showPopupWindow(edt_danwei, datas);
                }
            }
        });
        edt_dengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> datas = new ArrayList<>();
                datas.add("特级");
                datas.add("一级");
                datas.add("二级");
                datas.add("三级");
                showPopupWindow(edt_dengji, datas);
            }
        });
        btn_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatadialog.dismiss();
            }
        });
        btn_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with a non-empty spac_value are sent with is_galance true.
                boolean is_galance = false;
                if (goods.getSpac_value() != null && goods.getSpac_value().size() > 0) {
                    is_galance = true;
                }
                mainRightPersenter.GoodsEdit(edt_jiage.getText().toString(),
                        edt_chandi.getText().toString(),
                        edt_danwei.getText().toString(),
                        edt_dengji.getText().toString(),
                        edt_guige.getText().toString(),
                        goods.getGoods_id() + "",
                        goods.getId() + "",
                        is_galance,
                        goods.getGoods_sn(),
                        goods.getProduct_sn());
            }
        });
        // The flag is set before show and cleared right after it.
        updatadialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);


        //固定弹出框的宽高
        WindowManager.LayoutParams p = updatadialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度铺满
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.CENTER;
        updatadialog.show();
        updatadialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Only units with type "1" are offered. The choice goes to the unit field of the latest edit
     * dialog.
     */
    @Override
    public void setUnit(List<Unit> list) {
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUnit_type().equals("1")) {
                datas.add(list.get(i).getUnit_name());
            }
        }
        showPopupWindow(edt_danwei, datas);
    }

    /**
     * Rows are matched by goods_id against map "id". Only fields present and non-empty in the map
     * overwrite the row.
     */
    @Override
    public void UpdataSuccess(Map<String, Object> map) {
        for (int i = 0; i < goodsList.size(); i++) {
            if ((goodsList.get(i).getGoods_id() + "").equals(map.get("id").toString())) {
                if (map.get("shop_price") != null &&
                        !map.get("shop_price").equals("")) {
                    goodsList.get(i).setShop_price(map.get("shop_price").toString());
                }
                if (map.get("production_place") != null &&
                        !map.get("production_place").equals("")) {
                    goodsList.get(i).setProduction_place(map.get("production_place").toString());
                }
                if (map.get("goods_unit") != null &&
                        !map.get("goods_unit").equals("")) {
                    goodsList.get(i).setGoods_unit(map.get("goods_unit").toString());
                }
                if (map.get("grade") != null &&
                        !map.get("grade").equals("")) {
                    goodsList.get(i).setGrade(map.get("grade").toString());
                }
                if (map.get("guige") != null &&
                        !map.get("guige").equals("")) {
                    goodsList.get(i).setGuige(map.get("guige").toString());
                }

            }
        }
        rvGoods.getAdapter().notifyDataSetChanged();
        if (updatadialog != null) {
            updatadialog.dismiss();
        }
    }

    /**
     * Only one picker is open at a time. Choosing an entry writes it into showview and drops the
     * popup.
     */
    public void showPopupWindow(final TextView showview, final List<String> datas) {

        if (PopWnd != null && PopWnd.isShowing()) {
            PopWnd.dismiss();
        }
        PopWnd = new PopupWindow(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_popupwindow, null);
        final ListView lvData = (ListView) view.findViewById(R.id.lv_data);
        lvData.setAdapter(new CheckAdapter(datas, getActivity()));
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                PopWnd.dismiss();
                PopWnd = null;
                showview.setText(datas.get(position));
            }
        });
        PopWnd.setContentView(view);
        PopWnd.setOutsideTouchable(true);
        PopWnd.setBackgroundDrawable(new BitmapDrawable());
        PopWnd.setWidth(Util.dip2px(getActivity(), getResources().getDimension(R.dimen.y224)));
        PopWnd.setHeight(Util.dip2px(getActivity(), getResources().getDimension(R.dimen.y120)));
        //控制popupWindow显示的位置
        PopWnd.showAsDropDown(showview, 0, 0);
    }

    @Override
    public int getPageSize() {
        return 28;
    }

    /**
     * A blank query does nothing. Otherwise it returns to the first page and searches with isquery
     * true.
     */
    @Override
    public void search() {
        if (edtInput.getText().toString().trim().length() > 0) {
            PageNo = START_PAGENO;
            mainRightPersenter.selectgoodslist(true, geteditText());
        }
    }


    //控制输入框获取焦点时是否显示系统软键盘
    public static void disableShowSoftInput(EditText editText, boolean focus) {
        // TYPE_NULL stops the keyboard from opening on focus, and TYPE_CLASS_TEXT allows it again.
        if (focus) {
            editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
        } else {
            editText.setInputType(android.text.InputType.TYPE_NULL);
        }
        // Tried under both method names. Whichever one the running platform lacks throws, and the
        // exception is ignored.
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, focus);
        } catch (Exception e) {
        }

        try {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus",
                    boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(editText, focus);
        } catch (Exception e) {
        }


    }

    //强制隐藏输入法
    private void hideInput(Context context, View view) {
        // Hides only the keyboard attached to this view's window.
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * SHOW_FORCED keeps the keyboard up even when it was not opened by an explicit request.
     */
    public static void ShowKeyboard(View v) {
        /*弹出软键盘*/
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Runs after 10 ms on a timer thread. It toggles the keyboard when edtInput is not the active
     * input, then posts the focus request to the main thread.
     */
    public void TimerShowKeyboard() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!inputManager.isActive(edtInput))
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        edtInput.requestFocus();
                    }
                });
            }
        }, 10);
    }


    /**
     * Left-pads the number to four digits, for example "7" becomes "0007" and "123" becomes
     * "0123". Longer input returns null.
     */
    public String return_plu(String str) {

        if (str.length() == 1) {
            str = "000" + str;
        } else if (str.length() == 2) {
            str = "00" + str;
        } else if (str.length() == 3) {
            str = "0" + str;
        } else if (str.length() != 4) {
            str = null;
        }
        return str;
    }

    /**
     * Converts a price to the scale's integer field. dahua_danwei sets the multiplier: "01" 2,
     * "02" 10, "03" 20, "04" 100, "05" 1000, and any other value 1.
     */
    public String return_place(double price) {
        int multiple;
        if (!App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("00")) {
            if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("01")) {
                multiple = 2;
            } else if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("02")) {
                multiple = 10;
            } else if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("03")) {
                multiple = 20;
            } else if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("04")) {
                multiple = 100;
            } else if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("05")) {
                multiple = 1000;
            } else {
                multiple = 1;
            }
        } else {
            multiple = 1;
        }
        // Example: 12.5 with multiplier 1 gives 1250.0, which trims to "1250" and pads to
        // "001250". With "01" it gives "002500". Rounded, since 2.2 * 100 gives 220.00000000000003.
        double scaledPrice = Math.round(price * 100 * multiple);
        String pricedw = removeTrim(scaledPrice + "");
        // Only results shorter than six characters are padded. Longer ones pass through unchanged.
        if (pricedw.length() == 1) {
            pricedw = "00000" + pricedw;
        } else if (pricedw.length() == 2) {
            pricedw = "0000" + pricedw;
        } else if (pricedw.length() == 3) {
            pricedw = "000" + pricedw;
        } else if (pricedw.length() == 4) {
            pricedw = "00" + pricedw;
        } else if (pricedw.length() == 5) {
            pricedw = "0" + pricedw;
        }
        return pricedw;
    }

    /**
     * Removes trailing zeros, then a trailing dot, for example "1250.0" becomes "1250" and "12.50"
     * becomes "12.5". Strings without a dot after the first character are left alone.
     */
    public static String removeTrim(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * Runs on the main thread and drives the progress dialog from the arg2 codes listed on the
     * class.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.arg2 == 1) {
                    progressDialog.setProgress(msg.arg1);
                    // The run ends once the counter reaches or passes the max set for the run.
                    if (msg.arg1 == progressDialog.getMax() || msg.arg1 > progressDialog.getMax()) {
                        progressDialog.cancel();
                        progress = 0;
                        // Closing the socket makes the next uploadBalance reconnect through
                        // connectIp.
                        try {
                            App.getInstance().socket.close();
                            App.getInstance().out.close();
                            App.getInstance().in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        setNoChooseAll();
                        Toast.makeText(getContext(), "同步到秤成功", Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.arg2 == 0) {
                    // Any failure ends the run and resets the counter.
                    progressDialog.cancel();
                    progress = 0;
                    Toast.makeText(getContext(), "失败，请确认服务器是否连接", Toast.LENGTH_SHORT).show();
                } else if (msg.arg2 == 2) {
                    // Connected for an upload: checked items are counted again, because the
                    // selection may have changed while connecting.
                    int checkedCount = 0;
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (goodsList.get(i).isIs_check()) {
                            checkedCount = checkedCount + 1;
                        }
                    }
                    if (checkedCount != 0) {
                        progressDialog.setTitle("商品信息上传中");
                        progressDialog.setMax(checkedCount);
                        progressDialog.show();
                        for (int i = 0; i < goodsList.size(); i++) {
                            if (goodsList.get(i).isIs_check()) {
                                uploadPlu(i, 2);
                                break;
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), "连接服务器成功", Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.arg2 == 3) {
                    progressDialog.setProgress(msg.arg1);
                } else if (msg.arg2 == 4) {
                    // Connected for a clear: uploadBalance now finds the open socket and sends the
                    // first clear command.
                    uploadBalance(1);
                } else if (msg.arg2 == 5) {
                    progressDialog.setProgress(msg.arg1);
                    progressDialog.cancel();
                    progress = 0;
                    try {
                        App.getInstance().socket.close();
                        App.getInstance().out.close();
                        App.getInstance().in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // After a clear, the clean button stays disabled for ten minutes.
                    setDingShi();
                    Toast.makeText(getContext(), "清除同步成功", Toast.LENGTH_SHORT).show();
                } else if (msg.arg2 == 6) {
                    connectIp(1);
                } else if (msg.arg2 == 7) {
                    // Timer message from setDingShi: the clean button is re-enabled.
                    TextView tv_clean1 = (TextView) ((BaseActivity) getActivity()).findViewById(R.id.tv_clean);
                    tv_clean1.setBackgroundResource(R.color.btn_bluebg);
                    tv_clean1.setTextColor(getResources().getColor(R.color.white));
                    tv_clean1.setEnabled(true);
                }
            } else {
                progressDialog.cancel();
                progress = 0;
                Toast.makeText(getContext(), "同步到秤失败", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Copies the message fields into a new Message, because obtainMessage always returns one.
     * Callers can therefore reuse a single Message across several reports.
     */
    public void onMessage(Message msg) {
        Message m = mHandler.obtainMessage(msg.what, msg.obj);
        if (m != null) {
            m = new Message();
            m.what = msg.what;
            m.obj = msg.obj;
            m.arg2 = msg.arg2;
            m.arg1 = msg.arg1;
            msg = m;
        }
        mHandler.sendMessage(msg);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // timer is null when setDingShi never ran, and the exception is ignored.
            timer.cancel();
        } catch (NullPointerException e) {

        }

    }

    /**
     * 连接服务器
     */
    private void connectIp(final int from) {
        // An empty dahua_ip stored in settings gives only a toast, and no connection is tried.
        if (!App.getInstance().getDataKeeper().get("dahua_ip", "").equals("")) {
            final Message msg = Message.obtain();
            // Connects on a pool thread. App's socket, reader and writer are replaced, and the
            // writer flushes on println.
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        App.getInstance().socket = new Socket(App.getInstance().getDataKeeper().get("dahua_ip", ""), 4001);
                        App.getInstance().in = new BufferedReader(new InputStreamReader(App.getInstance().socket.getInputStream()));
                        App.getInstance().out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(App.getInstance().socket.getOutputStream())), true);
                        if (App.getInstance().socket.isConnected()) {

                            // from 2 continues with the upload and any other value with the clear,
                            // through mHandler.
                            if (from == 2) {
                                msg.arg2 = 2;
                                onMessage(msg);
                            } else {
                                msg.arg2 = 4;
                                onMessage(msg);
                            }


                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Connection errors reach the UI as the generic failure.
                        msg.arg2 = 0;
                        onMessage(msg);
                    }
                }
            });
        } else {
            Toast.makeText(getContext(), "请在设置中连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disables the clean button and re-enables it through message 7 after 10 * 60 * 1000 = 600000
     * ms.
     */
    public void setDingShi() {
        TextView tv_clean1 = (TextView) ((BaseActivity) getActivity()).findViewById(R.id.tv_clean);
        tv_clean1.setBackgroundResource(R.color.gray_x);
        tv_clean1.setTextColor(getResources().getColor(R.color.textcolor));
        tv_clean1.setEnabled(false);
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = Message.obtain();
                message.arg2 = 7;
                onMessage(message);
            }
        };
        timer.schedule(task, 10 * 60 * 1000);
    }

}
