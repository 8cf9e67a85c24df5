/*
 * Edits scenes that already exist in the sample home by going through the host's router, as a user
 * would. The first test renames a manual scene, changes its cover colour and swipes one action
 * away, then saves and reads the stored scene back. The second test opens an automation, deletes
 * it and checks that it is gone from the store. It then routes to an unknown id and checks the
 * toast. The EditorTestSupport rule starts the host before each test and closes the screens after
 * it.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.host.HomeStore;
import com.tuya.smart.scene.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.tuya.smart.scene.edit.activity.EditorTestSupport.clickText;
import static com.tuya.smart.scene.edit.activity.EditorTestSupport.idle;
import static com.tuya.smart.scene.edit.activity.EditorTestSupport.texts;
import static com.tuya.smart.scene.edit.activity.EditorTestSupport.typeInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditExistingSceneTest {
    @Rule
    public final EditorTestSupport ui = new EditorTestSupport();

    private static Bundle scene(String id) {
        Bundle extras = new Bundle();
        // The router reads the scene to edit from the "sceneId" extra.
        extras.putString("sceneId", id);
        return extras;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** Swipes the row to the left, as a finger does. */
    private static void swipeLeft(RecyclerView list, int position) {
        // getChildAt takes a child index, which equals the adapter position only while the list is
        // not scrolled.
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down at x 1000 and then moves left in 16 steps of 60 pixels, from 980 to
        // 80, 10 ms apart, before lifting at 40. This gives the list a steady left swipe.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int x = 980; x >= 40; x -= 60) {
            t += 10;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 40, y, 0));
        idle();
    }

    @Test
    public void editSceneChangesNameCoverAndActions() {
        // route opens the host and runs the router; follow then opens the screen the router
        // started.
        Activity editor = ui.follow(ui.route("editScene", scene("m2")));
        assertTrue(editor instanceof ManualEditActivity);
        editor.findViewById(R.id.rl_scene_name).performClick();
        typeInDialog("Leave for work");
        editor.findViewById(R.id.rl_scene_recover_style).performClick();
        // The colour swatch is picked by its label; the stored colour is the same value without
        // the "#".
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "#9013FE");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The window is laid out first so that the action rows have positions for the swipe.
        layout(editor);
        // Swiping the second action removes it, which leaves one action when the scene is saved.
        swipeLeft(editor.findViewById(R.id.action_list), 1);
        clickText(((BaseActivity) editor).getToolBar(), "Save");

        SceneBean saved = HomeStore.get().getScene("m2");
        assertEquals("Leave for work", saved.getName());
        assertEquals("9013FE", saved.getDisplayColor());
        assertEquals(1, saved.getActions().size());
        assertEquals("deviceGroupDpIssue", saved.getActions().get(0).getActionExecutor());
    }

    @Test
    public void editSmartSceneOpensTheAutomationAndDeleteRemovesIt() {
        Activity editor = ui.follow(ui.route("editSmartScene", scene("a2")));
        assertTrue(editor instanceof SmartEditActivity);
        // The message lists the condition list's texts so a failure shows what was on screen.
        assertTrue(texts(editor.findViewById(R.id.condition_list), new ArrayList<>()).toString(),
                texts(editor.getWindow().getDecorView(), new ArrayList<>()).contains("Evening lights"));
        editor.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(HomeStore.get().getScene("a2"));
        assertTrue(editor.isFinishing());

        // An id the store does not hold makes the router show a toast instead of opening an
        // editor.
        ui.route("editScene", scene("no-such-scene"));
        assertEquals("This scene has been removed", ShadowToast.getTextOfLatestToast());
    }
}
