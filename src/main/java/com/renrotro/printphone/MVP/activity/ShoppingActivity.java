/*
 * Opens WeChat mini program pages from three image buttons through the WeChat open SDK. onCreate
 * creates the IWXAPI once with appId, and click builds a launch request for the tapped button and
 * passes it to sendReq. The three requests share the mini program id and type and differ only in
 * the page path. The back view just closes the screen.
 */
package com.renrotro.printphone.MVP.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShoppingActivity extends BaseActivity {
    @Bind(R.id.btn1)
    ImageView btn1;
    @Bind(R.id.btn2)
    ImageView btn2;
    @Bind(R.id.btn3)
    ImageView btn3;
    String appId = "YOUR_WECHAT_APP_ID";
    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        ButterKnife.bind(this);
        // api must exist before any click; this holds because clicks can only arrive after
        // onCreate has returned.
        api = WXAPIFactory.createWXAPI(this, appId);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.btn1, R.id.btn2, R.id.btn3, R.id.back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                // A fresh request is built per tap. req.path picks the page and carries its query
                // parameters, here goodid.
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req.path = "pages/goodsDetail/goodsDetail?goodid=20108";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;
            case R.id.btn2:
                WXLaunchMiniProgram.Req req1 = new WXLaunchMiniProgram.Req();
                req1.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                req1.path = "pages/goodsDetail/goodsDetail?goodid=7207";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req1.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.sendReq(req1);
                break;
            case R.id.btn3:
                WXLaunchMiniProgram.Req req2 = new WXLaunchMiniProgram.Req();
                req2.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                // Unlike the first two buttons, this one opens a shop page with a scene parameter
                // instead of a goods detail page.
                req2.path = "pages/shopDetail/shopDetail?scene=5";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req2.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.sendReq(req2);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
