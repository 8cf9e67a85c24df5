package com.tuya.smart.scene.condition.view;

import java.util.List;

/**
 * View for picking a start and end time range, a repeat option and a time mode.
 */
public interface IChooseTimeView {

    void setStartEndTime(long startTime, long endTime);

    void setDefaultTimeRange(long startTime, long endTime);

    void setCustomTimeRange(long startTime, long endTime);

    void showRepeatOptions(String repeat, List<String> list);

    int getTimeMode();

    void setRepeatText(String title);

    void showToast(String toast);
}
