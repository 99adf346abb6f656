/*
 * Shows one good's unit price, the live scale weight and the subtotal, and sends that good to
 * label printing when the user confirms. The good arrives as JSON in the arguments under
 * "data_key". initData picks the lowest positive price and sets the labels for the good's unit.
 * Scale readings then come in through EventBus or update(). Each reading rewrites the weight and
 * subtotal, using the unit read back from the price label. Confirm is enabled only while the
 * status is 1 and the net is positive. initView must run before initAction and initData, since
 * both use the bound views.
 */
package com.renrotro.printphone.MVP.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gaogeek.toast.Toast;
import com.google.gson.Gson;
import com.renrotro.printphone.App;
import com.renrotro.printphone.MVP.model.LocalModel;
import com.renrotro.printphone.R;
import com.renrotro.printphone.bean.GoodBean;
import com.renrotro.printphone.bean.PrintOrderBean;
import com.renrotro.printphone.bean.chengzhong;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DialogFragment extends AppCompatDialogFragment implements View.OnClickListener {
    /**
     * Weight is shown with three decimals, e.g. 1250 / 1000 gives "1.250".
     */
    private DecimalFormat weightFormat = new DecimalFormat("0.000");
    /**
     * Subtotal is shown with two decimals.
     */
    private DecimalFormat subtotalFormat = new DecimalFormat("0.00");

    TextView tvUnitPrice, tvWeight, tvSubtotal;
    TextView edtUnitprice, edtWeight, edtSubtotal;
    Button btnczQx, btnczQd;
    ImageView imgGoods;
    TextView tvGoods;

    GoodBean goods;
    Gson gson;
    /**
     * Latest net reading from the scale. Every branch treats it as grams, since it is divided by
     * 1000 for kg and used as is for g. It starts at 0 and is replaced by the app's value in
     * initData and by each scale update.
     */
    private int now_net = 0;

    @Override
    public void onStart() {
        super.onStart();
        // Makes the window background transparent, so only the layout's own background shows
        // around the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_weight, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initAction();
        initData();
    }

    private void initView(View view) {
        tvUnitPrice = view.findViewById(R.id.tv_unitprice);
        tvWeight = view.findViewById(R.id.tv_weight);
        tvSubtotal = view.findViewById(R.id.tv_subtotal);
        edtUnitprice = view.findViewById(R.id.edt_unitprice);
        edtWeight = view.findViewById(R.id.edt_weight);
        edtSubtotal = view.findViewById(R.id.edt_subtotal);
        imgGoods = view.findViewById(R.id.img_goods);
        tvGoods = view.findViewById(R.id.tv_goods);
        btnczQx = view.findViewById(R.id.btn_qx);
        btnczQd = view.findViewById(R.id.btn_qd);
    }

    /**
     * Sets placeholder labels, zero values and the default image. This covers the case where no
     * arguments were given and initData fills in nothing. Confirm starts disabled.
     */
    private void initAction() {
        tvUnitPrice.setText("单价(元/kg)");
        tvWeight.setText("重量(kg)");
        edtWeight.setText("0.00");
        edtSubtotal.setText("0.00");
        edtUnitprice.setText("0.00");
        tvGoods.setText("请将商品放到电子秤上");
        Glide.with(getActivity()).load(R.drawable.no_img).into(imgGoods);

        btnczQx.setOnClickListener(this);
        btnczQd.setOnClickListener(this);
        btnczQd.setEnabled(false);
        //拦截所有按键，返回键不能关闭对话框
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 监听到退出键，不退出，也不关闭。
                return true;
            }
        });
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments the dialog keeps the placeholders from initAction, and gson stays
        // null.
        if (bundle != null) {
            if (gson == null)
                gson = new Gson();
            now_net = App.getInstance().getNet();
            goods = gson.fromJson(bundle.getString("data_key"), GoodBean.class);
            // Takes the lowest positive price among the shop, market and promote prices. Example:
            // shop 10, market 8, promote 0 gives price 10, then 8 because 8 > 0 and 8 < 10;
            // promote 0 fails the > 0 test, so the price stays 8.
            double price = Double.parseDouble(goods.getShop_price());
            if (Double.parseDouble(goods.getMarket_price()) > 0 && Double.parseDouble(goods.getMarket_price()) < price)
                price = Double.parseDouble(goods.getMarket_price());
            if (Double.parseDouble(goods.getPromote_price()) > 0 && Double.parseDouble(goods.getPromote_price()) < price)
                price = Double.parseDouble(goods.getPromote_price());
            // The chosen price is written back into the good. It is this good that is serialized
            // for printing on confirm.
            goods.setShop_price(price + "");
            // A null or empty thumbnail falls back to the bundled placeholder image. A remote
            // image that fails to load shows the same placeholder through error().
            if (goods.getGoods_thumb() != null && !goods.getGoods_thumb().equals(""))
                Glide.with(getActivity()).load(goods.getGoods_thumb()).apply(new RequestOptions().error(R.drawable.no_img)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true)).into(imgGoods);
            else
                Glide.with(getActivity()).load(R.drawable.no_img).into(imgGoods);
            // Converts the gram reading to the good's unit and multiplies by the price. Example
            // for "500g" with now_net 1250 and price 8: 1250 / 500 = 2.500, so the subtotal is
            // 20.00. Any unit not listed is treated like "kg".
            if ("kg".equals(goods.getGoods_unit())) {
                tvUnitPrice.setText("单价(元/kg)");
                tvWeight.setText("重量(kg)");
                edtWeight.setText(weightFormat.format(now_net * 1.0f / 1000f));
                edtSubtotal.setText(subtotalFormat.format(now_net * 1.0f / 1000f * price));
            } else if ("500g".equals(goods.getGoods_unit())) {
                tvUnitPrice.setText("单价(元/斤)");
                tvWeight.setText("重量(斤)");
                edtWeight.setText(weightFormat.format(now_net * 1.0f / 500f));
                edtSubtotal.setText(subtotalFormat.format(now_net * 1.0f / 500f * price));
            } else if ("50g".equals(goods.getGoods_unit())) {
                tvUnitPrice.setText("单价(元/两)");
                tvWeight.setText("重量(两)");
                edtWeight.setText(weightFormat.format(now_net * 1.0f / 50f));
                edtSubtotal.setText(subtotalFormat.format(now_net * 1.0f / 50f * price));
            } else if ("g".equals(goods.getGoods_unit())) {
                tvUnitPrice.setText("单价(元/g)");
                tvWeight.setText("重量(g)");
                edtWeight.setText(weightFormat.format(now_net * 1.0f));
                edtSubtotal.setText(subtotalFormat.format(now_net * 1.0f * price));
            } else {
                tvUnitPrice.setText("单价(元/kg)");
                tvWeight.setText("重量(kg)");
                edtWeight.setText(weightFormat.format(now_net * 1.0f / 1000f));
                edtSubtotal.setText(subtotalFormat.format(now_net * 1.0f / 1000f * price));
            }
            // The price label's unit text, set above, is what the scale-update handlers later read
            // to choose the conversion.
            edtUnitprice.setText("" + price);
            tvGoods.setText("请将商品放到电子秤上");
            // A nonzero reading at open enables confirm straight away. A zero reading leaves it
            // disabled until a scale update arrives.
            if (now_net != 0) {
                btnczQd.setEnabled(true);
                btnczQd.setAlpha(1);
                edtWeight.setAlpha(1);
                edtSubtotal.setAlpha(1);
                edtUnitprice.setAlpha(1);
                btnczQx.setAlpha(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qx:
                dismiss();
                break;
            case R.id.btn_qd:
                // The shown weight is rounded to two decimals, half up, before the check. So
                // "0.004" becomes 0.00 and is refused with a toast.
                double weight = new BigDecimal(edtWeight.getText().toString()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (weight <= 0) {
                    showToast("请放入要称重的商品");
                    return;
                }
                // Wraps the single good in a one-item order and passes its JSON to
                // LocalModel.printLabel. The dialog is not dismissed here.
                PrintOrderBean printOrderBean = new PrintOrderBean();
                ArrayList<GoodBean> goodList = new ArrayList<>();
                goodList.add(goods);
                printOrderBean.setList(goodList);
                LocalModel.printLabel(gson.toJson(printOrderBean), getActivity());
                break;
        }
    }

    /**
     * A scale update: the status from getStatus() must equal 1 and the net from getNet() must be
     * positive to enable confirm; otherwise the fields are dimmed. The unit is taken from the unit-price
     * label's text, not from the good.
     */
    @Subscribe
    public void onEventMainThread(chengzhong messageEvent) {
        // The weight and subtotal are recomputed even when the status is not 1. Only confirm and
        // the dimming depend on the status.
        int zt = messageEvent.getStatus();
        int net = messageEvent.getNet();
        now_net = net;
        if (zt == 1 && net > 0) {
            btnczQd.setEnabled(true);

            edtSubtotal.setAlpha(1);
            edtWeight.setAlpha(1);
            btnczQd.setAlpha(1);
        } else {
            btnczQd.setEnabled(false);
            edtSubtotal.setAlpha((float) 0.5);
            edtWeight.setAlpha((float) 0.6);
            btnczQd.setAlpha((float) 0.6);
        }
        String unitPrice = edtUnitprice.getText().toString();
        // An empty field or a lone "." is read as price 0, so parseDouble below gets a number.
        if (unitPrice == null || unitPrice.equals("") || unitPrice.equals("."))
            unitPrice = "0";

        // "kg" must be tested before "g", because "kg" also contains "g". The subtotal parses the
        // weight text back, so it uses the three-decimal rounded weight.
        if (tvUnitPrice.getText().toString().contains("kg")) {
            edtWeight.setText(weightFormat.format(net * 1.0f / 1000f));
            edtSubtotal.setText(subtotalFormat.format(Double.parseDouble(edtWeight.getText().toString()) * Double.parseDouble(unitPrice)));
        } else if (tvUnitPrice.getText().toString().contains("斤")) {
            edtWeight.setText(weightFormat.format(net * 1.0f / 500f));
            edtSubtotal.setText(subtotalFormat.format(Double.parseDouble(edtWeight.getText().toString()) * Double.parseDouble(unitPrice)));
        } else if (tvUnitPrice.getText().toString().contains("两")) {
            edtWeight.setText(weightFormat.format(net * 1.0f / 50f));
            edtSubtotal.setText(subtotalFormat.format(Double.parseDouble(edtWeight.getText().toString()) * Double.parseDouble(unitPrice)));
        } else if (tvUnitPrice.getText().toString().contains("g")) {
            edtWeight.setText(weightFormat.format(net * 1.0f));
            // For grams the subtotal uses the raw net and skips the formatted weight.
            edtSubtotal.setText(subtotalFormat.format(net * Double.parseDouble(unitPrice)));
        }

    }

    /**
     * Does the same as onEventMainThread, but takes the status and net as arguments instead of an
     * event.
     */
    public void update(int zt, int net) {
        now_net = net;
        if (zt == 1 && net > 0) {
            btnczQd.setEnabled(true);

            edtSubtotal.setAlpha(1);
            edtWeight.setAlpha(1);
            btnczQd.setAlpha(1);
        } else {
            btnczQd.setEnabled(false);
            edtSubtotal.setAlpha((float) 0.5);
            edtWeight.setAlpha((float) 0.6);
            btnczQd.setAlpha((float) 0.6);
        }
        String unitPrice = edtUnitprice.getText().toString();
        if (unitPrice == null || unitPrice.equals("") || unitPrice.equals("."))
            unitPrice = "0";

        if (tvUnitPrice.getText().toString().contains("kg")) {
            edtWeight.setText(weightFormat.format(net * 1.0f / 1000f));
            edtSubtotal.setText(subtotalFormat.format(Double.parseDouble(edtWeight.getText().toString()) * Double.parseDouble(unitPrice)));
        } else if (tvUnitPrice.getText().toString().contains("斤")) {
            edtWeight.setText(weightFormat.format(net * 1.0f / 500f));
            edtSubtotal.setText(subtotalFormat.format(Double.parseDouble(edtWeight.getText().toString()) * Double.parseDouble(unitPrice)));
        } else if (tvUnitPrice.getText().toString().contains("两")) {
            edtWeight.setText(weightFormat.format(net * 1.0f / 50f));
            edtSubtotal.setText(subtotalFormat.format(Double.parseDouble(edtWeight.getText().toString()) * Double.parseDouble(unitPrice)));
        } else if (tvUnitPrice.getText().toString().contains("g")) {
            edtWeight.setText(weightFormat.format(net * 1.0f));
            edtSubtotal.setText(subtotalFormat.format(net * Double.parseDouble(unitPrice)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so scale events reach this dialog for its
        // whole lifetime, including before its views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Any exception thrown while showing is caught and dropped.
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void showToast(String msg) {
        // A null or empty message shows nothing. If the library toast throws, the platform Toast
        // is shown instead.
        if (msg != null && msg.length() > 0) {
            try {
                Toast.makeText(getActivity(), msg, android.widget.Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                android.widget.Toast.makeText(getActivity(), msg, android.widget.Toast.LENGTH_SHORT).show();
            }
        }
    }

}
