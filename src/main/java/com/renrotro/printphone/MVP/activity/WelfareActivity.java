/*
 * Offers two actions: opening a WeChat mini program page through the WeChat SDK, and downloading
 * and installing an update package. download builds a progress dialog and a non-clearable
 * notification. It then either installs a file already at the target path or starts a
 * FileDownloader task whose listener drives both progress displays and hands the finished file to
 * InstallUtil. On a connection error the listener calls download again after two seconds, which
 * rebuilds the dialog, the notification and the task.
 */
package com.renrotro.printphone.MVP.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.renrotro.printphone.MVP.view.CustomDialog;
import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseActivity;
import com.renrotro.printphone.base.BasePresenter;
import com.renrotro.printphone.util.InstallUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

public class WelfareActivity extends BaseActivity {
    @Bind(R.id.btn1)
    ImageView btn1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare);
        ButterKnife.bind(this);
    }


    public void back(View view) {
        finish();
    }

    @OnClick(R.id.btn1)
    public void click(){
        gotowx();
    }

    /**
     * Builds a release-type mini program launch request for the given user name and page path,
     * with a scene query, and sends it through an IWXAPI created for this context.
     */
    public void gotowx() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName ="YOUR_MINI_PROGRAM_ID";
        req.path ="pages/shopDetail/shopDetail?scene=5";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req) ;


    }
    /**
     * Returns the millisecond timestamp alone when type is null; otherwise returns the type text
     * followed by the timestamp.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality value 50 has no effect; the
     * bitmap is recycled only after compress has read it, and only when needRecycle is true.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 50, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Task of the latest download; each download() call that starts a download replaces it.
     */
    private BaseDownloadTask downloadTask;

    @OnClick(R.id.btn2)
    public void download() {
        // No dialog or notification is built for a finishing activity, which also keeps a delayed
        // retry from reopening them.
        if (activity.isFinishing()) {
            return;
        }
        final CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        //设置弹出框的内容
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        View dialogView = layoutInflater.inflate(R.layout.dialog_donewverup, null);

        final ProgressBar progressBar = dialogView.findViewById(R.id.pb_download);
        TextView tvVersionNumber = dialogView.findViewById(R.id.tv_versionnumber);
        final TextView tvSpeed = dialogView.findViewById(R.id.tv_download_speed);
        tvVersionNumber.setText("版本为：2.0.0");
        builder.setContentView(dialogView);
        final CustomDialog customDialog = builder.create();


        // FileDownloader is set up with this context before getImpl() creates the task below.
        FileDownloader.setup(this);

        Notification.Builder notificationBuilder = new Notification.Builder(this);
        final RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.remote_view);
        notificationBuilder.setContent(remoteViews);

        notificationBuilder.setLargeIcon(((BitmapDrawable) this.getResources().getDrawable(R.mipmap.ic_launchert)).getBitmap());
        notificationBuilder.setSmallIcon(R.mipmap.ic_launchert);
        notificationBuilder.setContentText("示例应用更新包下载中");

        remoteViews.setTextViewText(R.id.tv_jindu, "示例应用更新包下载中");
        remoteViews.setProgressBar(R.id.pb_jindu, 100, 0, false);//第一个参数R.id.pb_jindu是在定义RemoteViews的布局文件中ProgressBar的ID.
        // From API 24 the same layout is also set through setCustomContentView.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            notificationBuilder.setCustomContentView(remoteViews);
        }

        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        final Notification notification = notificationBuilder.build();
        // FLAG_NO_CLEAR stops the user from swiping the progress notification away; it is removed
        // with cancel on the same id when the download completes, fails or is skipped.
        notification.flags = Notification.FLAG_NO_CLEAR;
        manager.notify(52100, notification);


        // A file already present at the target path is installed directly: the notification is
        // cancelled at once and the dialog is never shown.
        if (new File(getExternalFilesDir(null).getPath()+"/示例应用.apk").exists()) {
            manager.cancel(52100);
            new InstallUtil(activity, getExternalFilesDir(null).getPath()+"/示例应用.apk").install();
        } else {
            downloadTask = FileDownloader.getImpl().create("https://downloads.example/download/androidguanjia-2.0.0.apk")
                    .setPath(getExternalFilesDir(null).getPath()+"/示例应用.apk")
                    .setListener(new FileDownloadLargeFileListener() {

                        @Override
                        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                            // Percent is computed as a double from the byte counts: 512 of 1024
                            // bytes gives 50.0, so the dialog bar gets 500, the text reads 50% and
                            // the notification bar shows 50 of 100.
                            double percent = (soFarBytes * 1.0 / totalBytes) * 100;
                            progressBar.setProgress((int) (
                                    percent * 10.0));
                            tvSpeed.setText((int) percent + "%");
                            remoteViews.setTextViewText(R.id.tv_jindu,"示例应用更新包下载中" +(int)percent+"%");
                            remoteViews.setProgressBar(R.id.pb_jindu, 100, (int) percent, false);
                            // Changes to the RemoteViews reach the notification only when it is
                            // posted again under the same id.
                            manager.notify(52100, notification);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // Cancels the progress notification and closes the dialog before
                            // handing the finished file to InstallUtil.
                            manager.cancel(52100);
                            FileDownloader.getImpl().stopForeground(true);
                           customDialog.dismiss();
                            new InstallUtil(WelfareActivity.this.activity, WelfareActivity.this.getExternalFilesDir(null).getPath()+"/示例应用.apk").install();
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // String.valueOf turns a null message into "null", so contains never
                            // throws; a message containing 404 closes the dialog and the activity.
                            if (String.valueOf(e.getMessage()).contains("404")) {
                                Toast.makeText(WelfareActivity.this, "地址错误", Toast.LENGTH_SHORT).show();
                                customDialog.dismiss();
                                activity.finish();
                            }
                            // The notification is cancelled on every error, whether or not a retry
                            // follows.
                            manager.cancel(52100);
                            if (String.valueOf(e.getMessage()).contains("connection")) {
                                // A connection error schedules a retry. The first tick, two
                                // seconds later, closes this dialog and calls download() again,
                                // which builds a new dialog, notification and task. Disposing the
                                // subscription then stops further ticks.
                                Observable.interval(2, TimeUnit.SECONDS, Schedulers.trampoline())
                                        .subscribeOn(Schedulers.newThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Long>() {
                                            Disposable disposable;
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                disposable = d;
                                            }

                                            @Override
                                            public void onNext(Long value) {
                                                customDialog.dismiss();
                                                download();
                                                disposable.dispose();
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }
                    });

            // Sets width, height and centred gravity on the dialog window's attributes before
            // showing it; the task starts only after the dialog is shown.
            Window dialogWindow = customDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) WelfareActivity.this.getResources().getDimension(R.dimen.y300);
            lp.height = (int) WelfareActivity.this.getResources().getDimension(R.dimen.y120);
            lp.gravity = Gravity.CENTER;
            customDialog.show();
            downloadTask.start();
        }

    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
