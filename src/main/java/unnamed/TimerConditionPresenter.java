/*
 * Backs the timer condition screen: the time of day and repeat days are shown, edited and saved as
 * a timer condition in the scene being edited. The constructor starts with the current time and
 * all seven days, then loads an existing timer condition when the intent's index points into the
 * current scene. Days are edited in ConditionTimerOptionActivity under request 1001. saveCondition
 * builds a new condition from the view's hour and minute, and keeps the old id when editing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.view.IConditionTimerView;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TimerConditionPresenter extends BasePresenter {

    private Activity activity;
    private IConditionTimerView timerView;
    private int conditionIndex;
    private String repeatDays = "1111111";
    private String dayLabel = "";
    private SceneCondition condition;
    private boolean isNewCondition= true;
    private String time = "";
    private final String sceneId;

    public TimerConditionPresenter(Activity activity, IConditionTimerView view) {
        this.activity = activity;
        this.timerView = view;
        dayLabel = this.activity.getString(R.string.clock_timer_once);

        // 24-hour format, for example "14:05", as used in the stored expression's "time" field.
        time = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());

        Intent intent = this.activity.getIntent();
        sceneId = intent.getStringExtra("extra_scene_id");
        conditionIndex = intent.getIntExtra("extra_condition_temp_id", -1);

        // The condition is only taken when the index is inside the current scene's condition list;
        // otherwise the screen stays in new mode with the defaults.
        if (conditionIndex > -1 &&
                null != SceneManagerFacade.getInstance().getCurEditScene() &&
                null != SceneManagerFacade.getInstance().getCurEditScene().getConditions() &&
                SceneManagerFacade.getInstance().getCurEditScene().getConditions().size() > conditionIndex) {

            condition = SceneManagerFacade.getInstance().getCurEditScene().getConditions().get(conditionIndex);
        }
        // 是否为编辑模式
        if (null != condition) {
            isNewCondition = false;
            List<Object> expr = condition.getExpr();
            if (null != expr && expr.size() > 0) {
                // The first expression element is expected to be a map with "loops" (the day mask)
                // and "time".
                Map exprData = (Map) expr.get(0);
                repeatDays = (String) exprData.get("loops");
                dayLabel = SceneHelper.getRepeatText(repeatDays);
                time = (String) exprData.get("time");
            }
        }
        updateTimeMode();
    }

    /**
     * Only the clock mode differs between the branches, following the device's 12- or 24-hour
     * setting.
     */
    private void updateTimeMode() {
        if (CommonUtil.isTimeMode12Hour(activity)) {
            timerView.showTime(IConditionTimerView.TimeMode.MODE_12, isNewCondition, time);
            timerView.showRepeat(repeatDays);
        } else {
            timerView.showTime(IConditionTimerView.TimeMode.MODE_24, isNewCondition, time);
            timerView.showRepeat(repeatDays);
        }
    }

    public void openDayOptions() {
        Intent intent = new Intent(activity, ConditionTimerOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", repeatDays);
        ActivityUtils.startActivityForResult(activity, intent, 1001, 0, false);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are dropped before data is read, so a missing intent is
        // never used.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                repeatDays = data.getStringExtra("extra_choose_day");
                // The view both shows the days and returns the label text.
                dayLabel = timerView.showRepeat(repeatDays);
                break;
            default:
        }
    }
    /**
     * Time is taken from the view's hour and minute, joined by a colon. The rule uses the default
     * time zone id, the day mask and a date computed from both.
     */
    public  void saveCondition(){
        String time = CommonUtil.formatTimer(timerView.getHour()) + ":" + CommonUtil.formatTimer(timerView.getMinute());
        SceneCondition condition = SceneCondition.createTimerCondition(time, activity.getString(R.string.timer), "timer",
                TimerRule.newInstance(TimeZone.getDefault().getID(), repeatDays, time, SceneHelper.getTimerDate(repeatDays, time)));
        condition.setIconUrl("");

        // Reusing the existing id makes updateCondition treat the save as a replacement of the
        // edited condition, at conditionIndex. A new condition keeps its fresh id and index -1.
        if(this.condition !=null&&!TextUtils.isEmpty(this.condition.getId())){
            condition.setId(this.condition.getId());
        }
        SceneManagerFacade.getInstance().updateCondition(sceneId, condition, conditionIndex);

        // Posts the condition index and a refresh, but the activity is not finished here.
        SceneEventPoster.postIndexSelected(conditionIndex);
        SceneEventPoster.postRefreshEvent();
    }
}
