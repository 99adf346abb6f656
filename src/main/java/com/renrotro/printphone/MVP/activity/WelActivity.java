/*
 * Shows a splash image and, after a fixed delay, opens either the login screen or the main screen,
 * depending on whether the stored user has a non-blank uin and shop id. Below API 23 the delay
 * starts on every resume. Otherwise it starts from checkPermissions once nothing is left to
 * request, or from the permission result whatever was granted. Each start first cancels any
 * pending launch, and onDestroy cancels it as well, so at most one launch is queued. initImage
 * separately fetches an advertisement picture URL, shows it and saves a local copy.
 */
package com.renrotro.printphone.MVP.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrotro.printphone.App;
import com.renrotro.printphone.MVP.model.LocalModel;
import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.base.BaseResult;
import com.renrotro.printphone.base.BaseSubScriber;
import com.renrotro.printphone.base.OnBaseListener;
import com.renrotro.printphone.http.HttpMethods;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public class WelActivity extends BaseActivity {
    @Bind(R.id.img_start_loading)
    ImageView imgStartLoading;
    /**
     * URL returned by the advertisement request; it is read on the I/O thread when the downloaded
     * picture is saved.
     */
    String welcomePicUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel);
        ButterKnife.bind(this);
        // Loads the bundled splash resource into the image at once; DiskCacheStrategy.NONE keeps
        // Glide from writing it to its disk cache.
        Glide.with(this).load(R.mipmap.kaipin)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imgStartLoading);
        // Screen and build details are only written to the log; nothing here affects navigation.
        logScreenInfo();
    }

    private void logScreenInfo() {
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        String info = "";
        int screenHeight = dm.heightPixels;
        info += "heightPixels: " + screenHeight + "px";

        int screenWidth = dm.widthPixels;
        info += "\nwidthPixels: " + screenWidth + "px";

        float xdpi = dm.xdpi;
        info += "\nxdpi: " + xdpi + "dpi";

        float ydpi = dm.ydpi;
        info += "\nydpi: " + ydpi + "dpi";

        int densityDpi = dm.densityDpi;
        info += "\ndensityDpi: " + densityDpi + "dpi";

        float density = dm.density;
        info += "\ndensity: " + density;
        float scaledDensity = dm.scaledDensity;
        info += "\nscaledDensity: " + scaledDensity;

        // Pixels divided by density give dp: a 1920 px tall screen at density 3.0 is 640 dp.
        float heightDP = (float) (screenHeight) / density;
        info += "\nheightDP: " + heightDP + "dp";

        // Same for width: 1080 px at density 3.0 gives 360 dp.
        float widthDP = (float) (screenWidth) / density;
        info += "\nwidthDP: " + widthDP + "dp";
        loge(info);

        loge(getDeviceInfo());
    }

    /**
     * Joins Build fields into one string with one labelled value per line, used only for logging.
     */
    private String getDeviceInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append("主板： " + android.os.Build.BOARD);
        sb.append("\n" + "系统启动程序版本号： " + android.os.Build.BOOTLOADER);
        sb.append("\n" + "系统定制商： " + android.os.Build.BRAND);
        sb.append("\n" + "cpu指令集： " + android.os.Build.CPU_ABI);
        sb.append("\n" + "cpu指令集2 " + android.os.Build.CPU_ABI2);
        sb.append("\n" + "设置参数： " + android.os.Build.DEVICE);
        sb.append("\n" + "显示屏参数：" + android.os.Build.DISPLAY);
        sb.append("\n" + "无线电固件版本：" + android.os.Build.getRadioVersion());
        sb.append("\n" + "硬件识别码： " + android.os.Build.FINGERPRINT);
        sb.append("\n" + "硬件名称： " + android.os.Build.HARDWARE);
        sb.append("\n" + "HOST: " + android.os.Build.HOST);
        sb.append("\n" + "Build.ID);" + android.os.Build.ID);
        sb.append("\n" + "硬件制造商： " + android.os.Build.MANUFACTURER);
        sb.append("\n" + "版本： " + android.os.Build.MODEL);
        sb.append("\n" + "硬件序列号： " + android.os.Build.SERIAL);
        sb.append("\n" + "手机制造商： " + android.os.Build.PRODUCT);
        sb.append("\n" + "  描述Build的标签： " + android.os.Build.TAGS);
        sb.append("\n" + "TIME: " + android.os.Build.TIME);
        sb.append("\n" + "builder类型" + android.os.Build.TYPE);
        sb.append("\n" + "USER: " + android.os.Build.USER);
        return sb.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permissions do not apply below API 23, so the delayed launch is scheduled on
        // each resume; removeCallbacks in waitForAppInitial keeps repeated resumes from queuing
        // several launches.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            waitForAppInitial();
        }
    }

    @Override
    public void checkPermissions(String... permissions) {
        // Request code 0 used below is the one onRequestPermissionsResult checks.
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    0);
        } else {
            // Nothing is left to request, so the splash countdown starts at once.
            waitForAppInitial();
        }
    }

    private Handler handler = new Handler();

    private void waitForAppInitial() {
        // Cancelling first means a second call restarts the 1800 ms countdown instead of adding
        // another launch.
        handler.removeCallbacks(openNextScreen);
        handler.postDelayed(openNextScreen, 1800);
    }

    /**
     * Chooses the next screen from the stored user: a null uin or shop id, or one that is blank
     * after trim, leads to login; otherwise the main screen opens.
     */
    Runnable openNextScreen = new
            Runnable() {
                @Override
                public void run() {
                    if (App.getInstance().getCurrentUser().getUin() == null || "".equals(App.getInstance().getCurrentUser().getUin().trim())
                            || App.getInstance().getCurrentUser().getShop_id() == null || "".equals(App.getInstance().getCurrentUser().getShop_id().trim())) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(MainActivity.class);
                    }

                    // finish removes the splash from the back stack, and the fade pair then
                    // replaces the default transition.
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            };

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the request made with code 0 is handled; both outcomes clear isNeedCheck and
        // continue to the next screen, so a denial does not stop startup.
        if (requestCode == 0) {
            if (!verifyPermissions(grantResults)) {
                isNeedCheck = false;
                waitForAppInitial();
            } else {
                isNeedCheck = false;
                waitForAppInitial();
            }
        }
    }

    String address;

    /**
     * Fetches the advertisement picture URL on the I/O scheduler and handles the result on the
     * main thread; bindToLifecycle ties the subscription to this activity's lifecycle as
     * BaseActivity defines it.
     */
    public void initImage() {
        HttpMethods.getInstance().getHttpApi().advertisementPic()
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResult<String>>bindToLifecycle())
                .subscribe(new BaseSubScriber<>(new OnBaseListener<BaseResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        welcomePicUrl = result.getData();
                        // When a URL is already stored and equals the new one, that picture was
                        // saved before, so it is neither shown again nor downloaded again.
                        if (!App.getInstance().getDataKeeper().get("welcomepic", "").equals("")) {
                            if (App.getInstance().getDataKeeper().get("welcomepic", "").equals(result.getData())) {
                                return;
                            }
                        }
                        //加载进来的地址进行写入
                        Glide.with(activity).load(result.getData()).into(imgStartLoading);
                        // The download both subscribes and observes on the I/O scheduler, so
                        // reading the body, decoding and saving all stay off the main thread.
                        HttpMethods.getInstance().getHttpApi().downloadPicFromNet(result.getData())
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(new Observer<ResponseBody>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(ResponseBody responseBody) {
                                        try {
                                            byte[] bytes = responseBody.bytes();
                                            Bitmap bitmap= BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                            // The URL and the local path are stored only after
                                            // SavePicture reports success, so the stored URL marks
                                            // a finished save and the check above skips it next
                                            // time.
                                            if (LocalModel.SavePicture(bitmap, address)){
                                                App.getInstance().getDataKeeper().put("welcomepic",welcomePicUrl);
                                                // The stored path is the external storage root plus
                                                // /casher/Picture/, then the address field, then
                                                // .jpg.
                                                App.getInstance().getDataKeeper().put("wellocalpic", Environment.
                                                        getExternalStorageDirectory().getAbsolutePath()
                                                        + "/casher/Picture/"
                                                        +address
                                                        +".jpg");
                                                loge("保存成功" + welcomePicUrl);
                                            }else {
                                                loge("保存失败" );
                                            }
                                        } catch (IOException e) {
                                            // A failure to read the body is only logged, and both
                                            // stored keys stay unchanged.
                                            loge("保存失败" + e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));

    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a launch that is still pending, so no screen is started after the splash has been
        // destroyed.
        handler.removeCallbacks(openNextScreen);
    }
}
