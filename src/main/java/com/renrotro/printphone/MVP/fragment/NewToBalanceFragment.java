package com.renrotro.printphone.MVP.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotro.printphone.App;
import com.renrotro.printphone.MVP.db.DatabaseHelper;
import com.renrotro.printphone.MVP.model.LocalModel;
import com.renrotro.printphone.MVP.presenter.ToBalancePersenter;
import com.renrotro.printphone.MVP.view.IToBalanceView;
import com.renrotro.printphone.R;
import com.renrotro.printphone.adapter.GoodsAdapter;
import com.renrotro.printphone.adapter.PlusDbAdapter;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BaseListResult;
import com.renrotro.printphone.base.BaseRecylerViewFragment;
import com.renrotro.printphone.bean.Classify;
import com.renrotro.printphone.bean.DBPlu;
import com.renrotro.printphone.bean.Goods;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Screen for syncing PLU entries to a networked scale. The seven-column grid lists PLUs saved in
 * the local good table, and the popup lists shop goods to pick from. Uploads talk to the scale
 * over a socket kept in App, and results come back to mHandler as arg2 codes.
 */
public class NewToBalanceFragment  extends BaseRecylerViewFragment<IToBalanceView, ToBalancePersenter> implements IToBalanceView, View.OnClickListener {
    List<Classify> list;
    List<Goods> goodsList;
    GoodsAdapter goodsAdapter;
    ClassifyAdapter classifyAdapter;
    PtrClassicFrameLayout refreshLayout;
    EasyRecylerView rvGoods;
    EasyRecylerView rvGoods_db;
    TrystMainDecoration trystMainDecoration;
    TrystMainDecoration trystMainDecoration_db;
    GridLayoutManager manager;
    GridLayoutManager manager_db;

    PlusDbAdapter plusDbAdapter;
    ProgressDialog progressDialog;
    private ToBalancePersenter toBalancePersenter;
    private Button btnSearch, bt_add;

    int totalpages = 9999;
    String shopcatid = "";
    int progress = 0;//上传的个数 用于进度条显示
    PopupWindow PopWnd;
    private View pop_view;

    private ImageView iv_plu_add;
    private CheckBox cb_choose_all;
    private ListView lv_goods_ly;// 商品分类
    ExecutorService cachedThreadPool;
    PtrClassicFrameLayout refreshLayout_db;

    ImageView imgClear;
    EditText edtInput;
    private View rootView;
    SQLiteDatabase sqLiteDatabase;
    List<DBPlu> dbPlus;
    int batchOffset = -1;
    int positions;

