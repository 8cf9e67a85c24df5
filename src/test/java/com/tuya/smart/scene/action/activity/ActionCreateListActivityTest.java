/*
 * Tests the screen that lists a device's functions and turns a chosen value into a "dpIssue" task
 * on the scene under edit. A tapped function opens a dialog of values, and the choice appears as
 * the row's subtitle. Next then adds the task and finishes the screen. When the intent carries an
 * existing task as fastjson text plus its index, the same screen opens that task's value dialog at
 * once and replaces the task in place instead of appending.
 */
package com.tuya.smart.scene.action.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.host.Host;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuyasmart.stencil.bean.MenuBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import static com.tuya.smart.scene.action.activity.ActionTestSupport.SCENE_ID;
import static com.tuya.smart.scene.action.activity.ActionTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActionCreateListActivityTest {

    @Before
    public void startHost() throws Exception {
        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
    }

    @Test
    public void listsTheDeviceFunctionsAndPickingOneOpensItsChoices() {
        // The scene bean is kept so the test can read its actions after Next.
        SmartSceneBean scene = ActionTestSupport.editScene();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionCreateListActivity.class);
        intent.putExtra("devId", "dev_fan");
        intent.putExtra("extra_scene_id", SCENE_ID);
        ActionCreateListActivity activity = Robolectric.buildActivity(ActionCreateListActivity.class, intent).setup().get();
        // Lets the posted loading of functions finish before the list is read.
        idle();

        ListView list = activity.findViewById(com.tuya.smart.scene.R.id.lv_func_list);
        // The stub home gives "dev_fan" exactly two functions, in this order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Switch", ((MenuBean) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Mode", ((MenuBean) list.getAdapter().getItem(1)).getTitle());

        // Row 1 is "Mode". Its dialog offers 3 values; choosing position 2 and pressing OK sets
        // the row's subtitle to "high".
        list.performItemClick(null, 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("high", ((MenuBean) list.getAdapter().getItem(1)).getSubTitle().toString());

        // Next appends a new task at the end of the actions, with the chosen value stored under
        // key "3" of its executor properties.
        ActionTestSupport.next(activity).performClick();
        List<SceneTask> actions = scene.getActions();
        SceneTask added = actions.get(actions.size() - 1);
        assertEquals("dev_fan", added.getEntityId());
        assertEquals("dpIssue", added.getActionExecutor());
        assertEquals("high", added.getExecutorProperty().get("3"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editingATaskReplacesItInPlaceAndAnEmptyChoiceIsRefused() {
        SmartSceneBean scene = ActionTestSupport.editScene();
        Intent create = new Intent(RuntimeEnvironment.getApplication(), ActionCreateListActivity.class);
        create.putExtra("devId", "dev_fan");
        create.putExtra("extra_scene_id", SCENE_ID);
        ActionCreateListActivity empty = Robolectric.buildActivity(ActionCreateListActivity.class, create).setup().get();
        idle();
        int before = scene.getActions().size();
        // Pressing Next with no value chosen adds no task and leaves the screen open.
        ActionTestSupport.next(empty).performClick();
        assertEquals(before, scene.getActions().size());
        assertFalse(empty.isFinishing());

        // as the scene editor opens the fan's action (index 1 of "Leave home": switch off)
        SceneTask fan = scene.getActions().get(1);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ActionCreateListActivity.class);
        edit.putExtra("devId", fan.getEntityId());
        // The task travels as a fastjson string, and the index in "extra_task_temp_id" makes the
        // save replace that slot.
        edit.putExtra("extra_task_data", JSON.toJSONString(fan));
        edit.putExtra("extra_scene_id", SCENE_ID);
        edit.putExtra("extra_task_temp_id", 1);
        ActionCreateListActivity activity = Robolectric.buildActivity(ActionCreateListActivity.class, edit).setup().get();
        idle();
        // In edit mode the value dialog is already showing, without any tap on a row.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing the first value writes true under key "1" at index 1. The action count stays
        // the same, so the task was replaced, not added.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(before, scene.getActions().size());
        assertEquals(true, scene.getActions().get(1).getExecutorProperty().get("1"));
        assertEquals("dev_fan", scene.getActions().get(1).getEntityId());
        assertTrue(activity.isFinishing());
    }
}
