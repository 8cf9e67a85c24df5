/*
 * Robolectric tests of the screen that offers notification, phone-call and text-message actions
 * for the scene under edit. Before each test the host is restarted from a stub file. Each test
 * puts a scene under edit with ActionTestSupport.editScene before it opens the screen. It then
 * picks rows with tap and checks them through rows, which reads the adapter's items rather than
 * the views. The tests cover choosing a row, the buy flow when no calls are left, the result
 * routed back after a purchase, a missing service or mobile number, and an expired call package
 * already on the scene.
 */
package com.tuya.smart.scene.action.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.host.Host;
import com.tuya.smart.host.HomeStore;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.PushOperateAdapter;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.tuya.smart.scene.action.activity.ActionTestSupport.SCENE_ID;
import static com.tuya.smart.scene.action.activity.ActionTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushOperatorActivityTest {

    /**
     * Runs before every test, so a test that changes the host's store (the mobile number, the
     * notification counts) or restarts it from other data leaves the next test the same starting
     * state.
     */
    @Before
    public void startHost() throws Exception {
        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
    }

    /** As the scene editor's action menu opens it. */
    private static ActivityController<PushOperatorActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushOperatorActivity.class);
        intent.putExtra("extra_actionExecutor", "appPushTrigger");
        intent.putExtra("extra_scene_id", SCENE_ID);
        intent.putExtra("isCreate", true);
        // setup() takes the activity through create, start and resume. idle() then runs what those
        // steps posted to the main looper, so the rows are loaded before the controller is
        // returned.
        ActivityController<PushOperatorActivity> controller = Robolectric.buildActivity(PushOperatorActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static List<OperateBean> rows(PushOperatorActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_func_list);
        return ((PushOperateAdapter) list.getAdapter()).getItems();
    }

    private static void tap(PushOperatorActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_func_list);
        // A RecyclerView creates view holders only once it is measured and laid out. Without this
        // step findViewHolderForAdapterPosition would return null and the click below would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void choosingAPushTargetAddsTheNotification() {
        SmartSceneBean scene = ActionTestSupport.editScene();
        PushOperatorActivity activity = open().get();
        List<String> keys = new ArrayList<>();
        for (OperateBean row : rows(activity)) keys.add((String) row.getKey());
        // The three rows come in a fixed order: push at 0, phone call at 1 and text message at 2.
        // The other tests tap by these positions.
        assertEquals(java.util.Arrays.asList("push", "phone", "sms"), keys);

        tap(activity, 2);
        assertTrue(rows(activity).get(2).isChoose());
        // The chosen text row shows its target as the subtitle, here the stub home's contact.
        assertEquals("Text:Alex", rows(activity).get(2).getSubTitle());
        ActionTestSupport.next(activity).performClick();
        assertTrue(activity.isFinishing());
        // The new action is expected at the end of the scene's action list, with the text executor
        // "smsSend".
        SceneTask added = scene.getActions().get(scene.getActions().size() - 1);
        assertEquals("smsSend", added.getActionExecutor());
    }

    @Test
    public void noCallsLeftOpensTheBuyScreenAndBuyingStaysUnpaid() {
        ActionTestSupport.editScene();
        ActivityController<PushOperatorActivity> controller = open();
        PushOperatorActivity activity = controller.get();
        // With no calls left, tapping the phone row leaves it unchosen and starts the buy screen
        // instead. The buy intent carries byte extra "key" 1 and the shop URL.
        tap(activity, 1);
        assertFalse(rows(activity).get(1).isChoose());
        // getNextStartedActivity consumes the intent it returns. Because of that, the later checks
        // see only activities started after this point.
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(1, buy.getByteExtra("key", (byte) -1));
        assertEquals("https://shop.example.com/call", buy.getStringExtra("url"));

        PhoneBuyActivity buyScreen = Robolectric.buildActivity(PhoneBuyActivity.class, buy).setup().get();
        buyScreen.findViewById(R.id.btn_buy).performClick();
        // Pressing buy on the buy screen hands the URL on to the PersonalService found through the
        // service manager. The test checks that the service recorded that URL.
        PersonalService personal = MicroContext.getServiceManager().findServiceByInterface(PersonalService.class.getName());
        assertEquals("https://shop.example.com/call", personal.getLastServiceUrl());

        // back on the notification screen the counts are read again: still none left
        controller.pause().resume();
        idle();
        tap(activity, 1);
        assertFalse(rows(activity).get(1).isChoose());
        // The second tap again starts the buy screen. The null that follows proves that the tap
        // started exactly one activity.
        assertEquals(PhoneBuyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPackageBoughtWhileTheScreenIsOpenLetsThePhoneCallBeChosen() {
        ActionTestSupport.editScene();
        PushOperatorActivity activity = open().get();
        // Raises the remaining call count in the host's store behind the screen's back. The routed
        // "phoneBuyResult" with isSuc true then makes the screen pick it up, so the phone row can
        // be chosen without a buy screen.
        HomeStore.get().getNotification().getJSONObject("voiceTimes").put("remainingTimes", 10);
        Bundle result = new Bundle();
        result.putString("action", "phoneBuyResult");
        result.putBoolean("isSuc", true);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "sceneAction", result, -1));
        idle();
        tap(activity, 1);
        assertTrue(rows(activity).get(1).isChoose());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void callsAndTextsNeedTheirServiceAndABoundMobile() throws Exception {
        // Restarts the host from inline data holding only a home and one scene. From that data the
        // screen offers just one row.
        Host.start(RuntimeEnvironment.getApplication(), "{\"home\": {\"homeId\": 1001}, \"scenes\": [{\"id\": \"m2\", \"name\": \"Leave home\"}]}");
        ActionTestSupport.editScene();
        assertEquals(1, rows(open().get()).size());

        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
        ActionTestSupport.editScene();
        // An empty mobile number makes tapping the text row show a dialog instead of choosing the
        // row. Its positive button routes to "bind_cellphonestyle1" with request code 50001.
        HomeStore.get().getUser().setMobile("");
        PushOperatorActivity activity = open().get();
        tap(activity, 2);
        AlertDialog bind = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("bind_cellphonestyle1", UrlRouter.getLast().target);
        assertEquals(50001, UrlRouter.getLast().requestCode);
        assertFalse(rows(activity).get(2).isChoose());
    }

    @Test
    public void anExpiredCallPackageIsFlaggedAndKeptOnTheCallAction() {
        SmartSceneBean scene = ActionTestSupport.editScene();
        SceneTask call = new SceneTask();
        // A call action already on the scene whose display map carries the
        // "voice_package_has_expired" key.
        call.setActionExecutor("mobileVoiceSend");
        Map<String, List<String>> display = new HashMap<>();
        display.put("voice_package_has_expired", Collections.singletonList("Call package expired"));
        call.setActionDisplayNew(display);
        scene.getActions().add(call);

        // Opened with "isChoosePhone" and without the executor and create extras used by open().
        // The screen then starts from the scene's existing call action.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushOperatorActivity.class);
        intent.putExtra("extra_scene_id", SCENE_ID);
        intent.putExtra("isChoosePhone", true);
        PushOperatorActivity activity = Robolectric.buildActivity(PushOperatorActivity.class, intent).setup().get();
        idle();
        OperateBean phone = rows(activity).get(1);
        assertTrue(phone.isChoose());
        // The existing call marks the phone row both chosen and in service error. Its subtitle
        // shows the display map's message.
        assertTrue(phone.isServiceError());
        assertEquals("Call package expired", phone.getSubTitle());

        ActionTestSupport.next(activity).performClick();
        List<SceneTask> calls = new ArrayList<>();
        for (SceneTask task : scene.getActions()) {
            if ("mobileVoiceSend".equals(task.getActionExecutor())) calls.add(task);
        }
        // After Next the scene still holds exactly one call action, and its display map is
        // unchanged.
        assertEquals(1, calls.size());
        assertEquals(display, calls.get(0).getActionDisplayNew());
    }
}