    @Override
    protected ToBalancePersenter createPresenter() {
        toBalancePersenter = new ToBalancePersenter(this);
        return toBalancePersenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated and wired only once and kept in rootView. When the view is created
        // again, it is detached from its old parent first, because adding a view that still has a
        // parent throws IllegalStateException.
        if (rootView != null) {

            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {

                parent.removeView(rootView);

            }

        } else {

            rootView = inflater.inflate(R.layout.fragment_new_to_balance, container, false);

            iv_plu_add = rootView.findViewById(R.id.iv_plu_add);
            rvGoods_db = rootView.findViewById(R.id.rv_goods_db);
            refreshLayout_db = rootView.findViewById(R.id.refreshLayout_db);

            list = new ArrayList<>();
            goodsList = new ArrayList<>();
            cachedThreadPool = Executors.newCachedThreadPool();

            progressDialog = new ProgressDialog(getActivity());

            try {
                // A shared storage database that cannot be opened is skipped. The app's own
                // database below is opened either way.
                SQLiteDatabase.openOrCreateDatabase("/sdcard/renrotro/casher/qudao.db", null);
            } catch (SQLiteCantOpenDatabaseException e) {

            }
            sqLiteDatabase = new DatabaseHelper(getContext(), "qudao.db", null, 1).getWritableDatabase();

            dbPlus = new ArrayList<>();

            plusDbAdapter = new PlusDbAdapter(getActivity(), dbPlus);

            plusDbAdapter.setOnItemClickListener(new PlusDbAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });

            plusDbAdapter.setmOnItemLongClickListener(new PlusDbAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View view, int position) {

                    showUpdataDialog(position);
                }
            });

            // Seven columns for the saved PLUs. The popup's goods grid uses four.
            manager_db = new GridLayoutManager(getActivity(), 7);
            trystMainDecoration_db = new TrystMainDecoration(Util.dip2px(getActivity(), 0), 4);

            rvGoods_db.addItemDecoration(trystMainDecoration_db);
            rvGoods_db.invalidateItemDecorations();
            rvGoods_db.setAdapter(plusDbAdapter);

            initrefreshLayout(rvGoods_db, refreshLayout_db, manager_db, plusDbAdapter);

            plusDbAdapter.setOnUpdateDb(this);

            // Fills dbPlus and appends the add placeholder as the last cell.
            selectDb();
        }


        return rootView;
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
    public void getclassifylistsuccess(List<Classify> appClassifyEntityList) {
        // An empty result leaves the previous categories in place and only shows a toast.
        if (appClassifyEntityList.size() > 0) {
            list.clear();
            Classify classify = new Classify();
            classify.setId("");
            classify.setCat_name("全部");
            // Puts an "all" entry with an empty id at position 0 of the caller's own list. Picking
            // it sets shopcatid back to the same value used for the first unfiltered load.
            appClassifyEntityList.add(0, classify);
            list.addAll(appClassifyEntityList);
            classifyAdapter.notifyDataSetChanged();
        } else {
            showToast("未获取到分类2");
        }
    }

    @Override
    public void search() {
        if (edtInput.getText().toString().trim().length() > 0) {
            PageNo = START_PAGENO;
            toBalancePersenter.selectgoodslist(true);
        }
    }

    @Override
    public void getgoodslistsuccess(BaseListResult<Goods> listResult) {
        totalpages = listResult.getTotal_pages();
        // The first page replaces the goods, and later pages append to them.
        if (PageNo == START_PAGENO) {
            goodsList.clear();
        }
        goodsList.addAll(listResult.getList());
        rvGoods.getAdapter().notifyDataSetChanged();
        rvGoods.invalidateItemDecorations();
    }

    @Override
    public void selectgoodslistsuccess(List<Goods> goods, boolean isStart) {
        // A search result always replaces the whole list, whatever isStart is.
        goodsList.clear();
        goodsList.addAll(goods);
        rvGoods.getAdapter().notifyDataSetChanged();
        rvGoods.invalidateItemDecorations();
    }

    @Override
    public String geteditText() {
        return edtInput.getText().toString();
    }

    @Override
    public String getshopCatId() {
        return shopcatid;
    }

    @Override
    public void loadSuccess() {
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void showNetworkError() {
        // 加载错误
    }

    @Override
    public void showDataError() {
    }

    @Override
    public void showLoading() {
        /**
         * 开始loading 时，没有数据时显示dialog
         */
        if (PageNo == START_PAGENO && list.size() <= 0) {
            showLoadingDialog();
        }
    }


    @Override
    public void stopLoading() {
        //  结束加载
        closeLoadingDialog();
        // refreshLayout is created only when the popup is built, so it is touched only once PopWnd
        // exists.
        stoploadMoreanim(refreshLayout_db);
        if (PopWnd != null) {
            stoploadMoreanim(refreshLayout);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The goods are reloaded only after the popup exists. The saved PLU grid is reloaded in
        // both cases.
        if (PopWnd != null) {
            toBalancePersenter.getgoodslist();
            selectDb();
        } else {
            selectDb();
        }
    }


    @Override
    public int getPageSize() {
        return 28;
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    /**
     * Builds and shows the goods picker. positions is -1 when adding new PLUs after the existing
     * ones, or the list index of a PLU to replace. up_in is stored for the add button: 0 adds, 1
     * replaces.
     */
    private void showPop(View view, int up_in, int positions) {
        this.positions = positions;
        PopWnd = new PopupWindow(getActivity());
        pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_seach_goods, null);
        bt_add = pop_view.findViewById(R.id.bt_add);
        imgClear = pop_view.findViewById(R.id.img_clear);
        lv_goods_ly = pop_view.findViewById(R.id.lv_goods_ly);
        rvGoods = pop_view.findViewById(R.id.rv_goods);
        refreshLayout = pop_view.findViewById(R.id.refreshLayout);
        cb_choose_all = pop_view.findViewById(R.id.cb_choose_all);
        edtInput = pop_view.findViewById(R.id.edt_input);

        btnSearch = pop_view.findViewById(R.id.btn_search);


        // A new list on each open drops the check marks from the last popup. The goods adapter
        // below is built on this new list.
        goodsList = new ArrayList<>();

        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 长形进度条
        progressDialog.setCancelable(true);//是否启用cancel键
        progressDialog.setCanceledOnTouchOutside(false);//点击外部不取消

        // Canceling resets the reply counter, so the next upload counts from 0 against the new
        // maximum.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progress = 0;
            }
        });

        classifyAdapter = new ClassifyAdapter(list);

        goodsAdapter = new GoodsAdapter(getActivity(), goodsList, 121);


        lv_goods_ly.setAdapter(classifyAdapter);
        lv_goods_ly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 点击全选改为false
                cb_choose_all.setChecked(false);

                // choose only moves the highlight index. notifyDataSetChanged is needed to redraw
                // it.
                classifyAdapter.choose(position);// 选择当前分类
                classifyAdapter.notifyDataSetChanged();
                shopcatid = list.get(position).getId();
                toBalancePersenter.getgoodslist();
            }
        });

        goodsAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (goodsList.get(position).isIs_check()) {
                    goodsList.get(position).setIs_check(false);
                } else {
                    goodsList.get(position).setIs_check(true);
                }
                rvGoods.getAdapter().notifyDataSetChanged();
            }
        });

        /**
         * 双击事件
         */
        edtInput.setOnTouchListener(new View.OnTouchListener() {
            private long firstClickTime = 0;
            private long secondClickTime = 0;
            private boolean isDoubleClick;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tap handling: the first ACTION_UP records a time and starts a 200 ms timer
                // thread. A second ACTION_UP within 300 ms of the first counts as a double tap.
                // The timer clears firstClickTime at 200 ms, so in practice a double tap must come
                // within about 200 ms.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (firstClickTime > 0) {
                        secondClickTime = System.currentTimeMillis();
                        if (secondClickTime - firstClickTime < 300) {
                            doubleClick();
                            firstClickTime = 0;
                            isDoubleClick = true;
                            return true;
                        }
                    }
                    firstClickTime = System.currentTimeMillis();
                    isDoubleClick = false;
                    // After the delay, oneClick runs only if no double tap came in the meantime.
                    // oneClick moves its work to the UI thread itself.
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
                // Every touch event is consumed, so the EditText's own tap handling never runs.
                // Focus is requested by hand in oneClick and doubleClick.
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
                if (s.toString().length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query goes back to paged loading from the first page. Any other text
                // runs a search.
                if ("".equals(geteditText().toString().trim())) {
                    PageNo = START_PAGENO;
                    loadData();
                } else {
                    toBalancePersenter.selectgoodslist(false);
                }
            }
        });


        classifyAdapter.choose(0);

        manager = new GridLayoutManager(getActivity(), 4);
        trystMainDecoration = new TrystMainDecoration(Util.dip2px(getActivity(), 0), 4);

        rvGoods.addItemDecoration(trystMainDecoration);
        rvGoods.invalidateItemDecorations();
        rvGoods.setAdapter(goodsAdapter);

        initrefreshLayout(rvGoods, refreshLayout, manager, goodsAdapter);

        cb_choose_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {// 全选
                    setChooseAll();
                } else {// 取消全选
                    setNoChooseAll();
                }
            }
        });

        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means add new PLUs numbered after the saved ones. Any other value resends at
                // that PLU position.
                if (NewToBalanceFragment.this.positions == -1) {
                    uploadBalance(2, up_in, -1);
                } else {
                    uploadBalance2(2, up_in, NewToBalanceFragment.this.positions);
                }

            }
        });


        toBalancePersenter.getclassifylist();

        shopcatid = "";
        toBalancePersenter.getgoodslist();

        PopWnd.setContentView(pop_view);
        // 设置触摸外面时消失
        PopWnd.setOutsideTouchable(true);
        // A background drawable is set so outside touches and Back dismiss the window. On older
        // platform versions, setOutsideTouchable has no effect without one.
        PopWnd.setBackgroundDrawable(new BitmapDrawable());

        // 设置点击menu以外其它地方以及返回键退出
        PopWnd.setFocusable(true);

        // Integer division before multiplying. For example, a 1080 px wide screen gives 1080 / 5 *
        // 3 = 648 px.
        PopWnd.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 5 * 3);
        PopWnd.setHeight(getActivity().getWindowManager().getDefaultDisplay().getHeight());

        cb_choose_all.setChecked(false);
        classifyAdapter.choose(0);
        toBalancePersenter.getclassifylist();

        shopcatid = "";
        toBalancePersenter.getgoodslist();


        // 显示PopupWindow
        PopWnd.showAtLocation(view, Gravity.RIGHT, 0, 0);


    }

    /**
     * 长按PLU时弹出删除或重新同步的对话框
     *
     * @param position
     */
    private void showUpdataDialog(int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setMessage(dbPlus.get(position).getGoods_name());
        builder.setPositiveButton("删除PLU信息", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateDB1(position);
            }
        });

        builder.setNegativeButton("重新同步PLU", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();


                // Resync mode 3 sends the saved dbPlus entry at this position again, under PLU
                // number position + 1. Its one reply ends the run.
                progressDialog.setMax(1);
                uploadBalance2(2, 3, position);

            }
        });
        builder.create().show();
    }

    class ViewHolder {

        TextView tv_classify, tv_classify_bg;
    }

    /**
     * Category list for the popup. choose_po is the highlighted row, 0 (the "all" entry) when the
     * popup opens.
     */
    class ClassifyAdapter extends BaseAdapter {

        private List<Classify> list;
        public int choose_po;// 商品分类选择的

        public ClassifyAdapter(List<Classify> list) {
            this.list = list;
        }


        private void choose(int position) {
            choose_po = position;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Rows are recycled. The ViewHolder in the tag saves the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_classify, null, true);
                holder.tv_classify = convertView.findViewById(R.id.tv_classify);
                holder.tv_classify_bg = convertView.findViewById(R.id.tv_classify_bg);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (choose_po == position) {
                holder.tv_classify.setBackgroundResource(R.color.white);
                holder.tv_classify_bg.setVisibility(View.VISIBLE);

            } else {
                holder.tv_classify.setBackgroundResource(R.color.hui_bg);
                holder.tv_classify_bg.setVisibility(View.GONE);

            }

            holder.tv_classify.setText(list.get(position).getCat_name());
            return convertView;
        }
    }

    /**
     * 全选
     */
    public void setChooseAll() {
        // Called only from the popup's checkbox, so rvGoods already exists here.
        for (int po = 0; po < goodsList.size(); po++) {
            goodsList.get(po).setIs_check(true);
        }
        rvGoods.getAdapter().notifyDataSetChanged();
    }

    /**
     * 全不选
     */
    public void setNoChooseAll() {
        for (int po = 0; po < goodsList.size(); po++) {
            goodsList.get(po).setIs_check(false);
        }

        // Also called from mHandler, possibly before any popup was built and rvGoods was set.
        if (PopWnd != null) {
            rvGoods.getAdapter().notifyDataSetChanged();
        }

    }

    @Override
    public void clearEdt() {
        edtInput.setFocusable(true);
        edtInput.setFocusableInTouchMode(true);
        edtInput.requestFocus();
        edtInput.selectAll();
    }

    /**
     * Double tap: turns the soft keyboard back on and forces it to show.
     */
    private void doubleClick() {
//         模拟双击
        disableShowSoftInput(edtInput, true);
        edtInput.setFocusable(true);
        edtInput.setFocusableInTouchMode(true);
        edtInput.requestFocus();
        edtInput.clearFocus();
        ShowKeyboard(edtInput);
    }

    /**
     * Single tap: focuses the field with no keyboard and hides any open one. Called from the timer
     * thread, hence runOnUiThread.
     */
    private void oneClick() {
        //        模拟单机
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
     * 控制EditText获取焦点时是否弹出软键盘，光标依然正常显示。
     */
    public static void disableShowSoftInput(EditText editText, boolean show) {
        // TYPE_NULL also keeps the keyboard from opening for this field. TYPE_CLASS_TEXT restores
        // normal text input.
        if (show) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }

        // Only one of these two method names exists on a given platform version. Each is tried on
        // its own, and a missing method throws and is ignored.
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, show);
        } catch (Exception e) {
        }


        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setSoftInputShownOnFocus",
                    boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, show);
        } catch (Exception e) {
        }


    }

    //隐藏键盘
    private void hideInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //强制显示键盘
    public static void ShowKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }


    /**
     * Expects the cell's position as an Integer tag. Any other tag is ignored.
     */
    @Override
    public void onClick(View v) {
        Object position = v.getTag();
        switch (v.getId()) {
            case R.id.rl_add:

                if (position != null && position instanceof Integer) {
                    int p = (int) position;
                    // The last cell is the add placeholder from selectDb. It opens the picker in
                    // add mode.
                    if (p == dbPlus.size() - 1) {
                        showPop(iv_plu_add, 0, -1);
                    } else {

                        // Only PLUs marked with status 1 (see updateDB1) open the picker in
                        // replace mode. Cells with status 0 ignore taps.
                        if (dbPlus.get(p).getStatus() == 1) {
                            showPop(iv_plu_add, 1, p);
                        }

                    }
                }
                break;
        }
    }

    /**
     * Left-pads a PLU number to four digits: "7" becomes "0007" and "123" becomes "0123". An empty
     * string or more than four digits gives null, so only 1 to 9999 can be written.
     */
    public String return_plu(String plu) {
        if (plu.length() == 1) {
            plu = "000" + plu;
        } else if (plu.length() == 2) {
            plu = "00" + plu;
        } else if (plu.length() == 3) {
            plu = "0" + plu;
        } else if (plu.length() != 4) {
            plu = null;
        }
        return plu;
    }

    /**
     * Turns a price into the six-digit field sent to the scale. The price is multiplied by 100 and
     * by the factor for the saved unit code: "01" is 2, "02" is 10, "03" is 20, "04" is 100, "05"
     * is 1000, and anything else is 1.
     */
    public String return_place(double price) {

        int mulity = 1;
        if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("00")) {

            mulity = 1;
        } else {
            if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("01")) {

                mulity = 2;
            } else if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("02")) {
                mulity = 10;
            } else if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("03")) {
                mulity = 20;
            } else if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("04")) {
                mulity = 100;
            } else if (App.getInstance().getDataKeeper().get("dahua_danwei", "0").equals("05")) {
                mulity = 1000;
            } else {
                mulity = 1;
            }
        }

        // Example: 2.5 with code "02" gives 2.5 * 100 * 10 = 2500, which the padding turns into
        // "002500". Rounded, since 2.2 * 100 gives 220.00000000000003.
        String str_money = Math.round(price * 100 * mulity) + "";

        str_money = removeTrim(str_money);

        // Pads to six characters. The mixed int and string concatenation still yields the digit
        // text: a length of 1 gets "00000" in front. Results of six or more characters come back
        // unchanged.
        if (str_money.length() == 1) {
            str_money = 0 + "0" + 0 + 0 + 0 + str_money;
        } else if (str_money.length() == 2) {
            str_money = 0 + "0" + 0 + 0 + str_money;
        } else if (str_money.length() == 3) {
            str_money = "000" + str_money;
        } else if (str_money.length() == 4) {
            str_money = "00" + str_money;
        } else if (str_money.length() == 5) {
            str_money = 0 + str_money;
        } else if (str_money.length() == 6) {
            str_money = str_money;
        }

        return str_money;
    }

    /**
     * Strips a fractional part of zeros: "150.0" becomes "150" and "12.50" becomes "12.5". Text
     * without a dot is left alone, so "1500" keeps its zeros.
     */
    public static String removeTrim(String str) {
        if (str.indexOf(".") > 0) {
            // Anchored at the end, so only the run of trailing zeros is removed.
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str;
    }


    /**
     * Bound to the looper of the thread that creates the fragment, so the dialog, popup and toast
     * updates below run there rather than on the socket threads.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Code 1: one upload reply counted. Once the count reaches or passes the dialog
                // maximum, the batch is done.
                if (msg.arg2 == 1) {
                    progressDialog.setProgress(msg.arg1);
                    if (msg.arg1 == progressDialog.getMax() || (msg.arg1 > progressDialog.getMax())) {
                        progressDialog.cancel();
                        progress = 0;
                        try {
                            App.getInstance().socket.close();
                            App.getInstance().out.close();
                            App.getInstance().in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        setNoChooseAll();

                        if (PopWnd != null) {
                            PopWnd.dismiss();
                        }
                        // Resets the batch offset so the next upload numbers from the reloaded
                        // table again.
                        batchOffset = -1;
                        selectDb();
                        Toast.makeText(getContext(), "同步到秤成功", Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.arg2 == 0) {
                    // Code 0: connection or read failure.
                    progressDialog.cancel();
                    progress = 0;
                    Toast.makeText(getContext(), "失败，请确认服务器是否连接", Toast.LENGTH_SHORT).show();
                } else if (msg.arg2 == 2) {

                    // Code 2: connection is ready in add mode. Counts the checked goods as the
                    // progress maximum and sends only the first one. The rest are chained one
                    // reply at a time from uploadPlu.
                    int count = 0;

                    for (int i = 0; i < goodsList.size(); i++) {
                        if (goodsList.get(i).isIs_check()) {
                            count++;
                        }
                    }
                    if (count != 0) {// 选择了
                        progressDialog.setTitle("商品信息上传中");
                        progressDialog.setMax(count);
                        progressDialog.show();
                        loop:
                        for (int i = 0; i < goodsList.size(); i++) {
                            if (goodsList.get(i).isIs_check()) {
                                uploadPlu(i, 2, 0);
                                break loop;
                            }
                        }
                    }
                } else if (msg.arg2 == 8) {
                    // Code 8: same as code 2, but the first checked good is sent in replace mode.
                    int count = 0;
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (goodsList.get(i).isIs_check()) {
                            count++;
                        }
                    }


                    if (count != 0) {// 选择了
                        progressDialog.setTitle("商品信息上传中");
                        progressDialog.setMax(count);
                        progressDialog.show();

                        loop:
                        for (int i = 0; i < goodsList.size(); i++) {
                            if (goodsList.get(i).isIs_check()) {
                                uploadPlu(i, 2, 1);
                                break loop;
                            }
                        }
                    }
                } else if (msg.arg2 == 9) {
                    // Code 9: replace at the PLU position in arg1. Only the first checked good is
                    // sent.
                    PopWnd.dismiss();
                    uploadPlu(msg.arg1, 2, 1);

                } else if (msg.arg2 == 3) {
                    // Code 3: the first clear command was answered.
                    progressDialog.setProgress(msg.arg1);
                } else if (msg.arg2 == 4) {

                } else if (msg.arg2 == 5) {
                    // Code 5: the second clear command was answered, which ends the clear run and
                    // closes the connection. The batch offset starts again for the next add.
                    progressDialog.setProgress(msg.arg1);
                    progressDialog.cancel();
                    progress = 0;
                    batchOffset = -1;
                    try {

                        App.getInstance().socket.close();
                        App.getInstance().out.close();
                        App.getInstance().in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(getContext(), "清除同步成功", Toast.LENGTH_SHORT).show();
                } else if (msg.arg2 == 6) {
                } else if (msg.arg2 == 7) {
                    // Code 7: the host activity must be a BaseActivity with a tv_clean view.
                    TextView tv_clean = ((BaseActivity) getActivity()).findViewById(R.id.tv_clean);
                    tv_clean.setBackgroundResource(R.color.btn_bluebg);
                    tv_clean.setTextColor(getResources().getColor(R.color.white));
                    tv_clean.setEnabled(true);
                } else if (msg.arg2 == 10) {
                    // Code 10: the replace reply came back. The checked good is stored in the row
                    // for arg1, and the batch offset starts again for the next add.
                    batchOffset = -1;
                    updateDB2(msg.arg1);
                    setNoChooseAll();
                    PopWnd.dismiss();
                }


            } else {
                // A null message is shown as a failed sync.
                progressDialog.cancel();
                progress = 0;
                Toast.makeText(getContext(), "同步到秤失败", Toast.LENGTH_SHORT).show();
            }

        }
    };


    /**
     * Callers on the socket threads reuse one Message for several replies. Sending a fresh copy
     * each time avoids sending a Message that is still queued, which Handler rejects.
     */
    public void onMessage(Message message) {

        if (mHandler.obtainMessage(message.what, message.obj) == null) {

            mHandler.sendMessage(message);

        } else {

            Message msg = new Message();
            msg.what = message.what;
            msg.obj = message.obj;
            msg.arg2 = message.arg2;
            msg.arg1 = message.arg1;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Opens a new socket to the saved scale address on port 4001, off the UI thread, then starts
     * the requested job. Without a saved address, only a toast is shown.
     */
    private void connectIp(final int balance, final int up_in, final int po) {
        if (!App.getInstance().getDataKeeper().get("dahua_ip", "").equals("")) {
            // Obtained here and filled in on the worker thread. onMessage copies it before
            // sending.
            final Message message = Message.obtain();
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        // The writer is created with auto-flush. The reader and writer replace any
                        // earlier ones stored in App.
                        App.getInstance().socket = new Socket(App.getInstance().getDataKeeper().get("dahua_ip", ""), 4001);// 连接秤
                        App.getInstance().in = new BufferedReader(new InputStreamReader(App.getInstance().socket.getInputStream()));
                        App.getInstance().out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(App.getInstance().socket.getOutputStream())), true);

                        if (App.getInstance().socket.isConnected()) {

                            // po == -1 starts a batch through the handler. A position either
                            // resends directly (mode 3) or goes through code 9.
                            if (po == -1) {
                                if (balance == 2) {
                                    if (up_in == 0) {
                                        message.arg2 = 2;
                                        onMessage(message);
                                    } else {
                                        message.arg2 = 8;
                                        onMessage(message);
                                    }
                                } else {
                                    message.arg2 = 4;
                                    onMessage(message);
                                }
                            } else {
                                if (up_in == 3) {
                                    uploadPlu(po, 2, up_in);
                                } else {
                                    message.arg1 = po;
                                    message.arg2 = 9;
                                    onMessage(message);
                                }
                            }


                        }
                    } catch (IOException e) {
                        e.printStackTrace();

                        // A failed connect or stream setup is reported as code 0.
                        message.arg2 = 0;
                        onMessage(message);

                    }
                }
            });
        } else {
            Toast.makeText(getContext(), "请在设置中连接", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends one command and starts a separate task that waits for its reply, so only one command
     * is outstanding at a time. from is a goods index, a dbPlus index for mode 3, or -2/-1 for the
     * two clear commands. up_in selects the mode: 0 is add, 1 is replace, 3 is resync.
     */
    public void uploadPlu(final int from, final int balance, final int up_in) {
        // batchOffset counts the goods sent in the current add batch, starting from -1. With N saved rows,
        // dbPlus holds N+1 entries including the placeholder. So the first good gets PLU N+1
        // (matching the placeholder's number), the next N+2, and so on. Example: 3 rows give
        // "0004", then "0005".
        batchOffset = batchOffset + 1;
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                if (up_in == 0) {
                    if (balance == 2) {
                        String name_s = "";

                        try {
                            // If the name conversion throws, name_s stays empty and the line is
                            // still sent with an empty name.
                            name_s = Util.toAreaCode(Util.dbc2sbcCase(goodsList.get(from).getGoods_name()));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Util.ToomuchWordException e) {
                            e.printStackTrace();
                        }

                        String str_money = return_place(goodsList.get(from).getGoods_price());
                        if (App.getInstance().out != null) {
                            // goods_sn must have at least two characters, because its first two
                            // are sent as a separate field. A shorter value throws on this worker
                            // thread.
                            App.getInstance().out.print("!0V" + return_plu(dbPlus.size() + batchOffset + "") + "A" + goodsList.get(from).getGoods_sn() + str_money + "0000000008" + goodsList.get(from).getGoods_sn().substring(0, 2) + "000000000000000000000000000000000000000000000000B" + name_s + "C2910D4314E\r\n\u0003");
                            App.getInstance().out.flush();

                            MyLog.Loge("TAG","!0V" + return_plu(dbPlus.size() + batchOffset + "") + "A" + goodsList.get(from).getGoods_sn() + str_money + "0000000008" + goodsList.get(from).getGoods_sn().substring(0, 2) + "000000000000000000000000000000000000000000000000B" + name_s + "C2910D4314E\r\n\u0003");
                        }


                    } else {// 清空

                        // The clear commands are sent only in mode 0 with balance other than 2. -2
                        // is the first command and -1 the second.
                        if (from == -2) {// 清空指令
                            if (App.getInstance().out != null) {
                                App.getInstance().out.print("!0IA" + "\r\n");
                                App.getInstance().out.flush();
                            }


                        } else if (from == -1) {//清空plu
                            if (App.getInstance().out != null) {
                                App.getInstance().out.print("!0HA" + "\r\n");
                                App.getInstance().out.flush();
                            }


                        }
                    }
                } else {// 增量添加
                    if (up_in == 1) {
                        // Replace mode ignores from for the goods. The first checked good is sent
                        // under PLU number from + 1.
                        String name_s = "";
                        loop:
                        for (int i = 0; i < goodsList.size(); i++) {
                            if (goodsList.get(i).isIs_check()) {
                                try {
                                    name_s = Util.toAreaCode(Util.dbc2sbcCase(goodsList.get(i).getGoods_name()));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (Util.ToomuchWordException e) {
                                    e.printStackTrace();
                                }

                                String str_money = return_place(goodsList.get(i).getGoods_price());
                                if (App.getInstance().out != null) {
                                    App.getInstance().out.print("!0V" + return_plu(from + 1 + "") + "A" + goodsList.get(i).getGoods_sn() + str_money + "0000000008" + goodsList.get(i).getGoods_sn().substring(0, 2) + "000000000000000000000000000000000000000000000000B" + name_s + "C2910D4314E\r\n\u0003");
                                    App.getInstance().out.flush();

                                    MyLog.Loge("TAG","!0V" + return_plu(from + 1 + "") + "A" + goodsList.get(i).getGoods_sn() + str_money + "0000000008" + goodsList.get(i).getGoods_sn().substring(0, 2) + "000000000000000000000000000000000000000000000000B" + name_s + "C2910D4314E\r\n\u0003");
                                }
                                break loop;
                            }
                        }
                    } else if (up_in == 3) {// plu重新同步


                        String name_s = "";

                        try {
                            name_s = Util.toAreaCode(Util.dbc2sbcCase(dbPlus.get(from).getGoods_name()));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Util.ToomuchWordException e) {
                            e.printStackTrace();
                        }

                        // Resync mode sends the saved row at from again, under PLU number from +
                        // 1.
                        String str_money = return_place(dbPlus.get(from).getGoods_price());
                        if (App.getInstance().out != null) {
                            App.getInstance().out.print("!0V" + return_plu(from + 1 + "") + "A" + dbPlus.get(from).getGoods_sn() + str_money + "0000000008" + dbPlus.get(from).getGoods_sn().substring(0, 2) + "000000000000000000000000000000000000000000000000B" + name_s + "C2910D4314E\r\n\u0003");
                            App.getInstance().out.flush();


                            MyLog.Loge("TAG","!0V" + return_plu(from + 1 + "") + "A" + dbPlus.get(from).getGoods_sn() + str_money + "0000000008" + dbPlus.get(from).getGoods_sn().substring(0, 2) + "000000000000000000000000000000000000000000000000B" + name_s + "C2910D4314E\r\n\u0003");
                        }

                    }
                }


            }
        });

        // Reply reader. It may start before the writer task sends, in which case it just blocks in
        // readLine. A null line (stream closed) ends the loop without a message.
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String line;
                Message message = Message.obtain();
                try {
                    if (App.getInstance().in != null) {
                        while ((line = App.getInstance().in.readLine()) != null) {   // 阻塞等待秤返回数据
                            if (!App.getInstance().socket.isClosed()) {
                                if (App.getInstance().socket.isConnected()) {
                                    if (!App.getInstance().socket.isInputShutdown()) {

                                        MyLog.Loge("TAG",line);
                                        // A reply containing 0iaa advances the clear progress and
                                        // sends the second clear command.
                                        if (line.contains("0iaa")) {// 清空
                                            progress = progress + 1;
                                            message.arg1 = progress;
                                            message.arg2 = 3;
                                            onMessage(message);

                                            uploadPlu(-1, 1, up_in);

                                        } else if (line.contains("0ha")) {
                                            // A reply containing 0ha finishes the clear run.
                                            message.arg2 = 5;
                                            progress = progress + 1;
                                            message.arg1 = progress;
                                            onMessage(message);

                                        } else {
                                            // Any other reply is treated as the answer for the
                                            // goods command sent for from.
                                            if (from >= 0) {
                                                if (up_in == 1) {
                                                    // Replace mode stops here. The table row is written
                                                    // by code 10 on the handler thread.
                                                    message.arg1 = from;
                                                    message.arg2 = 10;
                                                    onMessage(message);
                                                    return;
                                                } else if (up_in == 3) {// 重新同步

                                                    progress = progress + 1;
                                                    message.arg2 = 1;
                                                    message.arg1 = progress;
                                                    onMessage(message);

                                                    return;
                                                } else {
                                                    // Add mode: counts the reply, saves the good as a
                                                    // table row, then sends the next checked good.
                                                    line = line + "\n";
                                                    progress = progress + 1;
                                                    message.arg2 = 1;
                                                    message.arg1 = progress;
                                                    onMessage(message);


                                                    // Joins the spec values as "(a,b,c)". An empty list
                                                    // gives "".
                                                    StringBuffer stringBuffer = new StringBuffer();
                                                    for (int m = 0; m < goodsList.get(from).getSpac_value().size(); m++) {
                                                        if (m == 0) {
                                                            stringBuffer.append("(");
                                                        }

                                                        stringBuffer.append(goodsList.get(from).getSpac_value().get(m).getValue());

                                                        if (goodsList.get(from).getSpac_value().size() - 1 == m) {
                                                            stringBuffer.append(")");
                                                        } else {
                                                            stringBuffer.append(",");
                                                        }
                                                    }

                                                    // Uses the same dbPlus.size() + batchOffset as the line just
                                                    // sent, because batchOffset changes only in the next uploadPlu
                                                    // call below.
                                                    if (up_in == 0) {
                                                        insertDB(goodsList.get(from).getGoods_thumb(), stringBuffer.toString(), goodsList.get(from).getGoods_name(), goodsList.get(from).getMarket_price(), goodsList.get(from).getPromote_price(), goodsList.get(from).getGoods_price(), goodsList.get(from).getGoods_sn(), return_plu((dbPlus.size() + batchOffset) + ""), goodsList.get(from).getShop_price());
                                                    }

                                                    // Sends the next checked good after from, and this
                                                    // reader ends. The next call starts its own reader.
                                                    for (int d = from + 1; d < goodsList.size(); d++) {
                                                        if (goodsList.get(d).isIs_check()) {
                                                            uploadPlu(d, 2, up_in);
                                                            return;
                                                        }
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

    /**
     * balance 2 uploads the checked goods, and any other value runs the two clear commands. On a
     * live connection the job starts here. Otherwise connectIp connects first and starts it through
     * the handler. With no goods checked, nothing is sent.
     */
    public void uploadBalance(int balance, int up_in, int po) {
        if (App.getInstance().in != null) {

            if (!App.getInstance().socket.isClosed()) {
                if (App.getInstance().socket.isConnected()) {

                    if (balance == 2) {
                        int count = 0;

                        for (int i = 0; i < goodsList.size(); i++) {
                            if (goodsList.get(i).isIs_check()) {
                                count++;
                            }
                        }
                        if (count != 0) {// 选择了
                            progressDialog.setTitle("商品信息上传中");
                            progressDialog.setMax(count);
                            progressDialog.show();
                            loop:
                            for (int i = 0; i < goodsList.size(); i++) {
                                if (goodsList.get(i).isIs_check()) {
                                    uploadPlu(i, 2, up_in);
                                    break loop;
                                }
                            }
                        }
                    } else {
                        // The progress maximum is set to 3 for the clear run.
                        progressDialog.setTitle("商品信息清空中");
                        progressDialog.setMax(3);
                        progressDialog.show();
                        uploadPlu(-2, 1, up_in);
                    }

                } else {
                    // Only balance 1 and 2 reconnect. Any other value does nothing without a live
                    // socket.
                    if (balance == 2) {
                        connectIp(2, up_in, po);
                    } else if (balance == 1) {
                        connectIp(1, up_in, po);
                    }
                }
            } else {
                if (balance == 2) {
                    connectIp(2, up_in, po);
                } else if (balance == 1) {
                    connectIp(1, up_in, po);
                }
            }
        } else {
            if (balance == 2) {
                connectIp(2, up_in, po);
            } else if (balance == 1) {
                connectIp(1, up_in, po);
            }
        }
    }


    /**
     * Same connection check as uploadBalance, but on a live socket it sends directly for position
     * po.
     */
    public void uploadBalance2(int balance, int up_in, int po) {
        if (App.getInstance().in != null) {

            if (!App.getInstance().socket.isClosed()) {
                if (App.getInstance().socket.isConnected()) {//重新同步

                    uploadPlu(po, 2, up_in);

                } else {
                    if (balance == 2) {
                        connectIp(2, up_in, po);
                    } else if (balance == 1) {
                        connectIp(1, up_in, po);
                    }
                }
            } else {
                if (balance == 2) {
                    connectIp(2, up_in, po);
                } else if (balance == 1) {
                    connectIp(1, up_in, po);
                }
            }
        } else {
            if (balance == 2) {
                connectIp(2, up_in, po);
            } else if (balance == 1) {
                connectIp(1, up_in, po);
            }
        }
    }


    /**
     * Rebuilds dbPlus from the good table in cursor order, appends the add placeholder and ends
     * the loading state. A query failure leaves only the placeholder.
     */
    public void selectDb() {
        try {
            Cursor cursor = sqLiteDatabase.rawQuery("select * from good", null);

            dbPlus.clear();


            while (cursor.moveToNext()) {
                DBPlu dbPlu = new DBPlu();
                dbPlu.setGoods_name("" + cursor.getString(cursor.getColumnIndex("goods_name")));

                dbPlu.setSpac_value("" + cursor.getString(cursor.getColumnIndex("spac_value")));
                dbPlu.setMarket_price(cursor.getDouble(cursor.getColumnIndex("market_price")));
                dbPlu.setPromote_price(cursor.getDouble(cursor.getColumnIndex("promote_price")));
                dbPlu.setGoods_price(cursor.getDouble(cursor.getColumnIndex("goods_price")));
                dbPlu.setGoods_sn("" + cursor.getString(cursor.getColumnIndex("goods_sn")));
                dbPlu.setPlu("" + cursor.getString(cursor.getColumnIndex("plu")));
                dbPlu.setShop_price(cursor.getDouble(cursor.getColumnIndex("shop_price")));
                dbPlu.setGoods_thumb(cursor.getString(cursor.getColumnIndex("goods_thumb")));

                dbPlu.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                dbPlus.add(dbPlu);
            }
            cursor.close();
        } catch (Exception e) {

        }

        // The placeholder has only a PLU, the next number after the saved rows: 3 rows give
        // "0004".
        DBPlu dbPlu = new DBPlu();

        dbPlu.setPlu(return_plu((dbPlus.size() + 1) + ""));

        dbPlus.add(dbPlu);
        rvGoods_db.getAdapter().notifyDataSetChanged();
        stopLoading();
    }


    public long insertDB(String goods_thumb, String spac_value, String goods_name, double market_price, double promote_price, double goods_price, String goods_sn, String plu, double shop_price) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("goods_thumb", goods_thumb);
        contentValues.put("spac_value", spac_value);
        contentValues.put("goods_name", goods_name);
        contentValues.put("market_price", market_price);
        contentValues.put("promote_price", promote_price);
        contentValues.put("goods_price", goods_price);
        contentValues.put("goods_sn", goods_sn);
        contentValues.put("plu", plu);
        contentValues.put("shop_price", shop_price);
        // New rows start with status 0. Only status 1 rows open the picker in replace mode.
        contentValues.put("status", 0);
        return sqLiteDatabase.insert("good", "", contentValues);
    }

    /**
     * 将PLU标记为删除（status = 1）
     *
     * @param po
     */
    public void updateDB1(int po) {
        ContentValues values = new ContentValues();
        if (po == (dbPlus.size() - 1)) {
            values.put("status", 1);

                    /* 普通方式删除 */
            String[] args = {String.valueOf(po + 1)};
            // The row is found by _id = list position + 1. For example, the first cell updates _id
            // 1.
            int num = sqLiteDatabase.update("good", values, "_id = ?", args);
            MyLog.Loge("TAG",num + "");
        } else {
            values.put("status", 1);

                    /* 普通方式删除 */
            String[] args = {String.valueOf(po + 1)};
            int num = sqLiteDatabase.update("good", values, "_id = ?", args);
            MyLog.Loge("TAG",num + "");
        }


        selectDb();
    }

    /**
     * 用第一个选中的商品更新DB中的PLU
     *
     * @param po
     */
    public void updateDB2(int po) {

        // Writes only the first checked good into the row whose _id is po + 1. It also resets the
        // status to 0 and the PLU to po + 1. With nothing checked, the table is left as it is.
        loop:
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isIs_check()) {

                StringBuffer stringBuffer = new StringBuffer();

                for (int m = 0; m < goodsList.get(i).getSpac_value().size(); m++) {
                    if (m == 0) {
                        stringBuffer.append("(");
                    }

                    stringBuffer.append(goodsList.get(i).getSpac_value().get(m).getValue());

                    if (goodsList.get(i).getSpac_value().size() - 1 == m) {
                        stringBuffer.append(")");
                    } else {
                        stringBuffer.append(",");
                    }
                }


                ContentValues values = new ContentValues();
                values.put("status", 0);

                values.put("goods_thumb", goodsList.get(i).getGoods_thumb());
                values.put("spac_value", stringBuffer.toString());
                values.put("goods_name", goodsList.get(i).getGoods_name());
                values.put("market_price", goodsList.get(i).getMarket_price());
                values.put("promote_price", goodsList.get(i).getPromote_price());
                values.put("goods_price", goodsList.get(i).getGoods_price());
                values.put("goods_sn", goodsList.get(i).getGoods_sn());
                values.put("plu", return_plu((po + 1) + ""));
                values.put("shop_price", goodsList.get(i).getShop_price());

                String[] args = {String.valueOf((po + 1))};
                sqLiteDatabase.update("good", values, "_id = ?", args);
                // Reloads the grid so the replaced entry shows its new data.
                selectDb();
                break loop;
            }
        }

    }

}
