/*
 * Robolectric tests of choosing a city for a weather condition and a duration for a device
 * condition. They reuse DeviceConditionTest's helpers and weather data, and put a new scene
 * "edit1" under edit before each test. In the city test, the location item opens the city picker
 * for a result and a search narrows the list. The picked city comes back to the value screen, and
 * Next saves it as a weather condition. The duration tests open the time screen with a switch
 * condition, a maximum in seconds and an optional saved window. They check which pickers show,
 * their ranges and the saved time window.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.activity.EditorTestSupport;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.iviewImpl.DragSeekBar;
import com.tuya.smart.uispecs.component.iviewImpl.SingleChooseBar;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static com.tuya.smart.scene.condition.activity.DeviceConditionTest.clickNext;
import static com.tuya.smart.scene.condition.activity.DeviceConditionTest.editANewScene;
import static com.tuya.smart.scene.condition.activity.DeviceConditionTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaceAndDurationTest {
    private SmartSceneBean scene;
    @Rule
    public final EditorTestSupport ui = new EditorTestSupport();

    @Before
    public void editTheNewScene() {
        scene = editANewScene();
    }

    private static String cityAt(ListView list, int position) {
        return ((PlaceFacadeBean) list.getAdapter().getItem(position)).getCity();
    }

    @Test
    public void aCitySearchedAndPickedCarriesTheWeatherRule() throws Exception {
        // a host without a maps key offers its city list for the place
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment
                .getApplication().getPackageName()).applicationInfo.metaData.remove("com.google.android.geo.API_KEY");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConditionValueOperatorActivity.class)
                .putExtra("extra_scene_id", "edit1").putExtra("extra_operate_data", DeviceConditionTest.WeatherData.temperature());
        ConditionValueOperatorActivity value = ui.open(ConditionValueOperatorActivity.class, intent);
        idle();
        value.findViewById(R.id.aiv_location).performClick();
        ShadowActivity.IntentForResult request = shadowOf(value).getNextStartedActivityForResult();
        assertEquals(PlaceChooseActivity.class.getName(), request.intent.getComponent().getClassName());
        // The city picker is started for a result with request code 10003.
        assertEquals(10003, request.requestCode);

        PlaceChooseActivity places = ui.open(PlaceChooseActivity.class, request.intent);
        idle();
        ListView list = places.findViewById(R.id.list_city);
        // the cities of the account's country, by name
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Austin", cityAt(list, 0));
        ((EditText) places.findViewById(R.id.input_search_query)).setText("bos");
        // The search result can arrive after the text is set. The loop polls up to 100 times, 20
        // ms apart, about two seconds in all, running the looper each time until one row is left.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Boston", cityAt(list, 0));
        // Picking the row finishes the city picker and sets the city as the location item's
        // subtitle on the value screen.
        list.performItemClick(null, 0, 0);
        idle();
        assertTrue(places.isFinishing());
        assertEquals("Boston", ((AdaptiveItemView) value.findViewById(R.id.aiv_location)).getSubtitle());

        ((SingleChooseBar) ((android.view.ViewGroup) value.findViewById(R.id.fl_operators)).getChildAt(0)).setCurrentPosition(0);
        ((DragSeekBar) ((android.view.ViewGroup) value.findViewById(R.id.fl_valueView)).getChildAt(0)).setCurrentValue(-5);
        clickNext(value);
        SceneCondition condition = scene.getConditions().get(0);
        assertEquals(3, condition.getEntityType());
        // A weather condition takes the picked city's id as entity id and its name as entity name
        // and extra-info city name.
        assertEquals("5003", condition.getEntityId());
        assertEquals("Boston", condition.getEntityName());
        assertEquals("Boston", condition.getExtraInfo().getCityName());
        assertEquals("[[\"$temp\",\"<\",-5]]", JSON.toJSONString(condition.getExpr()));
    }

    /** A device condition whose state counts after it has lasted a while, as its list offers it. */
    private static Intent durationOf(long maxSeconds, Long timeWindow) {
        ConditionBeanWrapper wrapper = new ConditionBeanWrapper();
        wrapper.setEntityId("dev_light1");
        wrapper.setDpId(1);
        wrapper.setName("Switch");
        wrapper.setType("bool");
        wrapper.setChooseKey(true);
        wrapper.setRangeKeys(new ArrayList<>(java.util.Arrays.asList((Object) true, false)));
        wrapper.setRangeValues(new ArrayList<>(java.util.Arrays.asList("On", "Off")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTimeActivity.class)
                .putExtra("condType", "duration").putExtra("title", "Duration").putExtra("maxSeconds", maxSeconds)
                .putExtra("conditionWraper", JSON.toJSONString(wrapper)).putExtra("extra_scene_id", "edit1");
        if (timeWindow != null) intent.putExtra("timeWindow", timeWindow);
        return intent;
    }

    @Test
    public void aDurationPickedWithinTheRangeComesBackAsTheTimeWindow() {
        ChooseTimeActivity time = ui.open(ChooseTimeActivity.class, durationOf(7200, 90L));
        NumberPicker hour = time.findViewById(R.id.np_hour);
        NumberPicker minute = time.findViewById(R.id.np_minute);
        // two hours at most: hours and minutes, no seconds; the saved 90 s shows as 0 h 1 min
        assertEquals(android.view.View.GONE, time.findViewById(R.id.rl_second).getVisibility());
        assertEquals(2, hour.getMaxValue());
        assertEquals(1, minute.getValue());
        hour.setValue(1);
        minute.setValue(30);
        clickNext(time);

        assertTrue(time.isFinishing());
        SceneCondition condition = scene.getConditions().get(0);
        assertEquals(13, condition.getEntityType());
        assertEquals("duration", condition.getExtraInfo().getCalType());
        // 1 h 30 min is saved as 3600 + 1800 = 5400 seconds.
        assertEquals(5400, condition.getExtraInfo().getTimeWindow());
        // The duration condition has entity type 13. Its expression nests the switch's own
        // expression inside a "condCalculate" term that is compared with true.
        assertEquals("[[[[\"$dp1\",\"==\",true],\"condCalculate\",\"$calObj\"],\"==\",true]]", JSON.toJSONString(condition.getExpr()));
    }

    @Test
    public void underAnHourOnlyMinutesAndSecondsAreOfferedUpToTheMaximum() {
        ChooseTimeActivity time = ui.open(ChooseTimeActivity.class, durationOf(330, null));
        NumberPicker minute = time.findViewById(R.id.np_minute);
        NumberPicker second = time.findViewById(R.id.np_second);
        // 330 seconds is 5 min 30 s, so the hour row is hidden, minutes run to 5 and seconds to
        // 59.
        assertEquals(android.view.View.GONE, time.findViewById(R.id.rl_hour).getVisibility());
        assertEquals(5, minute.getMaxValue());
        assertEquals(59, second.getMaxValue());
        minute.setValue(5);
        // at the last minute the seconds stop at the maximum's 30
        shadowOf(minute).getOnValueChangeListener().onValueChange(minute, 0, 5);
        assertEquals(30, second.getMaxValue());
    }

    @Test
    public void aSavedDurationInTheLastMinuteOpensWithItsSecondsCapped() {
        ChooseTimeActivity time = ui.open(ChooseTimeActivity.class, durationOf(330, 310L));
        // A saved window of 310 seconds opens at 5 min 10 s, the last minute of the 330-second
        // maximum, so its seconds are already capped at 30.
        assertEquals(30, ((NumberPicker) time.findViewById(R.id.np_second)).getMaxValue());
    }
}
