package com.renrotro.printphone.screens;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

/**
 * WeChat (a host) as the real WeChat SDK sees it: the package com.tencent.mm signed with WeChat's certificate
 * (the one the SDK checks), and its provider, where the SDK hands a mini-program launch over as the
 * query's selection arguments {appId, userName, path, miniprogramType, extData}.
 */
final class WeChat {
    /** WeChat's signing certificate, as WXApiImplComm.validateAppSignature of SDK 6.8.0 compares it. */
    private static final String CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
    private static final Uri LAUNCH_MINI_PROGRAM = Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram");

    /** The mini-program launches WeChat received, each as its query's selection arguments. */
    final List<List<String>> launches = new ArrayList<>();

    private WeChat() {
    }

    static WeChat install() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(CERTIFICATE)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        final WeChat host = new WeChat();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(LAUNCH_MINI_PROGRAM, new BaseCursor() {
            @Override
            public void setQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                host.launches.add(Arrays.asList(selectionArgs));
            }

            @Override
            public void close() {
            }
        });
        return host;
    }

    /** What the app's WeChat requests must carry: the app id, the mini program, the page, the release build ("0"), no extra data (the SDK sends it as ""). */
    static List<String> launch(String path) {
        return Arrays.asList("YOUR_WECHAT_APP_ID", "YOUR_MINI_PROGRAM_ID", path, "0", "");
    }
}
