/*
 * Smoke run that starts the backend server and then builds whatever activity the manifest names as
 * launcher. It draws that activity's window into a PNG under target/start and prints the server
 * address and the file path.
 */
package com.garmerel.lupin.PinnacleCord;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the backend stand-in on a free localhost port and the launcher activity in
 * Robolectric pointed at it; writes what the screen shows to a PNG. Run with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Must run before the activity is built, because it sets api.base.url, which the app reads
        // when ApiUtils first loads.
        String address = Backend.get().baseUrl();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garmerel.lupin.PinnacleCord");
        // Resolves the launcher from the package's launch intent instead of naming a class, so the
        // run follows the manifest.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View view = activity.getWindow().getDecorView();
        // The decor view has been laid out by setup to the configured 360x640dp at hdpi (1.5x),
        // which gives 540x960 pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target/start/login.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Backend stand-in: " + address);
        System.out.println("Screen: " + png);
    }
}
