/*
 * Robolectric tests of the face-recognition, door-lock-member and geofence condition screens, each
 * opened for the scene "edit1" that setup registers as the one being edited. Each test builds the
 * activity from an intent, lets the main looper run, and where it clicks rows it lays the window
 * out first so the list has child views to search. The face and door tests press Next and then
 * read the conditions the screen wrote back into the edited scene. They then reopen the screen
 * with those conditions to check that they come back selected. The geofence test drives the
 * permission and GPS dialogs instead.
 */
package com.tuya.smart.scene.condition.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.host.Host;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SceneManagerFacade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecognitionConditionTest {
    private SmartSceneBean scene;

    @Before
    public void startHost() throws Exception {
        // Every test starts the host from the stub home file, so device ids such as "dev_camera"
        // and "dev_lock" resolve against that data.
        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
        scene = new SmartSceneBean();
        scene.setId("edit1");
        scene.setConditions(new ArrayList<>());
        SceneManagerFacade.getInstance().setCurEditScene(scene);
        // The scene is read back from the facade so the assertions look at the object the facade
        // hands out, not only at the one passed in.
        scene = SceneManagerFacade.getInstance().getCurEditScene();
    }

    private static void idle() {
        // Runs the tasks already queued on the paused main looper without moving the clock; unlike
        // EditorTestSupport.idle, it lets no delayed work come due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent intent(Class<?> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // The id matches the one set in setup, so each screen edits the registered scene.
        intent.putExtra("extra_scene_id", "edit1");
        return intent;
    }

    /** Clicks the content row whose name is text. */
    private static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_name);
            if (name != null && text.contentEquals(name.getText())) {
                // Rows with an rl_content child are clicked there, because the row itself may not
                // carry the click listener.
                View content = row.findViewById(R.id.rl_content);
                (content != null ? content : row).performClick();
                idle();
                return;
            }
        }
        // Only attached children are searched, so a row that was never laid out counts as missing;
        // this is why the tests call layout first.
        throw new AssertionError("no row " + text);
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 1080 by 4000 size gives the RecyclerView room to attach every row, so
        // getChildCount covers the whole list rather than the default window size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    @Test
    public void faceGroupsPickedBecomeConditionsAndSavedOnesArePreselected() {
        Intent intent = intent(FaceDetectActivity.class).putExtra("devId", "dev_camera");
        FaceDetectActivity activity = Robolectric.buildActivity(FaceDetectActivity.class, intent).setup().get();
        idle();
        layout(activity);
        RecyclerView list = activity.findViewById(R.id.rcv_face);
        // 2 groups + 1 person: titles for groups, acquaintances and strangers, the unnamed group named
        assertEquals(7, list.getAdapter().getItemCount());
        clickRow(list, "Family");
        clickRow(list, "Grandma");
        clickRow(list, "Stranger");
        // Next lives on the toolbar here, not in a menu, so it is found by its text.
        clickNext(activity);
        // A finishing activity is the sign that the picks were accepted and saved.
        assertTrue(activity.isFinishing());

        List<SceneCondition> conditions = scene.getConditions();
        // Three picks give three conditions, each with a "$bknow" test; only the known ones add an
        // id range.
        assertEquals(3, conditions.size());
        // The expressions are compared as fastjson output, so key names and value types must match
        // exactly, including the quoted id strings.
        assertEquals("[[\"$bknow\",\"==\",true],[\"$faceId\",\"inRange\",\"41\"]]", JSON.toJSONString(conditions.get(0).getExpr()));
        assertEquals("[[\"$bknow\",\"==\",true],[\"$goupId\",\"inRange\",\"31\"]]", JSON.toJSONString(conditions.get(1).getExpr()));
        assertEquals("[[\"$bknow\",\"==\",false]]", JSON.toJSONString(conditions.get(2).getExpr()));
        assertEquals("Door camera:Face recognition", conditions.get(0).getExprDisplay());

        // opened again with what was saved: the same ones come back selected
        Intent again = intent(FaceDetectActivity.class).putExtra("devId", "dev_camera")
                .putExtra("extra_condtions_data", JSON.toJSONString(conditions));
        // The saved conditions go back in as JSON under "extra_condtions_data", and nothing is
        // clicked, so any selection must come from that extra.
        FaceDetectActivity second = Robolectric.buildActivity(FaceDetectActivity.class, again).setup().get();
        idle();
        layout(second);
        clickNext(second);
        // The count stays at 3 rather than 6, so pressing Next again replaces the conditions the
        // screen wrote before instead of appending to them.
        assertEquals(3, scene.getConditions().size());
        assertEquals(JSON.toJSONString(conditions.get(0).getExpr()), JSON.toJSONString(scene.getConditions().get(0).getExpr()));
    }

    private static void clickNext(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        ((com.tuyasmart.stencil.base.activity.BaseActivity) activity).getToolBar()
                .findViewsWithText(found, "Next", View.FIND_VIEWS_WITH_TEXT);
        // Fails with an index error if the toolbar shows no "Next" text.
        found.get(0).performClick();
        idle();
    }

    @Test
    public void emptyFaceSelectionSavesNothing() {
        Intent intent = intent(FaceDetectActivity.class).putExtra("devId", "dev_camera");
        FaceDetectActivity activity = Robolectric.buildActivity(FaceDetectActivity.class, intent).setup().get();
        idle();
        clickNext(activity);
        // With nothing picked, Next neither closes the screen nor touches the scene's condition
        // list.
        assertFalse(activity.isFinishing());
        assertTrue(scene.getConditions().isEmpty());
    }

    @Test
    public void doorMembersPickedBecomeOneConditionAndRefusedMembersAreLeftOut() {
        // The extra "entitySubId" selects which member list the lock screen shows; the stub gives
        // it two rows.
        Intent intent = intent(DoorRecoginitionActivity.class).putExtra("devId", "dev_lock")
                .putExtra("entitySubId", "lock_member");
        DoorRecoginitionActivity activity = Robolectric.buildActivity(DoorRecoginitionActivity.class, intent).setup().get();
        idle();
        layout(activity);
        RecyclerView list = activity.findViewById(R.id.rcv_door_recoginition);
        assertEquals(2, list.getAdapter().getItemCount());
        clickRow(list, "Bob");
        // This screen's Next is an options-menu item, so it is fired through the shadow's
        // clickMenuItem instead of by toolbar text.
        shadowOf(activity).clickMenuItem(R.id.action_next);
        idle();
        assertTrue(activity.isFinishing());
        // The picked members end up in a single condition whose expression checks the lock's
        // recognition data against the chosen ids.
        SceneCondition condition = scene.getConditions().get(0);
        assertEquals(11, condition.getEntityType());
        assertEquals("[[[\"$devId\",\"lockRecognition\",\"$allData\"],\"inRange\",\"502\"]]", JSON.toJSONString(condition.getExpr()));
        assertEquals("Bob", condition.getEntityName());
        assertEquals("Member comes home:Front door lock", condition.getExprDisplay());

        // editing it: Bob comes preselected, Alice is added
        Intent edit = intent(DoorRecoginitionActivity.class).putExtra("devId", "dev_lock")
                .putExtra("extra_condtion_data", JSON.toJSONString(condition))
                .putExtra("extra_condition_temp_id", 0);
        DoorRecoginitionActivity second = Robolectric.buildActivity(DoorRecoginitionActivity.class, edit).setup().get();
        idle();
        layout(second);
        clickRow(second.findViewById(R.id.rcv_door_recoginition), "Alice");
        shadowOf(second).clickMenuItem(R.id.action_next);
        idle();
        // One condition remains after the edit, so the edited condition replaces the old one
        // rather than being added beside it.
        assertEquals(1, scene.getConditions().size());
        // The ids are the third element of the first expression entry, joined by commas; they are
        // sorted before comparing because their order is not fixed.
        String ids = (String) ((List<?>) scene.getConditions().get(0).getExpr().get(0)).get(2);
        assertEquals(Arrays.asList("501", "502"), sorted(ids.split(",")));
    }

    private static List<String> sorted(String[] values) {
        List<String> list = new ArrayList<>(Arrays.asList(values));
        java.util.Collections.sort(list);
        return list;
    }

    private static void grantLocation() {
        // Grants both location permissions and turns GPS on, the state the geofence screen needs
        // to go past its checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void geofenceWithoutLocationPermissionOrGps() {
        ActivityController<GeofenceSelectActivity> controller =
                Robolectric.buildActivity(GeofenceSelectActivity.class, intent(GeofenceSelectActivity.class)).setup();
        GeofenceSelectActivity activity = controller.get();
        // asked for both permissions; refused for good: the settings dialog
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        // Both results are -1, PackageManager.PERMISSION_DENIED, which leads the screen to show a
        // dialog pointing to the settings.
        activity.onRequestPermissionsResult(10, asked, new int[]{-1, -1});
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // permission granted but GPS off: the GPS dialog; cancel closes the screen
        grantLocation();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // grantLocation turns GPS on, so it is switched off again here to reach the GPS dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        GeofenceSelectActivity second = Robolectric.buildActivity(GeofenceSelectActivity.class, intent(GeofenceSelectActivity.class)).setup().get();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location is off", shadowOf(dialog).getTitle().toString());
        // The negative button of the GPS dialog cancels, and the screen closes without adding any
        // condition.
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(second.isFinishing());
        assertTrue(scene.getConditions().isEmpty());
    }
}
