/*
 * The start: runs the stand-in host under Robolectric, loads the home file (-Dstart.home, the
 * sample by default), registers the module as the host would and opens its Smart tab, or, with
 * -Dstart.open=ROUTE and -Dstart.extras=JSON, has the host's router open that route of the module
 * with those bundle extras; it prints what opened and the texts on screen, and saves a PNG of the
 * screen (-Dstart.png).
 */
package com.tuya.smart.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.router.UrlRouter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * main runs start() as a JUnit test under Robolectric on a 360 by 800 dp screen with native
 * graphics; if the run fails, it prints each failure's trace and exits with status 1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        File home = new File(System.getProperty("start.home", "stubs/home.json"));
        Host.start(RuntimeEnvironment.getApplication(), home);
        System.out.println("home: " + HomeStore.get().getHome().getName() + " (" + home + ")");
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String route = System.getProperty("start.open", "tab");
        // Any route but the default tab goes through the host's router. The extras keep JSON
        // booleans and integers as they are and pass every other value, longs and nested objects
        // included, as its string form.
        if (!"tab".equals(route)) {
            Bundle extras = new Bundle();
            JSONObject json = JSON.parseObject(System.getProperty("start.extras", "{}"));
            for (String key : json.keySet()) {
                Object value = json.get(key);
                if (value instanceof Boolean) extras.putBoolean(key, (Boolean) value);
                else if (value instanceof Integer) extras.putInt(key, (Integer) value);
                else extras.putString(key, String.valueOf(value));
            }
            System.out.println("route: " + route + " " + json);
            UrlRouter.execute(UrlRouter.makeBuilder(activity, route, extras, -1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Robolectric only records the activity the router starts, so the start builds it from
            // that intent, and it becomes the screen shown.
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                printTexts(dialog.getWindow().getDecorView(), "  ");
            }
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null) System.out.println("toast: " + toast);
        }
        show(activity, new File(System.getProperty("start.png", "target/start.png")));
    }

    static void show(Activity activity, File png) throws Exception {
        System.out.println("opened: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Fresco fades an image in over the frames after the first that shows it; a screen under
        // Robolectric draws no frames of its own, so the start draws one, lets the fades run out
        // and saves the next
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bitmap.eraseColor(Color.TRANSPARENT);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png);
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof CompoundButton && !(((TextView) view).getText().length() > 0)) {
            System.out.println(indent + "[" + (((CompoundButton) view).isChecked() ? "on" : "off") + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
