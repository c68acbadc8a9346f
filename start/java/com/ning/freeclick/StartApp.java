/*
 * Runs as a plain Java program that hosts the test itself: main starts the server on a free port,
 * points both service URLs at it, runs this class's one test through JUnitCore in the same JVM,
 * and exits with 0 or 1 depending on the result. The test drains the main looper, then prints the
 * visible text and renders the window.
 */
package com.ning.freeclick;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ning.freeclick.Activity.MainActivity;
import com.ning.freeclick.server.ReplacementServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, which stands in for the device: the replacement server runs beside it, MyApp
 * is created from the manifest, MainActivity is brought to resumed, and what the screen shows is printed and saved
 * as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) throws Exception {
        ReplacementServer server = ReplacementServer.start(0);
        String address = "http://127.0.0.1:" + server.getPort();
        System.setProperty("freeclick.service.url", address);
        System.setProperty("freeclick.share.url", address);
        System.out.println("replacement server on " + address);
        boolean ok = JUnitCore.runClasses(StartApp.class).wasSuccessful();
        server.stop();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Thirty idle-and-sleep rounds, about three seconds in all, give work that other threads
        // post to the main looper time to arrive and run before the capture.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // Throws if the decor view was never laid out, because a zero width or height is not a
        // valid bitmap size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream fails to open.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private void print(View view) {
        // Returning here skips the whole subtree, so text inside a hidden parent is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
