/*
 * Tests the menu that chooses the kind of action to add, checking which screen each row starts.
 * The result depends on the "type" extra and on the "extra_actionExecutor" extra. Before starts
 * the host and puts scene "m2" under edit. open builds the activity through its full lifecycle,
 * and After tears down whichever controller the test left open. clickAndGetStarted clicks a row,
 * idles, and reports the class started, or null when the click starts nothing.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.view.View;

import com.tuya.smart.host.Host;
import com.tuya.smart.scene.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.tuya.smart.scene.action.activity.ActionTestSupport.SCENE_ID;
import static com.tuya.smart.scene.action.activity.ActionTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionChooseActivityTest {
    /**
     * Held as a field so After can destroy the last activity opened; the second test reassigns it
     * partway through.
     */
    private ActivityController<ActionChooseActivity> controller;

    @Before
    public void startHost() throws Exception {
        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
        ActionTestSupport.editScene();
    }

    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }

    private ActionChooseActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionChooseActivity.class)
                .putExtra("extra_scene_id", SCENE_ID).putExtra("type", type);
        // setup() drives create, start and resume, so the rows exist and respond to clicks.
        controller = Robolectric.buildActivity(ActionChooseActivity.class, intent).setup();
        return controller.get();
    }

    private static String clickAndGetStarted(ActionChooseActivity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        // Lets any work the click posted to the main looper run before looking for a started
        // activity.
        idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // click started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void eachChoiceOfAnAutomationLeadsToItsScreen() {
        // Type 1 is the automation case here; each of its four rows must start its own screen.
        ActionChooseActivity activity = open(1);
        assertEquals(DelayActivity.class.getName(), clickAndGetStarted(activity, R.id.ll_delay));
        assertEquals(PushOperatorActivity.class.getName(), clickAndGetStarted(activity, R.id.ll_message_notice));
        assertEquals(ChooseManualActivity.class.getName(), clickAndGetStarted(activity, R.id.ll_execute_secene));
        assertEquals(ChooseSmartActivity.class.getName(), clickAndGetStarted(activity, R.id.ll_touch_smart));

        // The device row is checked for its extras as well: the type and scene id are passed on to
        // the device chooser unchanged.
        activity.findViewById(R.id.ll_devices).performClick();
        Intent devices = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceChooseActivity.class.getName(), devices.getComponent().getClassName());
        assertEquals(1, devices.getIntExtra("type", -1));
        assertEquals(SCENE_ID, devices.getStringExtra("extra_scene_id"));
    }

    @Test
    public void aTapToRunSceneCannotRunScenesOrSendNotificationsAndTriggerRulesOfferNoDevices() {
        // With type 0, a tap-to-run scene, the notification row starts nothing and shows a toast,
        // and the scene row starts nothing either.
        ActionChooseActivity activity = open(0);
        assertNull(clickAndGetStarted(activity, R.id.ll_message_notice));
        assertEquals("A tap-to-run scene cannot send notifications", ShadowToast.getTextOfLatestToast());
        assertNull(clickAndGetStarted(activity, R.id.ll_execute_secene));
        // The first activity is torn down here because the controller field is about to be
        // replaced, and After only destroys the last one.
        controller.pause().stop().destroy();

        // This intent has no "type" extra but carries the "ruleTrigger" executor; with it, the
        // device and delay rows are hidden.
        Intent trigger = new Intent(RuntimeEnvironment.getApplication(), ActionChooseActivity.class)
                .putExtra("extra_scene_id", SCENE_ID).putExtra("extra_actionExecutor", "ruleTrigger");
        controller = Robolectric.buildActivity(ActionChooseActivity.class, trigger).setup();
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll_devices).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll_delay).getVisibility());
    }
}
