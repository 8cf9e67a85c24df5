/*
 * Converts one SceneLog record into a LogStatusBean for display. It copies the record's ids and
 * times and formats the execution time into a date string, a month, a day and a localized weekday
 * name. It also collapses the raw execution result into three states. The static method keeps no
 * state, and it reads string resources through the application from MicroContext, so that context
 * must be available when it runs.
 */
package unnamed;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

public class LogStatusBuilder {


    /**
     * A null sceneLog yields a new bean with default field values instead of null, so callers can
     * add the result to a list without checking it.
     */
    public static LogStatusBean buildLogStatus(int type, SceneLog sceneLog){
        LogStatusBean logStatusBean = new LogStatusBean();
        if(sceneLog  != null){

            logStatusBean.setSceneId(sceneLog.getRuleId());
            logStatusBean.setExecuteMessage(sceneLog.getRuleName());
            long execTime = sceneLog.getExecTime();
            String date = DateUtils.formatDate(MicroContext.getApplication(), execTime);
            logStatusBean.setDate(date);

            // Year, month and day are formatted as separate digit strings so they can be parsed
            // back into ints for the weekday lookup; Integer.parseInt throws NumberFormatException
            // if the text is not numeric.
            String year = DateUtils.formatTime(execTime, "yyyy");
            String month = DateUtils.formatTime(execTime, "MM");
            String day = DateUtils.formatTime(execTime, "dd");
            logStatusBean.setMonth(month);
            logStatusBean.setDay(day);
            int weekDay = DateUtils.getWeekDay(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            String weekDayStr = "";
            // Weekday values 1 to 7 each select a string resource; any other value leaves the
            // empty string as the weekday text.
            switch (weekDay){
                case 1:
                    weekDayStr = MicroContext.getApplication().getResources().getString(R.string.single_week_one);
                    break;
                case 2:
                    weekDayStr = MicroContext.getApplication().getResources().getString(R.string.message_dnd_tue);
                    break;
                case 3:
                    weekDayStr = MicroContext.getApplication().getResources().getString(R.string.message_dnd_wed);
                    break;
                case 4:
                    weekDayStr = MicroContext.getApplication().getResources().getString(R.string.single_week_four);
                    break;
                case 5:
                    weekDayStr = MicroContext.getApplication().getResources().getString(R.string.single_week_five);
                    break;
                case 6:
                    weekDayStr = MicroContext.getApplication().getResources().getString(R.string.message_dnd_sat);
                    break;
                case 7:
                    weekDayStr = MicroContext.getApplication().getResources().getString(R.string.message_dnd_sun);
                    break;

            }
            logStatusBean.setWeekend(weekDayStr);
            logStatusBean.setType(type);

            // Raw results 0 and 2 both map to 0, 1 stays 1, and every other code maps to 2; for
            // example, a raw result of 5 becomes 2.
            int execResult = sceneLog.getExecResult();
            if (execResult == 0 || execResult == 2) {
                logStatusBean.setExecuteResult(0);
            } else if (execResult == 1) {
                logStatusBean.setExecuteResult(1);
            } else {
                logStatusBean.setExecuteResult(2);
            }
            logStatusBean.setType(type);
            logStatusBean.setExecuteMessage(sceneLog.getExecMessage());
            logStatusBean.setExecTime(sceneLog.getExecTime());

            logStatusBean.setEventId(sceneLog.getEventId());
        }
        return logStatusBean;
    }
}
