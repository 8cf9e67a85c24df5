/*
 * Robolectric tests that build device and weather conditions for the scene under edit. The
 * EditorTestSupport rule opens each screen. Before each test a new scene "edit1" with no
 * conditions is put under edit. In the device flow, the condition device picker leads to the
 * device's function list. pickFunction chooses a function by title and returns the intent it
 * starts. That value or option screen then writes a SceneCondition when Next or a row is clicked.
 * The static helpers editANewScene, idle, layout and clickNext are also used by
 * PlaceAndDurationTest.
 */
package com.tuya.smart.scene.condition.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.activity.EditorTestSupport;
import com.tuya.smart.uispecs.component.iviewImpl.DragSeekBar;
import com.tuya.smart.uispecs.component.iviewImpl.SingleChooseBar;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.SceneManagerFacade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceConditionTest {
    /**
     * The scene held by the facade, whose conditions the tests check after each save.
     */
    private SmartSceneBean scene;


    @Rule
    public final EditorTestSupport ui = new EditorTestSupport();

    @Before
    public void editTheNewScene() {
        scene = editANewScene();
    }

    /** Puts a new automation with no conditions under edit, as the editor does. */
    static SmartSceneBean editANewScene() {
        SmartSceneBean edit = new SmartSceneBean();
        edit.setId("edit1");
        edit.setConditions(new ArrayList<>());
        SceneManagerFacade.getInstance().setCurEditScene(edit);
        // Returns what the facade holds after the set, so assertions read the same scene the
        // screens write to.
        return SceneManagerFacade.getInstance().getCurEditScene();
    }

    static void idle() {
        // Runs every task posted to the main looper, such as work a screen posts on creation or
        // after a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out the whole window so that list rows exist as child views. The
     * 4000-pixel height gives room for more rows than a phone screen.
     */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    static void clickNext(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        ((BaseActivity) activity).getToolBar().findViewsWithText(found, "Next", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /** Opens the device's condition functions and picks the one titled name; answers what it opens. */
    private Intent pickFunction(String devId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevConditionCreateListActivity.class)
                .putExtra("devId", devId).putExtra("extra_scene_id", "edit1");
        DevConditionCreateListActivity list = ui.open(DevConditionCreateListActivity.class, intent);
        idle();
        ListView functions = list.findViewById(R.id.lv_func_list);
        for (int i = 0; i < functions.getAdapter().getCount(); i++) {
            if (name.equals(((MenuBean) functions.getAdapter().getItem(i)).getTitle())) {
                // The list's click listener is called with a null view, so the listener must work
                // from the position alone.
                functions.performItemClick(null, i, i);
                return shadowOf(list).getNextStartedActivity();
            }
        }
        // Fails the test when no function row carries the wanted title.
        throw new AssertionError("no function " + name);
    }

    @Test
    public void temperatureAboveAValueBecomesTheSceneCondition() {
        // the device picker for conditions leads to the device's condition functions
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), DeviceChooseActivity.class)
                .putExtra("extra_scene_id", "edit1").putExtra("type", 1);
        DeviceChooseActivity devices = ui.open(DeviceChooseActivity.class, choose);
        idle();
        // Type 1 opens the device picker for conditions. Choosing the sensor must start the
        // function list for devId "dev_sensor".
        com.tuya.smart.scene.action.activity.DeviceActionTestAccess.clickDevice(devices, "Temperature sensor");
        Intent functions = shadowOf(devices).getNextStartedActivity();
        assertEquals(DevConditionCreateListActivity.class.getName(), functions.getComponent().getClassName());
        assertEquals("dev_sensor", functions.getStringExtra("devId"));

        Intent opened = pickFunction("dev_sensor", "Temperature");
        assertEquals(ConditionValueOperatorActivity.class.getName(), opened.getComponent().getClassName());
        ConditionValueOperatorActivity value = ui.open(ConditionValueOperatorActivity.class, opened);
        idle();
        SingleChooseBar operators = (SingleChooseBar) ((android.view.ViewGroup) value.findViewById(R.id.fl_operators)).getChildAt(0);
        assertEquals(3, operators.getChildCount());
        // The three operators run "<", "==" and ">", so position 2 saves ">".
        operators.setCurrentPosition(2);
        DragSeekBar slider = (DragSeekBar) ((android.view.ViewGroup) value.findViewById(R.id.fl_valueView)).getChildAt(0);
        // The raw value 250 is saved as-is in the expression. It is displayed as 25.0, a tenth of
        // it, with the unit.
        slider.setCurrentValue(250);
        clickNext(value);

        assertTrue(value.isFinishing());
        SceneCondition condition = scene.getConditions().get(0);
        // Entity type 1 marks a device condition, with the device id as the entity id.
        assertEquals(1, condition.getEntityType());
        assertEquals("dev_sensor", condition.getEntityId());
        assertEquals("[[\"$dp1\",\">\",250]]", JSON.toJSONString(condition.getExpr()));
        assertEquals("Temperature:More than25.0\u2103", condition.getExprDisplay());
    }

    @Test
    public void aSwitchStateChosenFromTheListReachesTheFunctionListAndIsSaved() {
        Intent opened = pickFunction("dev_light1", "Switch");
        assertEquals(ConditionOperateListActivity.class.getName(), opened.getComponent().getClassName());
        ConditionOperateListActivity operate = ui.open(ConditionOperateListActivity.class, opened);
        idle();
        // Without this layout the RecyclerView has no child rows to read or click.
        layout(operate);
        RecyclerView list = operate.findViewById(R.id.rv_func_list);
        // Row 1 is "Off". Clicking it saves the switch datapoint as "==" false and finishes the
        // screen without a Next click.
        assertEquals("Off", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        list.getChildAt(1).performClick();
        idle();

        assertTrue(operate.isFinishing());
        SceneCondition condition = scene.getConditions().get(0);
        assertEquals("dev_light1", condition.getEntityId());
        assertEquals("[[\"$dp1\",\"==\",false]]", JSON.toJSONString(condition.getExpr()));
        assertEquals("Switch:Off", condition.getExprDisplay());
    }

    @Test
    public void aWeatherConditionWithoutACityIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConditionValueOperatorActivity.class)
                .putExtra("extra_scene_id", "edit1").putExtra("extra_operate_data", WeatherData.temperature());
        ConditionValueOperatorActivity value = ui.open(ConditionValueOperatorActivity.class, intent);
        idle();
        assertEquals(View.VISIBLE, value.findViewById(R.id.aiv_location).getVisibility());
        clickNext(value);
        // With no city chosen, Next shows a toast and keeps the screen open, and nothing is added
        // to the scene.
        assertEquals("Please choose a city first", ShadowToast.getTextOfLatestToast());
        assertFalse(value.isFinishing());
        assertTrue(scene.getConditions().isEmpty());
    }

    /** A weather condition kind as the condition list hands it on. */
    static final class WeatherData {
        /**
         * Builds the condition list's data for the temperature weather kind: entity type 3, sub-id
         * "temp", the three operators and a range of -40 to 50 in steps of 1. It is returned as
         * JSON, the form the screen reads from "extra_operate_data".
         */
        static String temperature() {
            com.tuya.smart.scene.base.bean.ConditionBeanWrapper wrapper = new com.tuya.smart.scene.base.bean.ConditionBeanWrapper();
            wrapper.setId(101);
            wrapper.setName("Temperature");
            wrapper.setEntityType(3);
            wrapper.setEntitySubId("temp");
            wrapper.setType("value");
            wrapper.setOperators(java.util.Arrays.asList("<", "==", ">"));
            wrapper.setActDetail("{\"min\":-40,\"max\":50,\"step\":1,\"scale\":0,\"unit\":\"\u2103\"}");
            return JSON.toJSONString(wrapper);
        }
    }
}
