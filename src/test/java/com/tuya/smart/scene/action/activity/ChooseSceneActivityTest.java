/*
 * Tests the pages for adding "run a tap-to-run scene" or "switch an automation" as an action. open
 * reproduces the editor's launch: it builds the data map, calls TemplateActivityLauncher from a
 * plain activity, takes the intent that was started, and builds the page from it. list finds the
 * first visible ListView and lays it out so its rows exist. last reads the newest action, which is
 * where a saved choice lands.
 */
package com.tuya.smart.scene.action.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.host.Host;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.TemplateActivityLauncher;

import static com.tuya.smart.scene.action.activity.ActionTestSupport.SCENE_ID;
import static com.tuya.smart.scene.action.activity.ActionTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseSceneActivityTest {

    @Before
    public void startHost() throws Exception {
        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
    }

    /** Opens the page with the intent the scene editor builds for it. */
    private static Activity open(Class<? extends Activity> page, String template) {
        Map<String, Object> data = new HashMap<>();
        // The "scenes" entry is an empty task list, and "extra_scene_id" names the scene under
        // edit.
        data.put("scenes", new ArrayList<SceneTask>());
        data.put("extra_scene_id", SCENE_ID);
        // A plain activity launches the page, so its shadow records the intent that
        // startTemplateActivitySimple builds.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateActivityLauncher.startTemplateActivitySimple(page, editor, template, data, "family");
        Intent intent = shadowOf(editor).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        idle();
        return activity;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search. A hidden match is skipped, but its children are still searched, and
        // the first visible match wins.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ListView list(Activity activity) {
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        // Without a measure and layout, the ListView attaches no row views, and getChildAt(0)
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static SceneTask last(SmartSceneBean scene) {
        return scene.getActions().get(scene.getActions().size() - 1);
    }

    @Test
    public void runAManualSceneAsAnAction() {
        SmartSceneBean scene = ActionTestSupport.editScene();
        Activity activity = open(ChooseManualActivity.class, "scene_choose_manual.mist");
        ListView list = list(activity);
        assertEquals(2, list.getAdapter().getCount());
        // The adapter items are the scene names as plain strings.
        assertEquals("Good morning", list.getAdapter().getItem(0));
        // Picking "Good morning" and pressing Next appends a "ruleTrigger" task whose entity is
        // "m1".
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActionTestSupport.next(activity).performClick();
        assertEquals("ruleTrigger", last(scene).getActionExecutor());
        assertEquals("m1", last(scene).getEntityId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchAnAutomationAsAnAction() {
        SmartSceneBean scene = ActionTestSupport.editScene();
        Activity activity = open(ChooseSmartActivity.class, "scene_choose_smart.mist");
        ListView list = list(activity);
        assertEquals("Cool down when hot", list.getAdapter().getItem(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tapping an automation opens a dialog of choices. Its first option gives "ruleDisable"
        // for "a1".
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 0, 0);
        ActionTestSupport.next(activity).performClick();
        assertEquals("ruleDisable", last(scene).getActionExecutor());
        assertEquals("a1", last(scene).getEntityId());
    }

    @Test
    public void withNoScenesTheEmptyStateShows() {
        // The host is restarted with an inline home that has no scenes, so the page hides Next and
        // shows exactly one empty-state text.
        Host.start(RuntimeEnvironment.getApplication(), "{\"home\": {\"homeId\": 1001, \"name\": \"Empty\"}}");
        ActionTestSupport.editScene();
        Activity activity = open(ChooseManualActivity.class, "scene_choose_manual.mist");
        assertEquals(View.GONE, ActionTestSupport.next(activity).getVisibility());
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "No tap-to-run scenes yet", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertEquals(View.VISIBLE, found.get(0).getVisibility());
    }
}
