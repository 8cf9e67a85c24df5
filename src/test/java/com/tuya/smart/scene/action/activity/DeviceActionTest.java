/*
 * Tests the device-based action screens. DeviceChooseActivity shows a pager of room pages; tapping
 * a device either refuses an offline one with a toast or starts its function list.
 * OperateListActivity edits one value of an existing "dpIssue" task. editTask replaces the edit
 * scene's actions with a single task for "dev_light1" and opens OperateListActivity on index 0, so
 * every save lands at index 0. SceneManagerFacadeHolder reads that list back from the facade.
 * Activities are opened through the EditorTestSupport rule.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.activity.EditorTestSupport;
import com.tuya.smart.uispecs.component.NumberPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.tuya.smart.scene.action.activity.ActionTestSupport.SCENE_ID;
import static com.tuya.smart.scene.action.activity.ActionTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceActionTest {
    @Rule
    public final EditorTestSupport ui = new EditorTestSupport();

    /** Lays the screen out and clicks the device row titled text on the current room page. */
    public static void clickDevice(DeviceChooseActivity activity, String text) {
        // The whole window is laid out at 1080×4000 so the RecyclerView attaches its rows; without
        // a layout it has no children to click.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        ViewGroup pager = activity.findViewById(R.id.viewpager);
        // Only the pager's first child is searched, so the device must be on the page it holds.
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // getText returns a CharSequence, so contentEquals compares by content.
            if (title != null && text.contentEquals(title.getText())) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // A missing title fails the test here, instead of a silent no-op.
        throw new AssertionError("no device " + text);
    }

    private OperateListActivity editTask(String dp, Object value) {
        SmartSceneBean scene = ActionTestSupport.editScene();
        SceneTask task = new SceneTask();
        task.setEntityId("dev_light1");
        task.setActionExecutor("dpIssue");
        HashMap<String, Object> dps = new HashMap<>();
        dps.put(dp, value);
        task.setExecutorProperty(dps);
        List<SceneTask> actions = new ArrayList<>();
        actions.add(task);
        // A one-task action list guarantees the edited task sits at index 0, matching
        // "extra_task_temp_id" below.
        scene.setActions(actions);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperateListActivity.class)
                .putExtra("devId", "dev_light1").putExtra("extra_scene_id", SCENE_ID)
                .putExtra("extra_task_data", JSON.toJSONString(task)).putExtra("extra_task_temp_id", 0);
        OperateListActivity activity = ui.open(OperateListActivity.class, intent);
        idle();
        return activity;
    }

    @Test
    public void aRoomDeviceLeadsToItsFunctionsAndAnOfflineZigbeeDeviceIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceChooseActivity.class)
                .putExtra("extra_scene_id", SCENE_ID).putExtra("type", 0);
        DeviceChooseActivity activity = ui.open(DeviceChooseActivity.class, intent);
        idle();
        ViewGroup pager = activity.findViewById(R.id.viewpager);
        // all devices, then the home's two rooms
        assertEquals(3, ((android.support.v4.view.ViewPager) pager).getAdapter().getCount());
        // Page 0 is all devices, so the first room's title is at index 1.
        assertEquals("Living room", ((android.support.v4.view.ViewPager) pager).getAdapter().getPageTitle(1));

        // "Garden plug" is offline: tapping it shows a toast and starts nothing.
        clickDevice(activity, "Garden plug");
        assertEquals("The device is offline", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An online device starts its function list, with the device id and its room name passed
        // as extras.
        clickDevice(activity, "Ceiling light");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActionCreateListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("dev_light1", started.getStringExtra("devId"));
        assertEquals("Living room", started.getStringExtra("extra_room_name"));
    }

    @Test
    public void aNumberPickedForTheTaskReplacesItsValue() {
        OperateListActivity activity = editTask("2", 100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_number_picker).getVisibility());
        NumberPicker picker = activity.findViewById(R.id.np_integer_choose);
        // brightness 10..1000 in steps of 1: 100 sits at index 90
        assertEquals(90, picker.getValue());
        // Index 490 maps to 10 + 490 = 500. Pressing back saves that value and finishes the
        // screen.
        picker.setValue(490);
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        SceneTask saved = SceneManagerFacadeHolder.actions().get(0);
        // The saved value is the integer 500 under key "2", still on the same device.
        assertEquals(500, saved.getExecutorProperty().get("2"));
        assertEquals("dev_light1", saved.getEntityId());
    }

    @Test
    public void aSwitchChoiceIsSavedAndChoosingTheSameAgainLeavesTheTask() {
        OperateListActivity activity = editTask("1", true);
        RecyclerView list = activity.findViewById(R.id.rv_func_list);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        // The switch function offers two rows. Row 1 saves false, replacing the task's true.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(false, SceneManagerFacadeHolder.actions().get(0).getExecutorProperty().get("1"));

        // tapping the value already chosen clears the choice: nothing is saved
        OperateListActivity again = editTask("1", true);
        RecyclerView list2 = again.findViewById(R.id.rv_func_list);
        // The second screen needs its own layout before its rows can be clicked.
        again.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        again.getWindow().getDecorView().layout(0, 0, 1080, 4000);
        // Row 0 is true, which is already chosen, so the tap clears the choice and the task keeps
        // true.
        list2.getChildAt(0).performClick();
        idle();
        assertEquals(true, SceneManagerFacadeHolder.actions().get(0).getExecutorProperty().get("1"));
    }

    /** The actions of the scene under edit. */
    static final class SceneManagerFacadeHolder {
        static List<SceneTask> actions() {
            // This reads the live action list of the scene under edit, which editTask set to one
            // task, so index 0 is the edited task.
            return unnamed.SceneManagerFacade.getInstance().getCurEditScene().getActions();
        }
    }
}
