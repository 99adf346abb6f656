/*
 * Shows a shop's goods as a category column beside a three-column goods grid, and lets the user
 * check goods, search by text or scanned code, edit a good's fields and send goods to label
 * printing. User actions set shopcatid and PageNo and then call the presenter, which reads them
 * back through getshopCatId and getPageNo and answers through the IMainRightView callbacks
 * (getclassifylistsuccess, getgoodslistsuccess, selectgoodslistsuccess, setUnit, UpdataSuccess).
 * Those callbacks rewrite the shared lists list and goodsList and refresh their adapters, so what
 * a request fetches depends on the state left by the last click. The root view and both lists are
 * built on the first onCreateView call and reused afterwards. The search field switches between
 * accepting input with the soft keyboard suppressed (single tap, onResume) and showing the
 * keyboard (double tap, keyboard icon).
 */
package com.renrotro.printphone.MVP.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.google.zxing.act.ScanActivity;
import com.google.zxing.util.QRCodeUtil;
import com.renrotro.printphone.App;
import com.renrotro.printphone.MVP.activity.LoginActivity;
import com.renrotro.printphone.MVP.activity.MainActivity;
import com.renrotro.printphone.MVP.model.LocalModel;
import com.renrotro.printphone.MVP.presenter.MainRightPersenter;
import com.renrotro.printphone.MVP.view.IMainRightView;
import com.renrotro.printphone.R;
import com.renrotro.printphone.adapter.CheckAdapter;
import com.renrotro.printphone.adapter.ClassifyAdapter;
import com.renrotro.printphone.adapter.GoodsAdapter;
import com.renrotro.printphone.adapter.PopupClassifyAdapter;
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
import com.renrotro.printphone.util.BitmapUtil;
import com.renrotro.printphone.util.SharedPreferencesUtil;
import com.renrotro.printphone.util.Util;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainRightFragment extends BaseRecylerViewFragment<IMainRightView, MainRightPersenter> implements IMainRightView {
    /**
     * Same presenter instance that createPresenter returns, kept here so the listeners can call it
     * directly.
     */
    MainRightPersenter mainRightPersenter;
    ImageView btncamera;
    EditText edtInput;
    Button btnSearch;
    RecyclerView lvClassify;
    /**
     * Category entries for the left column; after getclassifylistsuccess index 0 is the synthetic
     * "全部" entry with an empty id, and inside a second level index 0 is the parent's "全部" entry
     * and index 1 the "返回" entry; loadData treats a size of one or less as "categories not loaded
     * yet".
     */
    List<Classify> list;
    ClassifyAdapter classifyAdapter;
    EasyRecylerView rvGoods;
    GridLayoutManager  manager;
    GoodsAdapter goodsAdapter;
    /**
     * Goods shown in the grid; the isIs_check flag on these objects is the selection that print
     * counts and sends.
     */
    List<GoodBean> goodsList;
    /**
     * Second-level category popup, created once on first use in ShowTwoClassifyPopupwindow and
     * then reused with new contents.
     */
    private PopupWindow popupWindow;
    /**
     * Picker popup for unit and grade; showPopupWindow builds a new one on every call and it is
     * set to null after a pick.
     */
    PopupWindow  PopWnd;
    View popuview;
    RecyclerView rv_twoclassify;
    List<Classify> popuclassifies;
    PopupClassifyAdapter  popupAdapter;
    /**
     * Overwritten with the total page count of each getgoodslistsuccess result.
     */
    int totalpages=9999;
    /**
     * Category id the presenter reads through getshopCatId; an empty string is used for "all
     * goods".
     */
    String shopcatid="";
    TrystMainDecoration trystMainDecoration;
    ImageView imgClear;
    ImageView img_keymap;
    SmartRefreshLayout refreshLayout;
    /**
     * Set once a category list has arrived.
     */
    boolean success=false;
    /**
     * Set by a category tap so that selectgoodslistsuccess drops the goods on screen before
     * applying the next result; reset after that result is handled.
     */
    boolean clear=false;
    Gson gson;
    /**
     * Edit dialog from showUpdataDialog; the unit and grade fields below are fields rather than
     * locals because setUnit and the pickers fill them in after the dialog has opened.
     */
    CustomDialog  updatadialog;
    TextView   edt_danwei;
    TextView   edt_dengji;
    /**
     * Weight-entry dialog, replaced by a new instance each time showWeightDialogFragment runs.
     */
    DialogFragment dialogFragment;
    /**
     * Handles only request 102 (the scanner opened by btncamera) with result code 1111; the
     * scanned "pid" extra becomes the search text and the stored "lijidayin" flag becomes
     * isSearch, so a single hit can be printed at once in selectgoodslistsuccess.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==102){
            if(resultCode==1111){
                //进行扫码成功之后的逻辑
                goodsList.clear();
                // Resetting to the first page makes the reply count as a fresh first page rather
                // than more results for the old query.
                PageNo=START_PAGENO;
                mainRightPersenter.selectgoodslist( SharedPreferencesUtil.getBoolean(getActivity(),"lijidayin",false),data.getStringExtra("pid"));
            }
        }
    }

    /**
     * The base class calls this to obtain the presenter; the instance is also stored in
     * mainRightPersenter.
     */
    @Override
    protected MainRightPersenter createPresenter() {
        mainRightPersenter = new MainRightPersenter(this);
        return mainRightPersenter;
    }
    private View rootView;
    /**
     * Builds and wires the view only on the first call; later calls just detach the cached
     * rootView from its old parent. Lists, adapters, listeners and the first loadData therefore
     * run once for the life of this fragment instance, while gson is recreated on every call.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //缓存的rootView需要判断是否已经被加过parent，// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bbbbbb, container, false);
            refreshLayout = rootView.findViewById(R.id.refreshLayout);
            btncamera=rootView.findViewById(R.id.btnCamera);
            edtInput=rootView.findViewById(R.id.edt_input);
            btnSearch=rootView.findViewById(R.id.btn_search);
            lvClassify=rootView.findViewById(R.id.lv_classify);
            rvGoods=rootView.findViewById(R.id.rv_goods);
            imgClear=rootView.findViewById(R.id.img_clear);
            img_keymap=rootView.findViewById(R.id.img_keymap);
            // A tag of 1 makes a tap on the keyboard icon call doubleClick, which opens the soft
            // keyboard; any other tag calls oneClick.
            img_keymap.setTag(1);
            img_keymap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if((int)img_keymap.getTag()==1){
                        doubleClick();
                    }else{
                        oneClick();
                    }
                }
            });
            btncamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Request code 102 is the one onActivityResult checks.
                    Intent intent=new Intent(getActivity().getApplicationContext(), ScanActivity.class);
                    startActivityForResult(intent,102);
                }
            });
            // Created only on first inflation, so goods and categories survive the view being
            // re-attached.
            list=new ArrayList<>();
            goodsList=new ArrayList<>();
            classifyAdapter=new ClassifyAdapter(getActivity(),list);
            LinearLayoutManager  manager=new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            lvClassify.setLayoutManager(manager);
            lvClassify.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, this.getResources().getColor(R.color.classifylinecolor)));
            lvClassify.setAdapter(classifyAdapter);
            // Three cases: an entry with sub categories opens a second level, the "返回" entry goes
            // back to the top level, and any other entry loads goods for its id. Each case resets
            // the page so the next result starts a new first page, and sets clear so the old goods
            // are dropped.
            classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int i) {
                    // For example, tapping "Fruit" with sub categories [Apple, Pear] loads goods
                    // for Fruit's id and turns the column into ["Fruit全部" (Fruit's id), "返回"
                    // (empty id), Apple, Pear].
                    classifyAdapter.setCheck(i);
                    clear=true;
                    if(list.get(i).getSub_cat()!=null&&list.get(i).getSub_cat().size()>0){
                        //说明存在二级数据：
                        classifyAdapter.setCheck(0);
                        //说明要进入二级分类
                        String name=list.get(i).getCat_name()+"全部";
                        //设置现在请求使用的id是1级下面的id
                        shopcatid=list.get(i).getId();
                        PageNo=START_PAGENO;
                        shopcatid=list.get(i).getId();
                        // The goods request is sent before list is rewritten; it only needs
                        // shopcatid, which is already set to the parent's id.
                        mainRightPersenter.selectgoodslist(false,"");
                        List<Classify>  childclass=list.get(i).getSub_cat();
                        list.clear();//数据清空
                        Classify classify=new Classify();
                        classify.setId(shopcatid);
                        classify.setCat_name(name);
                        // Indexes 0 and 1 get the parent "all" entry and the back entry, so the
                        // child categories start at index 2 and the check stays on the parent
                        // entry at index 0.
                        childclass.add(0,classify);
                        Classify classify2=new Classify();
                        classify2.setId("");
                        classify2.setCat_name("返回");
                        childclass.add(1,classify2);
                        list.addAll(childclass);
                        classifyAdapter.notifyDataSetChanged();
                    }else{
                        // Going back empties the column, asks for the top-level categories again
                        // and loads all goods with an empty shopcatid.
                        if ("返回".equals(list.get(i).getCat_name())){
                            //说明是返回的，需要重新获取一级数据
                            list.clear();
                            classifyAdapter.notifyDataSetChanged();
                            mainRightPersenter.getclassifylist();
                            PageNo=START_PAGENO;
                            shopcatid="";
                            mainRightPersenter.selectgoodslist(false,"");
                        }else if("全部".equals(list.get(i).getCat_name())){
                            showLoading();
                            classifyAdapter.notifyDataSetChanged();
                            PageNo=START_PAGENO;
                            shopcatid=list.get(i).getId();
                            mainRightPersenter.selectgoodslist(false,"");
                            classifyAdapter.notifyDataSetChanged();
                        } else{
                            showLoading();
                            classifyAdapter.notifyDataSetChanged();
                            PageNo=START_PAGENO;
                            shopcatid=list.get(i).getId();
                            mainRightPersenter.selectgoodslist(false,"");
                            classifyAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            // Blank text reloads the current category through loadData; otherwise the untrimmed
            // text is searched with isSearch false, so a single hit is shown but not printed.
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件
                    if("".equals(geteditText().toString().trim())){
                        PageNo=START_PAGENO;
                        loadData();
                    }else{
                        PageNo=START_PAGENO;
                        mainRightPersenter.selectgoodslist(false,geteditText());
                    }
                }
            });
            //创建布局管理
            manager = new GridLayoutManager(getActivity(),3);
            // Item decoration for the goods grid, built with a spacing of 0 dp.
            trystMainDecoration = new TrystMainDecoration(Util.dip2px(getActivity(), 0), 4);
            rvGoods.addItemDecoration(trystMainDecoration);
            rvGoods.invalidateItemDecorations();
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            // Item size is three quarters of the screen width split over three columns, e.g. 1080
            // px wide gives 810, so 270 is passed to the adapter.
            float wideimg=((float) dm.widthPixels/4)*3;
            goodsAdapter=new GoodsAdapter(getActivity(),goodsList,wideimg/3);
            // A long press opens the edit dialog for that good.
            goodsAdapter.setmOnItemLongClickListener(new GoodsAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View v, int i) {
                    showUpdataDialog(goodsList.get(i));
                }
            });
            goodsAdapter.setOnItemClickListener(new GoodsAdapter.OnItemClickListener() {
                @SuppressLint("WrongViewCast")
                @Override
                public void onItemClick(View v, int i) {
                    // A weighed good under the "2_0" label type opens the weight dialog if its
                    // unit is kg, 500g, 50g or g; every other tap toggles the good's check flag.
                    if(goodsList.get(i).getIs_weigh() == 1){//称重商品
                        if(App.getInstance().getDataKeeper().get("label_type","0_0").equals("2_0")){
                            if(goodsList.get(i).getGoods_unit() !=null&&(goodsList.get(i).getGoods_unit().equals("kg")||goodsList.get(i).getGoods_unit().equals("500g")||goodsList.get(i).getGoods_unit().equals("50g")||goodsList.get(i).getGoods_unit().equals("g"))){
                                //弹框去输入重量
                                showWeightDialogFragment(goodsList.get(i));
                            }else{
                                showToast("称重商品单位不正确");
                            }
                        }else{
                            boolean checked =goodsList.get(i).isIs_check();
                            if(checked){//打钩的状态 改为不打钩
                                goodsList.get(i).setIs_check(false);
                            }else{//不打钩 改为打钩
                                goodsList.get(i).setIs_check(true);
                            }
                            // The count is taken over the whole goods list, so goods checked
                            // earlier that are still in the list are included.
                            int num=0;
                            for(GoodBean good:goodsList){
                                if(good.isIs_check()){
                                    num++;
                                }
                            }
                            ((TextView)((MainActivity)getActivity()).findViewById(R.id.tv_toset)).setText("已选"+ num +"件商品");
                            rvGoods.getAdapter().notifyDataSetChanged( );
                        }
                    }else{
                        boolean checked =goodsList.get(i).isIs_check();
                        if(checked){//打钩的状态 改为不打钩
                            goodsList.get(i).setIs_check(false);
                        }else{//不打钩 改为打钩
                            goodsList.get(i).setIs_check(true);
                        }
                        int num=0;
                        for(GoodBean good:goodsList){
                            if(good.isIs_check()){
                                num++;
                            }
                        }
                        ((TextView)((MainActivity)getActivity()).findViewById(R.id.tv_toset)).setText("已选"+ num +"件商品");
                        rvGoods.getAdapter().notifyDataSetChanged( );
                    }
                }
            });
            rvGoods.setAdapter(goodsAdapter);
            rvGoods.setLayoutManager(manager);
            //下拉刷新
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Pull-to-refresh goes back to the first page and reloads the current
                    // category.
                    PageNo=START_PAGENO;
                    loadData();
                }
            });
            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    // Loading more asks for the next page; selectgoodslistsuccess decides whether
                    // that page is appended or replaces the list.
                    PageNo++;
                    loadData();
                }
            });
            // First load: list is empty at this point, so loadData fetches the categories and all
            // goods.
            loadData();
            // Every touch is consumed, so the field never runs its own tap handling. An up event
            // within 300 ms of the last one counts as a double tap; otherwise a background thread
            // waits 200 ms, clears firstClickTime and calls oneClick unless a double tap came
            // first. Because firstClickTime is cleared at 200 ms, a second tap 250 ms after the
            // first counts as a new first tap.
            edtInput.setOnTouchListener(new View.OnTouchListener() {
                private long firstClickTime = 0;
                private long secondClickTime = 0;
                private boolean isDoubleClick;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if(firstClickTime > 0){
                            secondClickTime = System.currentTimeMillis();
                            if(secondClickTime-firstClickTime < 300){ //双击间隔300ms
                                doubleClick();
                                firstClickTime = 0;
                                isDoubleClick = true;
                                return true;
                            }
                        }
                        firstClickTime = System.currentTimeMillis();
                        isDoubleClick = false;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(200);
                                    firstClickTime = 0;
                                    if(isDoubleClick != true){
                                        oneClick();
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                    return true;
                }
            });
            // Empties the field and gives it focus again; the text watcher then hides this clear
            // button.
            imgClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtInput.setText("");
                    edtInput.setFocusable(true);
                    edtInput.setFocusableInTouchMode(true);
                    edtInput.requestFocus();
                }
            });
            // Keeps the clear button visible only while the field holds text.
            edtInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(editable.toString().length() > 0){
                        imgClear.setVisibility(View.VISIBLE);
                    }else{
                        imgClear.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // print, showWeightDialogFragment and selectgoodslistsuccess all use this instance, so it
        // has to exist before any of them runs.
        gson = new Gson();
        return rootView;
    }

    /**
     * Called by the presenter; selecting all text lets the next input replace the whole field.
     */
    @Override
    public void clearEdt() {
        edtInput.setFocusable(true);
        edtInput.setFocusableInTouchMode(true);
        edtInput.requestFocus();
        edtInput.selectAll();
    }

    /**
     * Switches the field to text input with the soft keyboard allowed, then forces the keyboard
     * open with ShowKeyboard.
     */
    private void doubleClick(){
        disableShowSoftInput(edtInput,true);
        edtInput.setFocusable(true);
        edtInput.setFocusableInTouchMode(true);
        edtInput.requestFocus();
        edtInput.clearFocus();
        ShowKeyboard(edtInput);
    }

    /**
     * Posted to the UI thread because the touch listener calls it from a background thread. It
     * sets input type TYPE_NULL and hides the keyboard, while leaving focus on the field.
     */
    private void oneClick(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                disableShowSoftInput(edtInput,false);
                edtInput.setFocusable(true);
                edtInput.setFocusableInTouchMode(true);
                edtInput.requestFocus();
                hideInput(getActivity(),edtInput);
            }
        });
    }
    /**
     * Hands the good to the weight dialog as JSON under "data_key"; any exception from
     * setArguments or show is caught and ignored, and then no dialog appears.
     */
    public void showWeightDialogFragment(GoodBean goodBean){
        dialogFragment = new DialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data_key", gson.toJson(goodBean));
        try {
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getActivity().getSupportFragmentManager(),"DialogFragment");
        }catch (Exception e){

        }
    }
    /**
     * Each checked good is added fenshu times, read from the stored "fenshu" preference (default
     * "1"). For example, two checked goods with fenshu 3 give six entries, each good's own object
     * repeated three times. A stored value that is not an integer makes parseInt throw.
     */
    public void print(){
        PrintOrderBean goods = new PrintOrderBean();
        List<GoodBean> list = new ArrayList<>();
        int fenshu = Integer.parseInt(SharedPreferencesUtil.getString(getActivity(),"fenshu","1"));
        for(int i =0;i<goodsList.size();i++){
            if(goodsList.get(i).isIs_check()){
                GoodBean good = new GoodBean();
                good = goodsList.get(i);
                for(int f = 0;f<fenshu;f++){
                    list.add(good);
                }
            }
        }
        if(list.size() == 0){
            Toast.makeText(getActivity().getApplicationContext(),"请选择要打印的商品",Toast.LENGTH_SHORT).show();
            return;
        }
        goods.setList(list);
        // Under the "2_0" label type nothing is printed; the dialog explains this and its button
        // unchecks every good.
        if(App.getInstance().getDataKeeper().get("label_type","0_0").equals("2_0")){
            LocalModel.showDialog(getActivity(), "当前使用的为称重标签模板,请点击称重商品称重打印或切换标签模板", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    for(int i2 =0;i2<goodsList.size();i2++){
                        goodsList.get(i2).setIs_check(false);
                        rvGoods.getAdapter().notifyDataSetChanged();
                    }
                }
            });
        }else{
            Log.d("lyll", "goods=" + gson.toJson(goods));
            // Every other label type sends the order JSON to LocalModel.printLabel.
            LocalModel.printLabel(gson.toJson(goods),getActivity());
        }
    }
    /**
     * Parses a PrintOrderBean JSON and draws one label per good: shop name, goods name, place,
     * spec, unit, grade, a barcode of product_sn, the member price if there is one, and the retail
     * price. Each label is saved through BitmapUtil under the current time in milliseconds.
     */
    public void JCBltPrintType1(String s) {
        Gson gson = new Gson();
        List<GoodBean> list = gson.fromJson(s,PrintOrderBean.class).getList();
        Log.d("lyll", list.toString());
        String shop_name = App.getInstance().getCurrentUser().getShop_name();
        for (int i = 0; i < list.size(); i++) {
            // The canvas is 280 × 152 doubled, i.e. 560 × 304 px; some coordinates below are
            // written doubled and some as plain pixel values.
            Bitmap bitmap = Bitmap.createBitmap(280 * 2, 152 * 2, Bitmap.Config.ARGB_8888);
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);

            paint.setTextSize(18 * 2);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setAntiAlias(true);
            paint.setLinearText(true);
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);// 设置画的形式 两种 FILL 和 STROKE
            paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // 店铺名称
            canvas.drawText(shop_name, 5*2, 20*2, paint);
            canvas.drawText(list.get(i).getGoods_name(), 85, 93, paint);
            paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));// 还原字体
            paint.setTextSize(8 * 2);

            if (list.get(i).getProduction_place() != null) {
                canvas.drawText(list.get(i).getProduction_place(), 75, 135, paint);
            }
            if (list.get(i).getGuige() != null) {
                canvas.drawText(list.get(i).getGuige(), 75, 165, paint);
            }
            if (list.get(i).getGoods_unit() != null) {
                canvas.drawText(list.get(i).getGoods_unit(), 200, 135, paint);
            }
            if (list.get(i).getGrade() != null) {
                canvas.drawText(list.get(i).getGrade(), 200, 165, paint);
            }
            // 条形码
            Bitmap bar =  QRCodeUtil.createBarcode(list.get(i).getProduct_sn(), 260, 40, false);
            canvas.drawBitmap(bar, 40, 175, paint);
            canvas.drawText(list.get(i).getProduct_sn(), 120, 230, paint);
            paint.setTextSize(20 * 2);//价格
            // Member price is the highest rankprice among user_price, with empty strings skipped
            // and -1 meaning none found; for ["", "12.5", "9"] it is 12.5. A value that is not a
            // number makes parseFloat throw.
            float huiyuan_price = -1;
            for (GoodBean.UserPriceBean userPrice : list.get(i).getUser_price()) {
                if (!"".equals(userPrice.getRankprice())){
                    if (Float.parseFloat(userPrice.getRankprice()) > huiyuan_price) {
                        huiyuan_price = Float.parseFloat(userPrice.getRankprice());
                    }
                }
            }

            // The member price block is drawn only if some rankprice was found.
            if (huiyuan_price != -1) {
                paint.setTextSize(8 * 2);
                canvas.drawText("会员价", 155 *2, 135, paint);
                paint.setTextSize(26 * 2);
                canvas.drawText("￥" + huiyuan_price, 155 * 2, 183, paint);
            }


            // The retail price is drawn on every label, below the member price position.
            String shop_price = list.get(i).getShop_price();
            paint.setTextSize(8 * 2);
            canvas.drawText("零售价", 155 * 2,200, paint);
            paint.setTextSize(26 * 2);
            canvas.drawText("￥" + shop_price, 155 * 2,246, paint);




            BitmapUtil.Companion.saveBitmap(App.getInstance().getApplicationContext(), bitmap, System.currentTimeMillis() + "");

        }
    }



    /**
     * With one category or fewer (nothing loaded, or only "全部") it fetches the categories and all
     * goods. Otherwise it reloads the checked entry's category, e.g. index 0 in a second level
     * gives the parent's id.
     */
    @Override
    public void loadData() {
        super.loadData();
        if(list.size()<=1){
            mainRightPersenter.getclassifylist();
            shopcatid="";
            mainRightPersenter.selectgoodslist(false,"");
        }else{
            shopcatid=list.get(classifyAdapter.getCheck()).getId();
            mainRightPersenter.selectgoodslist(false,"");
        }
    }

    @Override
    public void showDataError() {

    }

    @Override
    public void showNetworkError() {

    }

    /**
     * Only the exact message "token失效" sends the user to the login screen; any other message is
     * shown as a toast.
     */
    @Override
    public void showError(String errorMsg) {
        if("token失效".equals(errorMsg)){
            startAcitvity(LoginActivity.class);
        }else{
            showToast(errorMsg);
        }
    }

    /**
     * The blocking dialog appears only on the first page while the category list is still empty,
     * which is the first load; later loads do without it.
     */
    @Override
    public void showLoading() {
        if(PageNo==START_PAGENO && list.size()<=0){
            showLoadingDialog();
        }
    }

    @Override
    public void stopLoading() {
        closeLoadingDialog();
    }



    @Override
    public void loadSuccess() {

    }

    /**
     * Returns the raw text; the search button trims only to test for blank input.
     */
    @Override
    public String geteditText() {
        return edtInput.getText().toString();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    /**
     * The presenter reads this when it builds a goods request.
     */
    @Override
    public int getPageNo() {
        return PageNo;
    }

    /**
     * Each goods request asks for 28 goods per page.
     */
    @Override
    public int getPageSize() {
        return 28;
    }

    @Override
    public boolean isNetworkAvailable() {
        return LocalModel.getNetworkState(getActivity());
    }
    /**
     * Shows the sub categories of list[position] in a horizontal popup below that row. The popup
     * is built once, and its item click loads goods through getgoodslist, so that reply comes back
     * through getgoodslistsuccess.
     */
    private void ShowTwoClassifyPopupwindow(int position){
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        if(popupWindow==null){
            //创建popwiondow
            popuview= LayoutInflater.from(getActivity()).inflate(R.layout.view_classifytwo, null, false);
            rv_twoclassify=popuview.findViewById(R.id.lv_classify);
            // Size comes from the y50 and y36 dimensions; the background drawable together with
            // outside touch lets a tap outside dismiss it.
            popupWindow = new PopupWindow(popuview, (int)(this.getResources().getDimension(R.dimen.y50)), (int)(this.getResources().getDimension(R.dimen.y36)), true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            LinearLayoutManager  layoutManager=new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_twoclassify.setLayoutManager(layoutManager);
            rv_twoclassify.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, this.getResources().getColor(R.color.classifylinecolor)));
            popuclassifies=new ArrayList<>();
            popupAdapter=new PopupClassifyAdapter(getActivity(),popuclassifies);
            popupAdapter.setOnItemClickListener(new PopupClassifyAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int i) {
                    shopcatid=popuclassifies.get(i).getId();
                    PageNo=START_PAGENO;
                    mainRightPersenter.getgoodslist();
                    classifyAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();

                }
            });
            rv_twoclassify.setAdapter(popupAdapter);

        }
        //绑定数据
        popuclassifies.clear();
        // Contents are replaced on every call, so the popup shows only the sub categories of the
        // row just tapped.
        popuclassifies.addAll(list.get(position).getSub_cat());
        popupAdapter.notifyDataSetChanged();
        rv_twoclassify.invalidateItemDecorations();
        popupWindow.showAsDropDown(lvClassify.getChildAt(position),0,0);

    }

    /**
     * Both branches do the same: a "全部" entry with an empty id is put at the front of data and
     * data replaces list. An empty reply leaves list holding only that entry, so the next loadData
     * asks for the categories again.
     */
    @Override
    public void getclassifylistsuccess(List<Classify> data) {
        Log.d("lyll", "data=" + data.toString());
        success=true;
        if(data.size()>0){
            list.clear();
            Classify  classify=new Classify();
            classify.setId("");
            classify.setCat_name("全部");
            data.add(0,classify);
            list.addAll(data);
            lvClassify.getAdapter().notifyDataSetChanged();
        }else{
            list.clear();
            Classify  classify=new Classify();
            classify.setId("");
            classify.setCat_name("全部");
            data.add(0,classify);
            list.addAll(data);
            lvClassify.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public String getshopCatId() {
        return shopcatid;
    }

    /**
     * The first page replaces the goods and later pages are appended; this path does not use the
     * merge rules of selectgoodslistsuccess.
     */
    @Override
    public void getgoodslistsuccess(BaseListResult<GoodBean> result) {
        totalpages=result.getTotal_pages();
        if(PageNo==START_PAGENO){
            goodsList.clear();
        }
        goodsList.addAll(result.getList());
        rvGoods.getAdapter().notifyDataSetChanged();
        rvGoods.invalidateItemDecorations();
    }

    /**
     * Stops both refresh animations before anything else, so an empty result still ends the
     * spinner. An empty result returns early: an empty first page empties the goods list, and the
     * clear flag is reset either way.
     */
    @Override
    public void selectgoodslistsuccess(List<GoodBean> result, boolean isSearch) {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
        if(result.size() == 0){
            // A first page with no goods empties the list, so no goods of the earlier selection
            // stay on screen.
            if(PageNo==START_PAGENO){
                goodsList.clear();
                rvGoods.getAdapter().notifyDataSetChanged();
            }
            clear=false;
            return;
        }
        // After a category tap the old goods are dropped, so the result lands in an empty list and
        // is added as it is.
        if(clear){
            goodsList.clear();
        }
        // Merge rules, with goods compared by goods_sn. For goods [A, B, C]: a result [D, E] is
        // appended, giving [A, B, C, D, E]; a result [B, C] leaves the list unchanged because its
        // first item is already first or second; a result [Z] or [X, A] replaces the list. An
        // empty or one-item list is always replaced.
        if(goodsList.size() == 0){
            goodsList.addAll(result);
        }else if(goodsList.size() == 1){
            goodsList.clear();
            goodsList.addAll(result);
        }else if(result.get(0).getGoods_sn().equals(goodsList.get(0).getGoods_sn())||result.get(0).getGoods_sn().equals(goodsList.get(1).getGoods_sn())){
            // 列表已包含这些商品，不做改动
        }else if(result.size() == 1){
            goodsList.clear();
            goodsList.addAll(result);
        }else if(result.get(0).getGoods_sn().equals(goodsList.get(0).getGoods_sn())||result.get(1).getGoods_sn().equals(goodsList.get(0).getGoods_sn())){
            goodsList.clear();
            goodsList.addAll(result);
        }else{
            goodsList.addAll(result);
        }
        rvGoods.getAdapter().notifyDataSetChanged();
        rvGoods.invalidateItemDecorations();
        // Reset once the result has been applied.
        clear=false;
        // isSearch comes from a scan with "lijidayin" on, or from search(). When exactly one good
        // remains, it is printed at once (one copy, ignoring fenshu) outside the "2_0" label type.
        // Under "2_0" a weighed good opens the weight dialog, and any other good gets the warning
        // dialog instead.
        if(isSearch){//扫码打印
            if(goodsList.size() == 1){
                    if(goodsList.get(0).getIs_weigh() == 1 && App.getInstance().getDataKeeper().get("label_type","0_0").equals("2_0")){//称重商品
                        if(goodsList.get(0).getGoods_unit() !=null&&(goodsList.get(0).getGoods_unit().equals("kg")||goodsList.get(0).getGoods_unit().equals("500g")||goodsList.get(0).getGoods_unit().equals("50g")||goodsList.get(0).getGoods_unit().equals("g"))){
                            //弹框去输入重量
                            showWeightDialogFragment(goodsList.get(0));
                        }else{
                            showToast("称重商品单位不正确");
                        }
                        return;
                    }else if(!App.getInstance().getDataKeeper().get("label_type","0_0").equals("2_0")){
                        PrintOrderBean goods = new PrintOrderBean();
                        List<GoodBean> list = new ArrayList<>();
                        list.add(goodsList.get(0));
                        if(list.size() <= 0){
                            showToast("请选择要打印的商品");
                            return;
                        }
                        goods.setList(list);
                        LocalModel.printLabel(gson.toJson(goods),getActivity());
                    }else{
                        LocalModel.showDialog(getActivity(), "当前使用的为称重标签模板,请点击称重商品称重打印或切换标签模板", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                for(int i2 =0;i2<goodsList.size();i2++){
                                    goodsList.get(i2).setIs_check(false);
                                    rvGoods.getAdapter().notifyDataSetChanged();
                                }
                            }
                        });
                        return;
                    }
            }
            // Reached after a direct print or when the search did not leave exactly one good;
            // selecting the text lets the next scan replace it.
            edtInput.setFocusable(true);
            edtInput.setFocusableInTouchMode(true);
            edtInput.requestFocus();
            edtInput.selectAll();
        }
    }

    /**
     * Each time the fragment resumes, the field is set to take input with the soft keyboard
     * suppressed, focused with its text selected, and the keyboard is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();

        disableShowSoftInput(edtInput,false);
        edtInput.setFocusable(true);
        edtInput.setFocusableInTouchMode(true);
        edtInput.requestFocus();
        edtInput.selectAll();
        hideInput(getActivity(),edtInput);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //通过反射，设置Android部分版本
    public static void disableShowSoftInput(EditText view, boolean show) {
        // TYPE_NULL is used when the keyboard is to be suppressed and TYPE_CLASS_TEXT when it is
        // allowed. Both method names are then tried by reflection and any that is missing throws
        // and is ignored, so whichever name the running platform has takes effect.
        if (show)
            view.setInputType(InputType.TYPE_CLASS_TEXT);
        else
            view.setInputType(InputType.TYPE_NULL);

        Class<EditText> cls = EditText.class;
        Method method;
        try {
            method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(view, show);
        } catch (Exception e) {
        }
        try {
            method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(view, show);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the keyboard through the window token of v, so v must be attached to a window.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void hideInput(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly, e.g. by hideInput.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public static void ShowKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * After 10 ms on a Timer thread it toggles the soft input if the field is not the active input
     * target, then posts requestFocus back to the UI thread.
     */
    public void TimerShowKeyboard() {
        new Timer().schedule(new TimerTask() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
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
     * Any open edit dialog is closed before a new one is built. Hints show the good's current
     * values, with "500g" shown as "斤" and "50g" as "两". Pressing OK sends the typed texts, which
     * stay empty where the user typed nothing because hints are not text. UpdataSuccess then
     * updates the loaded goods and closes the dialog.
     */
    private void showUpdataDialog(GoodBean goods){
        if(updatadialog!=null&&updatadialog.isShowing()){
            updatadialog.dismiss();
        }
        //创建布局
        updatadialog = new CustomDialog(getActivity(), R.style.Translucent_HaveTitle);
        View popview= LayoutInflater.from(getActivity()).inflate(R.layout.view_updatagoods, null, false);
        EditText edt_jiage=popview.findViewById(R.id.edt_jiage);
        EditText edt_chandi=popview.findViewById(R.id.edt_chandi);
        edt_danwei=popview.findViewById(R.id.edt_danwei);
        edt_dengji=popview.findViewById(R.id.edt_dengji);
        EditText edt_guige=popview.findViewById(R.id.edt_guige);
        Button btn_qx=popview.findViewById(R.id.btn_qx);
        Button btn_qd=popview.findViewById(R.id.btn_qd);
        edt_jiage.setHint(""+goods.getShop_price());
        edt_chandi.setHint(goods.getProduction_place());
        if(goods.getGoods_unit() == null){
            edt_danwei.setHint("");
        }else if(goods.getGoods_unit().equals("500g")){
            edt_danwei.setHint("斤");
        }else if(goods.getGoods_unit().equals("50g")){
            edt_danwei.setHint("两");
        }else{
            edt_danwei.setHint(goods.getGoods_unit());
        }
        edt_dengji.setHint(goods.getGrade());
        edt_guige.setHint(goods.getGuige());
        updatadialog.setCancelable(true);
        updatadialog.setContentView(popview);

        // A good that is not weighed gets its units from the presenter, which answers in setUnit;
        // a weighed good gets a fixed list of four units.
        edt_danwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(goods.getIs_weigh() ==0){
                    mainRightPersenter.get_unit();
                }else{
                    List<String> data = new ArrayList<>();
                    data.add("kg");
                    data.add("斤");
                    data.add("两");
                    data.add("g");
                    showPopupWindow(edt_danwei, data);
                }
            }
        });
        edt_dengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> data = new ArrayList<>();
                data.add("特级");
                data.add("一级");
                data.add("二级");
                data.add("三级");
                showPopupWindow(edt_dengji,data);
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
                boolean is_has_attr = false;
                // A good counts as having attributes when its spac_value list is non-empty.
                if(goods.getSpac_value() != null && goods.getSpac_value().size()>0){
                    is_has_attr = true;
                }
                mainRightPersenter.GoodsEdit(edt_jiage.getText().toString(),edt_chandi.getText().toString(),edt_danwei.getText().toString(),edt_dengji.getText().toString(),edt_guige.getText().toString(),goods.getGoods_id()+"",goods.getId()+"",is_has_attr,goods.getGoods_sn(),goods.getProduct_sn());
            }
        });
        // The alt-focusable flag is set before show and cleared after it.
        updatadialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams lp = updatadialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        updatadialog.show();
        updatadialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Only units whose unit_type is "1" are offered, in the unit field of the most recently opened
     * edit dialog.
     */
    @Override
    public void setUnit(List<Unit> data) {
        List<String>  strlist=new ArrayList<>();
        for(int i=0;i<data.size();i++){
            if (data.get(i).getUnit_type().equals("1")){
                strlist.add(data.get(i).getUnit_name());
            }
        }
        showPopupWindow(edt_danwei,strlist);
    }

    /**
     * Every loaded good whose goods_id equals the reply's "id" gets each non-null, non-empty field
     * from the reply; fields left empty keep their old values. The list is refreshed and the edit
     * dialog closed.
     */
    @Override
    public void UpdataSuccess(Map<String, Object> data) {
        for(int i=0;i<goodsList.size();i++){
            if((""+goodsList.get(i).getGoods_id()).equals(data.get("id").toString())){
                if(data.get("shop_price") != null&&!data.get("shop_price").equals("")){
                    goodsList.get(i).setShop_price((String) data.get("shop_price"));
                }
                if(data.get("production_place") != null&&!data.get("production_place").equals("")){
                    goodsList.get(i).setProduction_place(data.get("production_place").toString());
                }
                if(data.get("goods_unit") != null&&!data.get("goods_unit").equals("")){
                    goodsList.get(i).setGoods_unit(data.get("goods_unit").toString());
                }
                if(data.get("grade") != null&&!data.get("grade").equals("")){
                    goodsList.get(i).setGrade(data.get("grade").toString());
                }
                if(data.get("guige") != null&&!data.get("guige").equals("")){
                    goodsList.get(i).setGuige(data.get("guige").toString());
                }
            }
        }
        rvGoods.getAdapter().notifyDataSetChanged();
        if(updatadialog != null){
            updatadialog.dismiss();
        }

    }

    /**
     * Closes any open picker and shows a new list below showview; choosing an item writes that
     * item's text into showview. For example, picking "斤" puts "斤" itself, not "500g", into the
     * unit field that GoodsEdit later reads.
     */
    public void showPopupWindow(TextView showview, List<String> data) {
        if(PopWnd!=null&&PopWnd.isShowing()){
            PopWnd.dismiss();
        }
        PopWnd = new PopupWindow(getActivity());
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_popupwindow, null);
        ListView lv_data = (ListView) popupView.findViewById(R.id.lv_data);
        lv_data.setAdapter(new CheckAdapter(data, getActivity()));
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopWnd.dismiss();
                PopWnd = null;
                showview.setText(data.get(position));
            }
        });
        PopWnd.setContentView(popupView);
        PopWnd.setOutsideTouchable(true);
        PopWnd.setBackgroundDrawable(new BitmapDrawable());
        PopWnd.setWidth( (int) this.getResources().getDimension(R.dimen.y224));
        PopWnd.setHeight( (int) this.getResources().getDimension(R.dimen.y120));
        PopWnd.showAsDropDown(showview,0,0);
    }
    /**
     * Blank text is ignored; otherwise the first page is searched with isSearch true, so a single
     * hit may be printed right away.
     */
    @Override
    public void search() {
        if(edtInput.getText().toString().trim().length()>0){
            PageNo=START_PAGENO;
            mainRightPersenter.selectgoodslist(true,geteditText());
        }
    }
}
