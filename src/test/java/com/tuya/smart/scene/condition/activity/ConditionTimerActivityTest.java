/*
 * Robolectric tests of the timer condition screen. The screen saves a condition of entity type 6
 * into the scene under edit. Its expression map holds "time" as HH:mm and "loops" as one character
 * per weekday, Sunday first. Each test first restarts the host and puts a new scene "e1" with no
 * conditions under edit. It then sets the pickers, uses chooseDays to drive the repeat-days screen
 * and feed its result back, and uses clickNext to save. savedTimer checks that exactly one
 * condition was written and returns its first expression.
 */
package com.tuya.smart.scene.condition.activity;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SceneManagerFacade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConditionTimerActivityTest {

    @Before
    public void startHost() throws Exception {
        // A fresh scene with an empty condition list for every test, so savedTimer's count of one
        // reflects only this test's save.
        Host.start(RuntimeEnvironment.getApplication(), new File("stubs/home.json"));
        SmartSceneBean scene = new SmartSceneBean();
        scene.setId("e1");
        scene.setConditions(new ArrayList<>());
        SceneManagerFacade.getInstance().setCurEditScene(scene);
    }

    private static ConditionTimerActivity openTimer() {
        Intent intent = new Intent().putExtra("extra_scene_id", "e1");
        return Robolectric.buildActivity(ConditionTimerActivity.class, intent).setup().get();
    }

    private static void clickNext(Activity activity) {
        // Looks through the toolbar's direct children for a TextView reading exactly "Next" and
        // clicks every match.
        Toolbar toolbar = ((ConditionTimerActivity) activity).getToolBar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && "Next".contentEquals(((TextView) child).getText())) child.performClick();
        }
    }

    /** Taps the days in the repeat screen the timer opens, and comes back with them. */
    private static void chooseDays(ConditionTimerActivity timer, int... positions) {
        timer.findViewById(R.id.rl_add_alarm_repeat).performClick();
        // Returns the intent the timer started for a result. The options screen is built from it
        // and it is handed back with the result below.
        Intent intent = shadowOf(timer).getNextStartedActivityForResult().intent;
        ConditionTimerOptionActivity options = Robolectric.buildActivity(ConditionTimerOptionActivity.class, intent).setup().get();
        ListView days = options.findViewById(R.id.lv_choose_clock_day);
        for (int position : positions) {
            // Each tap toggles one day. List positions run Sunday at 0 to Saturday at 6, matching
            // the order of the loops string.
            days.performItemClick(days.getChildAt(position), position, position);
        }
        // Back press is where the options screen sets its result. receiveResult then delivers that
        // code and intent to the timer as if the repeat screen had returned.
        options.onBackPressed();
        shadowOf(timer).receiveResult(intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
    }

    private static Map<?, ?> savedTimer() {
        List<SceneCondition> conditions = SceneManagerFacade.getInstance().getCurEditScene().getConditions();
        assertEquals(1, conditions.size());
        assertEquals(6, conditions.get(0).getEntityType());
        // The saved expression list's first element is the map holding "time" and "loops".
        return (Map<?, ?>) conditions.get(0).getExpr().get(0);
    }

    @Test
    public void savesATimeAndItsRepeatDays() {
        // The 24-hour setting, so the hour picker value 7 is saved as-is: "07:30".
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        ConditionTimerActivity timer = openTimer();
        ((NumberPicker) timer.findViewById(R.id.np_hour)).setValue(7);
        ((NumberPicker) timer.findViewById(R.id.np_minute)).setValue(30);
        // every day is chosen at first: leave Sunday and Saturday out
        chooseDays(timer, 0, 6);
        assertEquals("Weekdays", ((TextView) timer.findViewById(R.id.tv_add_alarm_repeat_setting)).getText().toString());
        clickNext(timer);
        Map<?, ?> expr = savedTimer();
        assertEquals("07:30", expr.get("time"));
        // Sunday (0) and Saturday (6) toggled off from all seven days gives "0111110", which the
        // repeat label shows as "Weekdays".
        assertEquals("0111110", expr.get("loops"));
        assertTrue(timer.isFinishing());
    }

    @Test
    public void twelveHourClockSavesAfternoonTimesAndTheLastDayStays() {
        // The 12-hour setting shows the meridiem picker. Value 1 with hour 7 and minute 5 is saved
        // as "19:05", twelve hours on.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        ConditionTimerActivity timer = openTimer();
        assertEquals(View.VISIBLE, timer.findViewById(R.id.np_meridiem).getVisibility());
        ((NumberPicker) timer.findViewById(R.id.np_meridiem)).setValue(1);
        ((NumberPicker) timer.findViewById(R.id.np_hour)).setValue(7);
        ((NumberPicker) timer.findViewById(R.id.np_minute)).setValue(5);
        // all days but Monday off, then Monday too: the last day cannot be cleared
        chooseDays(timer, 0, 2, 3, 4, 5, 6, 1);
        clickNext(timer);
        Map<?, ?> expr = savedTimer();
        assertEquals("19:05", expr.get("time"));
        // Taps 0 and 2 to 6 leave only Monday chosen. The final tap on Monday (1) does not clear
        // it, so only Monday's character is set.
        assertEquals("0100000", expr.get("loops"));
    }
}
