/*
 * Robolectric tests of the automation editor, opened through the createSmartScene, createAuto and
 * createAutoWithCondition routes. Each test walks the condition, action and period pages in the
 * order a person would. It then checks the conditions, actions and match type held in the shared
 * edit scene of SceneManagerFacade, or in the scene stored in the home store. Each step works on
 * the page opened by the step before it, so the steps must stay in screen order. Class-level
 * helpers collect time pickers from a dialog, start an editor with a condition kind already
 * picked, and read back the first condition.
 */
package com.tuya.smart.scene.edit.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.host.HomeStore;
import com.tuya.smart.host.MapActivity;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.DeviceActionTest;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.condition.activity.ChooseTimeActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SceneManagerFacade;

import static com.tuya.smart.scene.edit.activity.EditorTestSupport.clickText;
import static com.tuya.smart.scene.edit.activity.EditorTestSupport.idle;
import static com.tuya.smart.scene.edit.activity.EditorTestSupport.pickInDialog;
import static com.tuya.smart.scene.edit.activity.EditorTestSupport.texts;
import static com.tuya.smart.scene.edit.activity.EditorTestSupport.typeInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartSceneEditorTest {
    @Rule
    public final EditorTestSupport ui = new EditorTestSupport();

    /**
     * Collects every TimePicker under the view depth-first, with children in index order, so in
     * the period dialog the start picker comes before the end picker.
     */
    private static List<TimePicker> timePickers(View view, List<TimePicker> out) {
        if (view instanceof TimePicker) out.add((TimePicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) timePickers(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void createSmartSceneStoresTheAutomationWithItsConditionActionMatchAndPeriod() {
        Activity editor = ui.follow(ui.route("createSmartScene", new Bundle()));
        assertTrue(editor instanceof SmartAddActivity);
        editor.findViewById(R.id.rl_scene_name).performClick();
        typeInDialog("Morning fan");

        editor.findViewById(R.id.rl_add_condition).performClick();
        pickInDialog("Schedule");
        // Meridiem value 0 with hour 7 is what gives the 07: prefix checked on the saved time
        // further down.
        ConditionTimerActivity timer = (ConditionTimerActivity) ui.follow(editor);
        ((NumberPicker) timer.findViewById(R.id.np_meridiem)).setValue(0);
        ((NumberPicker) timer.findViewById(R.id.np_hour)).setValue(7);
        clickText(timer.getToolBar(), "Next");

        editor.findViewById(R.id.rl_add_action).performClick();
        pickInDialog("Control a device");
        ui.setDeviceFunction(editor, "Fan", 0, 0);

        editor.findViewById(R.id.tv_condition_selector).performClick();
        // This choice is what the saved scene holds as match type 2.
        pickInDialog("When all conditions are met");

        editor.findViewById(R.id.effective_period).performClick();
        EffectivePeriodActivity period = (EffectivePeriodActivity) ui.follow(editor);
        // The custom period opens a dialog with two time pickers, set here to 06:00 and 09:30 and
        // confirmed with its positive button.
        period.findViewById(R.id.rl_custom).performClick();
        List<TimePicker> pickers = timePickers(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        pickers.get(0).setHour(6);
        pickers.get(0).setMinute(0);
        pickers.get(1).setHour(9);
        pickers.get(1).setMinute(30);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        clickText(period.getToolBar(), "Next");

        clickText(((BaseActivity) editor).getToolBar(), "Save");
        // Saving appends the new scene, so the last one in the home store is the scene just made.
        SceneBean saved = HomeStore.get().getScenes().get(HomeStore.get().getScenes().size() - 1);
        assertEquals("Morning fan", saved.getName());
        assertEquals(6, saved.getConditions().get(0).getEntityType());
        // Only the first three characters are compared, so the minutes the timer page left are not
        // pinned.
        assertEquals("07:", String.valueOf(((Map<?, ?>) saved.getConditions().get(0).getExpr().get(0)).get("time")).substring(0, 3));
        assertEquals("dev_fan", saved.getActions().get(0).getEntityId());
        assertEquals(2, saved.getMatchType());
        assertEquals("06:00", saved.getPreConditions().get(0).getExpr().getStart());
        assertEquals("09:30", saved.getPreConditions().get(0).getExpr().getEnd());
        // Saving either finishes the editor or leaves a dialog open; if neither happens, the
        // failure message carries the screen's texts.
        assertTrue(texts(editor.getWindow().getDecorView(), new ArrayList<>()).toString(), editor.isFinishing()
                || ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theConditionKindsOfTheHomeEachOpenTheirScreen() {
        Activity editor = ui.follow(ui.route("createSmartScene", new Bundle()));
        // Each pair holds the label picked in the add-condition dialog and the class-name ending
        // of the page it must start; three of the kinds share DeviceChooseActivity.
        String[][] kinds = {{"When weather changes", "ConditionCreateListActivity"}, {"Schedule", "ConditionTimerActivity"},
                {"When device status changes", "DeviceChooseActivity"}, {"Face recognized", "DeviceChooseActivity"},
                {"Member comes home", "DeviceChooseActivity"}};
        for (String[] kind : kinds) {
            editor.findViewById(R.id.rl_add_condition).performClick();
            pickInDialog(kind[0]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // page that its own pick started.
            String opened = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivity().getComponent().getShortClassName();
            assertTrue(opened, opened.endsWith(kind[1]));
        }
    }

    /**
     * Starts a fresh editor on every call and returns it after the chosen kind's page has been
     * started.
     */
    private Activity addCondition(String kind) {
        Activity editor = ui.follow(ui.route("createSmartScene", new Bundle()));
        editor.findViewById(R.id.rl_add_condition).performClick();
        pickInDialog(kind);
        return editor;
    }

    /**
     * The first condition of the shared edit scene, read after a page hands its result back.
     */
    private static SceneCondition condition() {
        return SceneManagerFacade.getInstance().getCurEditScene().getConditions().get(0);
    }

    @Test
    public void aWeatherChoiceInTheCityPickedOnTheMapIsAdded() {
        Activity kinds = ui.follow(addCondition("When weather changes"));
        clickText(kinds.getWindow().getDecorView(), "Weather");
        Activity weather = ui.follow(kinds);
        weather.findViewById(R.id.aiv_location).performClick();
        // on the host's map page: a point near Boston
        ui.setPlaceOnMap(weather, 42.3, -71.1, 100, "");
        clickText(weather.getWindow().getDecorView(), "Rainy");
        clickText(((BaseActivity) weather).getToolBar(), "Next");
        // The map point decides the city, whose id and name become the condition's entity, while
        // the weather choice becomes its expression, serialized here with fastjson.
        assertEquals("5003", condition().getEntityId());
        assertEquals("Boston", condition().getEntityName());
        assertEquals("[[\"$condition\",\"==\",\"rainy\"]]", JSON.toJSONString(condition().getExpr()));
    }

    @Test
    public void aGeofenceSetOnTheMapIsStoredAndOpensAgainAtItsPlace() {
        // Both location permissions are granted and the GPS provider is turned on in the shadows
        // before the location condition is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity editor = addCondition("When location changes");
        Activity geofence = ui.follow(editor);
        geofence.findViewById(R.id.ll_arrive).performClick();
        ui.setPlaceOnMap(geofence, 30.25, 120.16, 200, "West Lake");
        // Arrive is stored as enter, in the third element of the first expression entry.
        assertEquals("enter", ((List<?>) condition().getExpr().get(0)).get(2));

        // Clicking the condition's row opens its geofence page again, this time to edit it.
        clickText(editor.findViewById(R.id.condition_list), "Arrive at West Lake");
        Activity again = ui.follow(editor);
        again.findViewById(R.id.ll_leave).performClick();
        // The map page returned here was started with the stored place, so its intent carries lat
        // 30.25, lng 120.16 and radius 200.
        MapActivity map = ui.setPlaceOnMap(again, 30.25, 120.16, 200, "West Lake");
        assertEquals(30.25, map.getIntent().getDoubleExtra("lat", 0), 1e-9);
        assertEquals(120.16, map.getIntent().getDoubleExtra("lng", 0), 1e-9);
        assertEquals(200, map.getIntent().getIntExtra("radius", 0));
        // Editing replaces the condition rather than adding one: the count stays 1 and the
        // direction turns to exit.
        assertEquals(1, SceneManagerFacade.getInstance().getCurEditScene().getConditions().size());
        assertEquals("exit", ((List<?>) condition().getExpr().get(0)).get(2));
        assertEquals(200, condition().getExtraInfo().getRadius());
    }

    @Test
    public void aDeviceStateThatLastsIsStoredWithItsDuration() {
        DeviceChooseActivity devices = (DeviceChooseActivity) ui.follow(addCondition("When device status changes"));
        DeviceActionTest.clickDevice(devices, "Fan");
        Activity functions = ui.follow(devices);
        clickText(functions.getWindow().getDecorView(), "Switch");
        Activity states = ui.follow(functions);
        // The On:Duration state leads to a time chooser for how long the state must last.
        clickText(states.getWindow().getDecorView(), "On:Duration");
        ChooseTimeActivity time = (ChooseTimeActivity) ui.follow(states);
        ((NumberPicker) time.findViewById(R.id.np_hour)).setValue(1);
        ((NumberPicker) time.findViewById(R.id.np_minute)).setValue(30);
        clickText(time.getToolBar(), "Next");
        assertEquals("dev_fan", condition().getEntityId());
        assertEquals(13, condition().getEntityType());
        // One hour and thirty minutes gives 3600 + 1800 = 5400 in the time window.
        assertEquals(5400, condition().getExtraInfo().getTimeWindow());
    }

    @Test
    public void createAutoRoutesStartFromTheDeviceActionOrCondition() {
        // devId, dpId and dpValue describe one device action; the string true ends up as Boolean
        // true under property 1.
        Bundle action = new Bundle();
        action.putString("devId", "dev_fan");
        action.putString("dpId", "1");
        action.putString("dpValue", "true");
        Activity fromAction = ui.follow(ui.route("createAuto", action));
        // The two routes mark the editor intent with different isAutoType values: 2 here and 4 for
        // the condition route below.
        assertEquals(2, fromAction.getIntent().getIntExtra("isAutoType", 0));
        assertEquals(true, SceneManagerFacade.getInstance().getCurEditScene().getActions().get(0).getExecutorProperty().get("1"));

        Bundle condition = new Bundle();
        condition.putString("devId", "dev_sensor");
        condition.putString("dpId", "1");
        condition.putString("dpValue", "300");
        condition.putString("operator", "less");
        // exprDisplay is kept as given, both in the edit scene and in the editor's condition_list.
        condition.putString("exprDisplay", "Temperature < 30");
        condition.putString("entityType", "1");
        Activity fromCondition = ui.follow(ui.route("createAutoWithCondition", condition));
        assertEquals(4, fromCondition.getIntent().getIntExtra("isAutoType", 0));
        assertEquals("Temperature < 30", SceneManagerFacade.getInstance().getCurEditScene().getConditions().get(0).getExprDisplay());
        assertTrue(texts(fromCondition.findViewById(R.id.condition_list), new ArrayList<>()).toString(),
                texts(fromCondition.findViewById(R.id.condition_list), new ArrayList<>()).contains("Temperature < 30"));
    }
}
