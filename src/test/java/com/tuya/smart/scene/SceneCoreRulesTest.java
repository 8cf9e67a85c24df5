/*
 * Robolectric tests of how the scene facade sorts fetched scenes and how edits change the scene
 * under edit. Each test starts the host from the stub home file and then drives the singleton
 * facade. requestScenes answers through a listener only after the main looper is idled, so every
 * assertion on fetched data comes after that idle. The second test hands a scene to
 * setCurEditScene and then edits by scene id through the facade. It checks that only the bean
 * returned by getCurEditScene changes, while the source bean's condition list keeps its single
 * entry.
 */
package com.tuya.smart.scene;

import android.os.Looper;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.host.Host;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SceneManagerFacade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneCoreRulesTest {
    private final SceneManagerFacade facade = SceneManagerFacade.getInstance();

    @Before
    public void startHost() throws Exception {
        // Every scene id and name asserted below ("a1", "m1", "Good morning" and the rest) comes
        // from this stub home file, so editing the file changes what these tests expect.
        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
    }

    /**
     * Keeps the scenes' order, so the assertions check the sorting as well as which scenes fall
     * into each list.
     */
    private static List<String> names(List<SmartSceneBean> scenes) {
        List<String> names = new ArrayList<>();
        for (SmartSceneBean scene : scenes) names.add(scene.getName());
        return names;
    }

    @Test
    public void scenesWithConditionsAreAutomationsAndTheRestManual() {
        // Filled by onSuccess in callback order: index 0 holds the manual scenes and index 1 the
        // automations.
        final List<List<SmartSceneBean>> got = new ArrayList<>();
        facade.requestScenes(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuccess(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
                got.add(manuals);
                got.add(smarts);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        // The listener fires only on the main looper; without this idle, got stays empty and
        // got.get(0) throws IndexOutOfBoundsException.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Good morning", "Leave home"), names(got.get(0)));
        assertEquals(Arrays.asList("Cool down when hot", "Evening lights"), names(got.get(1)));
        // getLocalScenes is compared by List.equals with the automation list just delivered.
        assertEquals(got.get(1), facade.getLocalScenes());
        // device actions and supported device conditions are counted
        assertEquals(2, facade.getSceneById("a1").getDeviceNum());
        // The manual scene "m1" is counted the same way and also yields 2.
        assertEquals(2, facade.getSceneById("m1").getDeviceNum());
    }

    /**
     * Builds a minimal condition that carries only an entity type and an entity id, which is all
     * updateCondition needs here.
     */
    private static SceneCondition condition(int type, String entityId) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(type);
        condition.setEntityId(entityId);
        return condition;
    }

    private static SceneTask task(String executor, String entityId) {
        SceneTask task = new SceneTask();
        task.setActionExecutor(executor);
        task.setEntityId(entityId);
        return task;
    }

    @Test
    public void editsChangeOnlyTheSceneUnderEdit() {
        SmartSceneBean source = new SmartSceneBean();
        source.setId("e1");
        // A mutable ArrayList lets the condition list grow; a list from Arrays.asList alone could
        // not be added to.
        source.setConditions(new ArrayList<>(Arrays.asList(condition(1, "dev_sensor"))));
        facade.setCurEditScene(source);
        SmartSceneBean edit = facade.getCurEditScene();

        SceneCondition timer = condition(6, "timer");
        // Index -1 appends and a non-negative index replaces. Trace: [dev_sensor], then -1 gives
        // [dev_sensor, timer], then 0 gives [dev_fan, timer].
        facade.updateCondition("e1", timer, -1);
        SceneCondition other = condition(1, "dev_fan");
        facade.updateCondition("e1", other, 0);
        assertEquals(Arrays.asList(other, timer), edit.getConditions());
        // The source bean still holds its single condition, so the edits landed on a separate
        // condition list.
        assertEquals(1, source.getConditions().size());
        // An id other than the one under edit changes nothing, so the edit scene keeps its 2
        // conditions.
        facade.updateCondition("another-scene", condition(1, "x"), -1);
        assertEquals(2, edit.getConditions().size());

        SceneTask delay = task("delay", "delay");
        // addTask appends. The dpIssue task for "removed-device" is missing from the expected
        // list, so it is not added.
        facade.addTask("e1", delay);
        SceneTask push = task("appPushTrigger", "push");
        facade.addTask("e1", push);
        facade.addTask("e1", task("dpIssue", "removed-device"));
        assertEquals(Arrays.asList(delay, push), edit.getActions());
        SceneTask light = task("dpIssue", "dev_light1");
        // setTaskAt replaces at an index: the delay at 0 becomes the light task, and push stays at
        // 1.
        facade.setTaskAt("e1", light, 0);
        assertEquals(Arrays.asList(light, push), edit.getActions());
        facade.removeTaskAt("e1", 1);
        assertEquals(Arrays.asList(light), edit.getActions());

        // getPreConditions hands back the edit scene's own list instance rather than a new one.
        // Its first entry is a default timeCheck running "allDay" from 00:00 to 23:59, with the
        // loops string as asserted.
        List<PreCondition> all = facade.getPreConditions("e1");
        assertSame(all, edit.getPreConditions());
        assertEquals("timeCheck", all.get(0).getCondType());
        assertEquals("allDay", all.get(0).getExpr().getTimeInterval());
        assertEquals("00:00", all.get(0).getExpr().getStart());
        assertEquals("23:59", all.get(0).getExpr().getEnd());
        assertEquals("1111111", all.get(0).getExpr().getLoops());
        // An id that is not under edit yields null rather than an empty list.
        assertNull(facade.getPreConditions("another-scene"));
    }
}
