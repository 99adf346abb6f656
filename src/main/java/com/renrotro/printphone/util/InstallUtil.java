package com.renrotro.printphone.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a downloaded APK to the system package installer.
 */
public class InstallUtil {
    private Activity activity;
    private String apkPath;

    public InstallUtil(Activity activity, String apkPath) {
        this.activity = activity;
        this.apkPath = apkPath;
    }

    /**
     * Uses a plain file:// address; the app declares no FileProvider.
     */
    public void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
