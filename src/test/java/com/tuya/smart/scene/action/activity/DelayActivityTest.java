/*
 * Tests the delay page, which turns its hour, minute and second pickers into a "delay" task stored
 * as minute and second strings. open starts a new delay when given the "delay" executor extra, or
 * edits an existing delay when given its index. For example, 1 h 15 min 30 s saves minutes "75"
 * (1×60+15) and seconds "30", and reopening that task splits the values back into 1, 15 and 30. A
 * zero delay is refused. Five hours is the longest delay, and at that length the minute and second
 * pickers are held at 0.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.host.Host;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static com.tuya.smart.scene.action.activity.ActionTestSupport.SCENE_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DelayActivityTest {

    @Before
    public void startHost() throws Exception {
        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
    }

    /** As the scene editor's action menu opens it (a new delay), or its action list (an existing one). */
    private static DelayActivity open(Integer taskIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DelayActivity.class);
        intent.putExtra("extra_scene_id", SCENE_ID);
        // A null index means a new delay, so the executor extra is sent instead of a task index.
        if (taskIndex == null) {
            intent.putExtra("extra_actionExecutor", "delay");
        } else {
            // The explicit int cast puts the extra as an int.
            intent.putExtra("extra_task_temp_id", (int) taskIndex);
        }
        return Robolectric.buildActivity(DelayActivity.class, intent).setup().get();
    }

    private static int[] pickers(DelayActivity activity) {
        // Returns the values in the order hour, minute, second.
        return new int[]{((NumberPicker) activity.findViewById(R.id.np_hour)).getValue(),
                ((NumberPicker) activity.findViewById(R.id.np_minute)).getValue(),
                ((NumberPicker) activity.findViewById(R.id.np_second)).getValue()};
    }

    private static void set(DelayActivity activity, int hour, int minute, int second) {
        ((NumberPicker) activity.findViewById(R.id.np_hour)).setValue(hour);
        ((NumberPicker) activity.findViewById(R.id.np_minute)).setValue(minute);
        ((NumberPicker) activity.findViewById(R.id.np_second)).setValue(second);
    }

    @Test
    public void savesADelayAndEditsItInPlace() {
        SmartSceneBean scene = ActionTestSupport.editScene();
        int before = scene.getActions().size();
        DelayActivity create = open(null);
        set(create, 1, 15, 30);
        ActionTestSupport.next(create).performClick();
        assertTrue(create.isFinishing());
        List<SceneTask> actions = scene.getActions();
        assertEquals(before + 1, actions.size());
        SceneTask delay = actions.get(before);
        assertEquals("delay", delay.getActionExecutor());
        // 1 hour and 15 minutes become "75" minutes; seconds are kept apart as "30".
        assertEquals("75", delay.getExecutorProperty().get("minutes"));
        assertEquals("30", delay.getExecutorProperty().get("seconds"));

        // Opening by index edits the task just saved. Its 75 minutes come back as 1 hour and 15
        // minutes.
        DelayActivity edit = open(before);
        assertEquals(1, pickers(edit)[0]);
        assertEquals(15, pickers(edit)[1]);
        assertEquals(30, pickers(edit)[2]);
        set(edit, 0, 2, 5);
        ActionTestSupport.next(edit).performClick();
        // Saving the edit replaces the task, so the action count stays at before + 1, and 0 h 2
        // min 5 s gives "2" and "5".
        assertEquals(before + 1, actions.size());
        assertEquals("2", actions.get(before).getExecutorProperty().get("minutes"));
        assertEquals("5", actions.get(before).getExecutorProperty().get("seconds"));
    }

    @Test
    public void zeroIsRefusedAndFiveHoursIsTheLongest() {
        SmartSceneBean scene = ActionTestSupport.editScene();
        int before = scene.getActions().size();
        DelayActivity activity = open(null);
        set(activity, 0, 0, 0);
        ActionTestSupport.next(activity).performClick();
        // 0 h 0 min 0 s is refused: the page stays open and no task is added.
        assertFalse(activity.isFinishing());
        assertEquals(before, scene.getActions().size());

        // a stored 5 h delay comes back with minutes and seconds held at 0
        SceneTask stored = scene.getActions().get(0);
        stored.setActionExecutor("delay");
        // 300 minutes is 5 hours, which loads as 5 in the hour picker and caps the other two
        // pickers at a maximum of 0.
        stored.setExecutorProperty(new java.util.HashMap<>(java.util.Map.of("minutes", "300", "seconds", "0")));
        DelayActivity edit = open(0);
        assertEquals(5, pickers(edit)[0]);
        assertEquals(0, ((NumberPicker) edit.findViewById(R.id.np_minute)).getMaxValue());
        assertEquals(0, ((NumberPicker) edit.findViewById(R.id.np_second)).getMaxValue());
    }
}
