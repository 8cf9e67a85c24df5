/*
 * Tests the weather part of the condition flow on the sample home. One test checks that the
 * condition list offers the home's two weather conditions and that each opens its own screen. The
 * other registers a map screen on the business service, opens it from the temperature value
 * screen, and pans it to a city. It then confirms on both screens and checks the place written
 * into the saved condition. The map registration is cleared after each test so no later test sees
 * it.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.business.api.ITuyaSceneBusinessService;
import com.tuya.smart.scene.edit.activity.EditorTestSupport;
import com.tuyasmart.stencil.bean.MenuBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.SceneManagerFacade;

import static com.tuya.smart.scene.condition.activity.DeviceConditionTest.clickNext;
import static com.tuya.smart.scene.condition.activity.DeviceConditionTest.editANewScene;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherConditionListTest {
    @Rule
    public final EditorTestSupport ui = new EditorTestSupport();

    @Before
    public void editTheNewScene() {
        // Each test starts from the scene that DeviceConditionTest.editANewScene prepares, under
        // the id "edit1" used in the intents below.
        editANewScene();
    }

    @After
    public void resetMap() {
        // Clears the map screen set by a test, since the business service outlives a single test.
        business().setMapActivity(null);
    }

    private static ITuyaSceneBusinessService business() {
        // The service is looked up by its interface's class name through MicroContext.
        return MicroContext.findServiceByInterface(ITuyaSceneBusinessService.class.getName());
    }

    private static Intent pick(ConditionCreateListActivity list, String title) {
        ListView items = list.findViewById(R.id.lv_func_list);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(((MenuBean) items.getAdapter().getItem(i)).getTitle())) {
                // Clicks with a null view and the position as id, then returns the intent the
                // click started, or null if it started none.
                items.performItemClick(null, i, i);
                return shadowOf(list).getNextStartedActivity();
            }
        }
        throw new AssertionError("no condition " + title);
    }

    @Test
    public void listsTheHomesWeatherConditionsAndEachOpensItsScreen() {
        ConditionCreateListActivity list = ui.open(ConditionCreateListActivity.class, new Intent().putExtra("extra_scene_id", "edit1"));
        // The sample home offers exactly two weather conditions.
        assertEquals(2, ((ListView) list.findViewById(R.id.lv_func_list)).getAdapter().getCount());
        assertEquals(ConditionValueOperatorActivity.class.getName(), pick(list, "Temperature").getComponent().getClassName());
        assertEquals(ConditionOperateListActivity.class.getName(), pick(list, "Weather").getComponent().getClassName());
    }

    private static void drag(View map, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // Down, one move and up all carry the same timestamp, so the map sees a single drag of dx
        // by dy from the point (100, 100).
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    @Test
    public void thePointChosenOnTheMapBecomesTheWeatherConditionsPlace() {
        // a host with a map hands the module its map screen through the business service
        business().setMapActivity(PlaceLocationActivity.class);
        Intent valueIntent = new Intent().putExtra("extra_scene_id", "edit1")
                .putExtra("extra_operate_data", DeviceConditionTest.WeatherData.temperature());
        ConditionValueOperatorActivity value = ui.open(ConditionValueOperatorActivity.class, valueIntent);
        value.findViewById(R.id.aiv_location).performClick();
        // The value screen opens whatever map class the business service holds, checked here
        // against the class registered above.
        Intent mapIntent = shadowOf(value).getNextStartedActivity();
        assertEquals(PlaceLocationActivity.class.getName(), mapIntent.getComponent().getClassName());

        PlaceLocationActivity map = ui.open(PlaceLocationActivity.class, mapIntent);
        // zoom 9: one pixel is about 0.0027 degrees; pan to Portland (45.52, -122.68)
        drag(map.findViewById(R.id.map_place_location), 122.68f / 0.00274658f, 45.52f / 0.00274658f);
        // Advances the clock by one second so that delayed work after the pan, such as naming the
        // place, is done before the label is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Portland", ((TextView) map.findViewById(R.id.tv_location_name)).getText().toString());
        clickNext(map);
        assertTrue(map.isFinishing());

        // After the map closes, Next on the value screen saves the condition with the chosen place
        // as its entity.
        clickNext(value);
        SceneCondition condition = SceneManagerFacade.getInstance().getCurEditScene().getConditions().get(0);
        assertEquals("5002", condition.getEntityId());
        assertEquals("Portland", condition.getEntityName());
    }
}
