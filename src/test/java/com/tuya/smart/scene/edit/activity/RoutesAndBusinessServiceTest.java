/*
 * Robolectric tests that reach the scene module through its router keys and its business service,
 * then check the shared edit scene of SceneManagerFacade, the home store, the started intents and
 * the views. Pages are opened with the rule's route and follow helpers. Home id and location are
 * set through static SceneHelper calls, so the after-method sets both back to zero before the next
 * test.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.host.HomeStore;
import com.tuya.smart.host.HostActivity;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.business.api.ITuyaSceneBusinessService;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.DeviceConditionTestAccess;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.AdaptiveItemView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResultStatus;
import unnamed.SceneHelper;
import unnamed.SceneManagerFacade;

import static com.tuya.smart.scene.edit.activity.EditorTestSupport.idle;
import static com.tuya.smart.scene.edit.activity.EditorTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutesAndBusinessServiceTest {
    @Rule
    public final EditorTestSupport ui = new EditorTestSupport();

    @After
    public void resetHomeAndLocation() {
        // the home and location the business service set outlive the test otherwise
        SceneHelper.setCurrentHomeId(0);
        SceneHelper.setLocation(0, 0);
    }

    /**
     * Event-bus subscriber that turns each ResultStatus it receives into a success flag, so the
     * number of flags shows how many events arrived while it was registered.
     */
    public static class SaveResults {
        final List<Boolean> results = new ArrayList<>();

        public void onEvent(ResultStatus status) {
            results.add(status.isSuccess());
        }
    }

    @Test
    public void allDevicesTaskAndActionRoutes() {
        Activity allDevices = ui.follow(ui.route("createScene_allDevices", new Bundle()));
        assertTrue(allDevices.getIntent().getBooleanExtra("create_scene_is_all_devices", false));

        // A null action list counts as zero, so before is the index that the next appended task
        // takes.
        int before = SceneManagerFacade.getInstance().getCurEditScene().getActions() == null ? 0
                : SceneManagerFacade.getInstance().getCurEditScene().getActions().size();
        Bundle task = new Bundle();
        task.putString("devId", "dev_fan");
        task.putString("executorProperty", "{\"1\":true}");
        task.putString("actionDisplayNew", "{\"1\":[\"Switch\",\"On\"]}");
        // With no taskPosition the route appends one task built from the device id and the
        // executor and display JSON strings, so the size goes from before to before + 1.
        ui.route("createRNSceneTask", task);
        List<SceneTask> actions = SceneManagerFacade.getInstance().getCurEditScene().getActions();
        assertEquals(before + 1, actions.size());
        assertEquals("irIssueVii", actions.get(before).getActionExecutor());
        // With taskPosition set to that index, the same route replaces the task there instead: the
        // size stays before + 1 and property "1" turns from true to false, as seen through the
        // list fetched earlier.
        task.putInt("taskPosition", before);
        task.putString("executorProperty", "{\"1\":false}");
        ui.route("createRNSceneTask", task);
        assertEquals(before + 1, actions.size());
        assertEquals(false, actions.get(before).getExecutorProperty().get("1"));

        // another client adds a scene; the host asks the module to update its tab
        HostActivity tab = ui.open(HostActivity.class, new Intent());
        SceneBean added = new SceneBean();
        added.setId("x1");
        added.setName("Added elsewhere");
        // The scene goes straight into the home store, so the already open tab shows it in
        // scene_list only after the sceneUiUpdate action below.
        HomeStore.get().getScenes().add(added);
        Bundle update = new Bundle();
        update.putString("action", "sceneUiUpdate");
        ui.route("sceneAction", update);
        assertTrue(texts(tab.findViewById(R.id.scene_list), new ArrayList<>()).contains("Added elsewhere"));

        SaveResults results = new SaveResults();
        // Registered only around this one route call, so the single flag counted below is the one
        // phoneBuyResult posts, with isSuc true read back as success.
        TuyaSdk.getEventBus().register(results);
        Bundle bought = new Bundle();
        bought.putString("action", "phoneBuyResult");
        bought.putBoolean("isSuc", true);
        ui.route("sceneAction", bought);
        TuyaSdk.getEventBus().unregister(results);
        assertEquals(1, results.results.size());
        assertTrue(results.results.get(0));
    }

    @Test
    public void routesFromTheApplicationStartTheirEditorsInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // Each key is executed from the application context with request code -1. Outside an
        // activity, Android needs FLAG_ACTIVITY_NEW_TASK to start one. The mask keeps just that
        // bit, so the check fails for a key whose intent lacks it, and the key is the assertion
        // message.
        for (String name : new String[]{"createScene", "createScene_allDevices", "createAuto", "createAutoWithCondition"}) {
            UrlRouter.execute(UrlRouter.makeBuilder(app, name, new Bundle(), -1));
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(name, Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Test
    public void theBusinessServiceOpensEditorsAndTakesTheAppsLocation() {
        ITuyaSceneBusinessService business = MicroContext.findServiceByInterface(ITuyaSceneBusinessService.class.getName());
        HostActivity host = ui.open(HostActivity.class, new Intent());
        // Each call starts its editor for result from the host, and
        // getNextStartedActivityForResult takes those intents in order, so each check sees the
        // page of the call just before it.
        business.addScene(host, 1001, 5);
        assertEquals(SmartAddActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The editor that opens depends on the scene passed: a1 opens SmartEditActivity and also
        // becomes the current edit scene, while m1 opens ManualEditActivity.
        business.editScene(host, 1001, HomeStore.get().getScene("a1"), 6);
        assertEquals(SmartEditActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("a1", SceneManagerFacade.getInstance().getCurEditScene().getId());
        business.editScene(host, 1001, HomeStore.get().getScene("m1"), 7);
        assertEquals(ManualEditActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Longitude comes first and latitude second: with (-71.06, 42.36) the stored latitude
        // reads back as 42.36.
        business.setAppLocation(-71.06, 42.36);
        assertEquals(42.36, SceneHelper.getLocation().getLatitude(), 0.001);

        ConditionValueOperatorActivity value = ui.open(ConditionValueOperatorActivity.class, new Intent()
                .putExtra("extra_scene_id", "edit1").putExtra("extra_operate_data", DeviceConditionTestAccess.temperature()));
        // The same longitude-then-latitude order, plus city and address, reaches the open
        // condition value page, which shows the city, Portland, as its location subtitle.
        business.saveMapData(-122.68, 45.52, "Portland", "1 Main St");
        idle();
        assertEquals("Portland", ((AdaptiveItemView) value.findViewById(R.id.aiv_location)).getSubtitle());
    }
}
