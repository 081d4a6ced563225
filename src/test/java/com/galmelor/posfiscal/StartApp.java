/*
 * Acts as a launcher under a paused main looper: run sets up the splash activity, then keeps
 * advancing the looper, launches every activity the app queued, and reports the topmost live one
 * whenever its screen changes. The started list is the stack that current walks from newest to
 * oldest. texts and collect gather the screen text, and save writes it out.
 */
package com.galmelor.posfiscal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmelor.posfiscal.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric the way Android would: the Application from the manifest
 * (POSFiscalApp), then the launcher SplashActivity; every activity the app starts is launched in turn.
 * The main looper is pumped for -Drun.seconds seconds, so that the app's servers answer other programs.
 * The texts of the screen shown are printed and a screenshot is saved in target/run/screen.png.
 * Run it with the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Defaults to 10 seconds when the property is absent, and a value that is not a number
        // throws before anything starts.
        long seconds = Long.parseLong(System.getProperty("run.seconds", "10"));
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityController<? extends Activity>> started = new ArrayList<>();
        started.add(Robolectric.buildActivity(SplashActivity.class).setup());
        long end = System.currentTimeMillis() + seconds * 1000;
        String lastScreen = "";
        // Real time bounds the loop: each pass advances the looper by 100 ms of virtual time, then
        // sleeps 50 ms so the app's other threads can progress.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(app).getNextStartedActivity();
            // The queue is drained until empty, so an activity started during another's setup is
            // launched in the same pass.
            while (next != null) {
                started.add(launch(next));
                next = shadowOf(app).getNextStartedActivity();
            }
            Activity top = current(started);
            // The class name heads the text, so the same texts on a different activity still count
            // as a new screen.
            String screen = top == null ? "" : top.getClass().getSimpleName() + "\n" + texts(top.getWindow().getDecorView());
            // Only a change is printed and saved, so the files hold the last screen that differed
            // from the one before.
            if (!screen.equals(lastScreen)) {
                System.out.println("== screen: " + screen);
                lastScreen = screen;
                save(top, screen);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        // Needs an explicit component in the intent; the class is loaded by name and cast
        // unchecked, hence the suppression.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private Activity current(List<ActivityController<? extends Activity>> started) {
        // Searches from the newest controller back, skipping finished or destroyed activities, so
        // a splash that finishes after starting the next screen is passed over; null when none is
        // left.
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    private String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private void collect(View view, StringBuilder out) {
        // A view that is not visible hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are taken depth first in child order, one per line; empty texts add nothing.
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private void save(Activity top, String screen) throws Exception {
        File dir = new File("target/run");
        dir.mkdirs();
        try (PrintWriter w = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            w.print(screen);
        }
        View root = top.getWindow().getDecorView();
        // Clamped to at least one pixel because createBitmap rejects a zero size, which a root
        // that was never laid out reports.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream f = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }
}
