/*
 * Covers the welfare screen. btn1 launches a WeChat mini-program page through the WeChat provider
 * set up by WeChat.install, and btn2 handles the 2.0.0 update. When the APK is not yet in the
 * app's external files folder, btn2 shows a CustomDialog, posts a progress notification that
 * cannot be cleared and gives a FileDownloader task its download service. The test then calls the
 * task listener's progress and completed methods by reflection and expects the dialog and
 * notification to be gone and an install intent to be started. When the file already exists, btn2
 * goes straight to the installer.
 */
package com.renrotro.printphone.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.renrotro.printphone.Host;
import com.renrotro.printphone.MVP.activity.WelfareActivity;
import com.renrotro.printphone.MVP.view.CustomDialog;
import com.renrotro.printphone.R;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The drawer's welfare screen: the WeChat mini program, and the update download handed to FileDownloader or the installer. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
    /**
     * The file name the update is saved under in the screen's external files folder; both tests
     * build the same path from it.
     */
    private static final String APK = "示例应用.apk";

    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    /** The package installer (a host) is handed the APK. */
    private static void assertInstalls(File apk, Intent intent) {
        // The intent must be a view intent carrying the APK's file URI and the package-archive
        // MIME type. The data is compared with Uri.fromFile, so a content URI would not match.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(apk), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void opensTheMiniProgramAndDownloadsTheUpdate() throws Exception {
        WeChat wechat = WeChat.install();
        Application app = RuntimeEnvironment.getApplication();
        // FileDownloader's service would fetch from the download server (a host): it is started but not bound here
        ComponentName service = new ComponentName(app, FileDownloadService.SeparateProcessService.class);
        // Robolectric then refuses to bind this component, while a start of it is still recorded
        // for the check further down.
        shadowOf(app).declareComponentUnbindable(service);
        Intent intent = Drawer.open(R.id.about, WelfareActivity.class);
        WelfareActivity welfare = Host.start(WelfareActivity.class, intent);

        welfare.findViewById(R.id.btn1).performClick();
        assertEquals(1, wechat.launches.size());
        assertEquals(WeChat.launch("pages/shopDetail/shopDetail?scene=5"), wechat.launches.get(0));

        // Clearing the started services here leaves only the service that btn2 causes for the
        // later check.
        Host.idle(0);
        shadowOf(app).clearStartedServices();
        welfare.findViewById(R.id.btn2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        assertEquals("版本为：2.0.0", ((TextView) dialog.findViewById(R.id.tv_versionnumber)).getText().toString());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 52100 is the id under which the progress notification is looked up. Its content view
        // must use R.layout.remote_view, and FLAG_NO_CLEAR must be set.
        Notification notification = shadowOf(notifications).getNotification(52100);
        assertEquals(R.layout.remote_view, notification.contentView.getLayoutId());
        assertNotEquals(0, notification.flags & Notification.FLAG_NO_CLEAR);
        // the task reaches FileDownloader, which starts its download service (declared in the manifest)
        Host.until(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
        // getServiceInfo throws NameNotFoundException when a component is not declared, so this
        // line fails unless the manifest declares the service.
        assertEquals(service.getClassName(), app.getPackageManager().getServiceInfo(service, 0).name);
        // downloadTask, a field of WelfareActivity, is read by reflection to check the task's URL,
        // path and listener.
        BaseDownloadTask task = ReflectionHelpers.getField(welfare, "downloadTask");
        assertEquals("https://downloads.example/download/androidguanjia-2.0.0.apk", task.getUrl());
        // kept in the app's own folder, where no other app can plant a package
        File apk = new File(welfare.getExternalFilesDir(null), APK);
        assertEquals(apk.getPath(), task.getPath());

        // FileDownloader's reports, as its message station delivers them on the main thread
        FileDownloadListener listener = task.getListener();
        // progress(task, 512, 1024) is half of the file: the label reads "50%" and the bar 500, so
        // the bar counts progress in thousandths.
        ReflectionHelpers.callInstanceMethod(listener, "progress", from(BaseDownloadTask.class, task), from(long.class, 512L), from(long.class, 1024L));
        assertEquals("50%", ((TextView) dialog.findViewById(R.id.tv_download_speed)).getText().toString());
        assertEquals(500, ((ProgressBar) dialog.findViewById(R.id.pb_download)).getProgress());
        // completed must close the dialog, cancel notification 52100 and start the installer for
        // the same file.
        ReflectionHelpers.callInstanceMethod(listener, "completed", from(BaseDownloadTask.class, task));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(notifications).getNotification(52100));
        assertInstalls(apk, shadowOf(welfare).getNextStartedActivity());
    }

    @Test
    public void aDownloadedUpdateGoesStraightToTheInstaller() throws Exception {
        Intent intent = Drawer.open(R.id.about, WelfareActivity.class);
        WelfareActivity welfare = Host.start(WelfareActivity.class, intent);
        // Creating the empty file beforehand makes btn2 find the update already downloaded.
        File apk = new File(welfare.getExternalFilesDir(null), APK);
        assertTrue(apk.createNewFile());

        welfare.findViewById(R.id.btn2).performClick();
        // No dialog and no wait: the installer intent is the next started activity right after the
        // click.
        assertInstalls(apk, shadowOf(welfare).getNextStartedActivity());
        // no download runs, so no progress notification stays behind
        NotificationManager notifications = (NotificationManager) welfare.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(52100));
        Host.idle(0);
    }
}
