/*
 * Screen for picking a unit; it returns the chosen name to the caller. loadData first shows three
 * built-in units, then get_unit appends the shop's units whose type is "1" and redraws the labels.
 * A tap on a label sets the result and closes the screen. The right-hand text opens a dialog that
 * posts a new unit, and a successful post reloads the list.
 */
package com.renrotro.printphone.MVP.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.renrotro.printphone.App;
import com.renrotro.printphone.MVP.model.LocalModel;
import com.renrotro.printphone.MVP.view.LabelsView;
import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.base.BaseResult;
import com.renrotro.printphone.base.BaseSubScriber;
import com.renrotro.printphone.base.OnBaseListener;
import com.renrotro.printphone.base.Unit;
import com.renrotro.printphone.bean.BodyData;
import com.renrotro.printphone.http.HttpMethods;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class CheckUnitActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Bind(R.id.back)
    ImageView imgBack;
    @Bind(R.id.title_name)
    TextView tvTitleName;
    @Bind(R.id.tv_right_txt)
    TextView tvRightTxt;
    @Bind(R.id.lbv_attribute)
    LabelsView lbvAttribute;
    /**
     * Labels in display order: kg, 斤 and g at indices 0 to 2, then server units.
     */
    List<String> unitlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_unit);
        ButterKnife.bind(this);
        tvTitleName.setText("选择单位");
        unitlist = new ArrayList<>();
        // Single selection; the click listener below ends the screen on the first tap anyway.
        lbvAttribute.setSelectType(LabelsView.SelectType.SINGLE);
        lbvAttribute.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // position indexes unitlist, the same list passed to setLabels, so it matches the
                // clicked label. A non-empty unit comes back under "data" with result code 2222.
                // Otherwise the result code is RESULT_CANCELED and no data is sent.
                if (!TextUtils.isEmpty(unitlist.get(position))) {
                    Intent intent = new Intent();
                    intent.putExtra("data", unitlist.get(position));
                    setResult(2222, intent);
                } else {
                    setResult(RESULT_CANCELED);
                }

                finish();
            }
        });
        loadData();
        tvRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addunit();
            }
        });
    }

    public void addunit() {
        // activity is the context field from BaseActivity.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.dialog_edit, null);
        final EditText editText = (EditText) v.findViewById(R.id.dialog_edit);
        new AlertDialog.Builder(activity).setTitle("增加单位").setView(
                v).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is sent as typed, even when empty.
                        addunit(editText.getText().toString());
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Builds a JSON body with shop_id, unit_name, unit_type 1 and unit_code equal to the name; for
     * "箱" both name fields are "箱". Type 1 is the value get_unit keeps, in string form.
     */
    public void addunit(String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", App.getInstance().getCurrentUser().getShop_id());
        map.put("unit_name", name);
        map.put("unit_type", 1);
        map.put("unit_code", name);
        String info;
        Gson gs = new Gson();
        info = gs.toJson(map);
        // The shop id is passed both as an argument and inside the body; the request runs on a new
        // thread and results arrive on the main thread.
        HttpMethods.getInstance().getHttpApi().addunit(App.getInstance().getCurrentUser().getShop_id()
                , new BodyData(info))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        // Any response body counts as success; reloading rebuilds the built-ins
                        // and fetches again.
                        showToast("新增成功");
                        loadData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("新增失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @OnClick(R.id.back)
    void onclick(View view) {
        // Back returns RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Cleared first so a reload after adding a unit does not leave duplicate entries.
        unitlist.clear();
        unitlist.add("kg");
        unitlist.add("斤");
        unitlist.add("g");
        // Shown at once, so the built-ins can be picked offline or when the request fails.
        lbvAttribute.setLabels(unitlist, labelTextProvider);
        get_unit();
    }

    public void get_unit() {
        // Offline, only a toast shows and the built-in units stay selectable.
        if (!LocalModel.isNetworkConnected(this)) {
            showToast("无网络连接,请稍后再试");
        } else {
            // The loading dialog is not cancellable; onError or onCompleted closes it.
            showLoadingDialogNotCancel();
            HttpMethods.getInstance().getHttpApi().get_unit(App.getInstance().getCurrentUser().getShop_id())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubScriber<>(new OnBaseListener<BaseResult<List<Unit>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(BaseResult<List<Unit>> result) {

                            // Server units go after the built-ins and no duplicates are removed,
                            // so a server "kg" of type "1" shows a second kg.
                            for (int i = 0; i < result.getData().size(); i++) {
                                if (result.getData().get(i).getUnit_type().equals("1")) {
                                    unitlist.add(result.getData().get(i).getUnit_name());
                                }
                            }
                            // The whole list is passed again so the view shows built-ins and
                            // server units together.
                            lbvAttribute.setLabels(unitlist, labelTextProvider);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            showToast(msg);
                            closeLoadingDialog();
                        }

                        @Override
                        public void onCompleted() {
                            closeLoadingDialog();
                        }

                    }));
        }
    }

    /**
     * A field initializer runs at construction, so this is already set when onCreate calls
     * loadData; each label shows the unit string unchanged.
     */
    LabelsView.LabelTextProvider<String> labelTextProvider = new LabelsView.LabelTextProvider<String>() {
        @Override
        public CharSequence getLabelText(TextView label, int position, String unit) {
            return unit;
        }
    };

}
