/*
 * Launches the app's MAIN/LAUNCHER activity under Robolectric with native graphics, follows the
 * activities it starts, then prints the front activity's visible texts and saves a PNG of its
 * window. run grants the requested permissions and calls Host.services before it resolves the
 * launcher intent. start builds each activity and idles the main looper for start.ms, so a timed
 * hop such as a splash delay fires before the next started intent is read. collectTexts walks the
 * decor view, and each printed line begins with START.
 */
package com.renrotro.printphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app the way a launcher would, outside the default test run (its name matches none of
 * surefire's default includes):
 *   mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.ms=2500] [-Dstart.png=target/start.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Has no assertion beyond the launcher check; what it yields is the printed lines and the
     * screenshot file.
     */
    @Test
    public void run() throws Exception {
        // Milliseconds of main-looper time idled after each activity start; a value that is not a
        // number falls back to the 2500 default.
        long ms = Long.getLong("start.ms", 2500L);
        Application app = RuntimeEnvironment.getApplication();
        // the user taps "allow" on every runtime permission the manifest asks for
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // requestedPermissions is null when the manifest asks for none, so granting is skipped
        // then.
        if (asked != null) shadowOf(app).grantPermissions(asked);
        // the services the app binds run as Android would run them (MainActivity.binder)
        Host.services();

        // the MAIN/LAUNCHER activity as declared in the manifest (parsed from the resource APK)
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        // Pins a copy of the launcher intent to the first match's class; start needs this explicit
        // component to load the class.
        Intent launch = new Intent(main).setClassName(app.getPackageName(), found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity front = start(launch, ms);
        // follow activities started meanwhile (splash -> main ...): the last one is in front
        for (int hop = 0; hop < 10; hop++) {
            // Each call takes one intent the front activity started and removes it from the
            // shadow's queue; at most ten hops are followed, so activities that keep starting each
            // other still end the loop.
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next == null) break;
            front = start(next, ms);
        }

        System.out.println("START front activity: " + front.getClass().getName());
        View root = front.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String t : texts) System.out.println("START text: " + t);

        // Sized from the decor view's laid-out size; Bitmap.createBitmap throws if either side is
        // zero.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The relative start.png path resolves against the basedir property when it is set, else
        // against the working directory.
        File out = new File(System.getProperty("basedir", "."), System.getProperty("start.png", "target/start.png"));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("START screenshot: " + out.getAbsolutePath() + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }

    private static Activity start(Intent intent, long ms) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the intent names a class that is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        // Advances the main looper's clock by ms and runs the tasks due by then, such as a delayed
        // start of the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return c.get();
    }

    private static void collectTexts(View v, List<String> out) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree adds
        // nothing.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Buttons and edit fields are TextViews too, so they are listed; empty texts are
            // skipped.
            if (t != null && t.length() > 0) out.add(v.getClass().getSimpleName() + ": " + t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }
}
