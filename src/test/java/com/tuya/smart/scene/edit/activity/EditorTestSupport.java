package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.host.Host;
import com.tuya.smart.host.HostActivity;
import com.tuya.smart.host.MapActivity;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.DeviceActionTest;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the host, its router and the screens the module opens, as a person would: as a test's
 * rule it starts the host on the sample home before each test and closes the screens after it.
 */
public class EditorTestSupport extends ExternalResource {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** Opens the activity the last one started, and answers it. */
    Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("nothing was started");
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the device choice the editor opened: sets a function of the device to one of its values. */
    void setDeviceFunction(Activity editor, String device, int function, int value) {
        DeviceChooseActivity devices = (DeviceChooseActivity) follow(editor);
        DeviceActionTest.clickDevice(devices, device);
        Activity functions = follow(devices);
        ((ListView) functions.findViewById(R.id.lv_func_list)).performItemClick(null, function, function);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, value, value);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        clickText(((BaseActivity) functions).getToolBar(), "Next");
    }

    /** On the host's map page the screen opened: sets the place and radius and confirms; answers the page. */
    MapActivity setPlaceOnMap(Activity from, double lat, double lng, int radius, String address) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        MapActivity map = open(MapActivity.class, request.intent);
        map.setPlace(lat, lng, radius, address);
        map.confirm();
        shadowOf(from).receiveResult(request.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        idle();
        return map;
    }

    /** The host's router opens a route of the module from the host's main screen. */
    HostActivity route(String name, Bundle extras) {
        HostActivity host = open(HostActivity.class, new Intent());
        UrlRouter.execute(UrlRouter.makeBuilder(host, name, extras, -1));
        idle();
        return host;
    }

    /** Lets what the screens posted finish, then closes them, so nothing reaches the next test. */
    @Override
    protected void after() {
        idle();
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        opened.clear();
        idle();
    }

    public static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Taps what shows text on a tall screen: the view, else the row or list item it sits in. */
    public static void clickText(View view, String text) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        if (!clickIn(view, text)) throw new AssertionError("no " + text + " in " + texts(view, new ArrayList<>()));
        idle();
    }

    private static boolean tap(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) return v.performClick();
            if (v.getParent() instanceof ListView) {
                ListView list = (ListView) v.getParent();
                int position = list.getPositionForView(v);
                return list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
        }
        return view.performClick();
    }

    private static boolean clickIn(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return tap(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickIn(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Picks the item titled text from the list of the dialog on screen. */
    static void pickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the dialog");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the text into the input dialog on screen and confirms it. */
    public static void typeInDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
