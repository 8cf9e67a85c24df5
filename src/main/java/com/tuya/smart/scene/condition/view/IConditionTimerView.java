package com.tuya.smart.scene.condition.view;

public interface IConditionTimerView {

    /**
     * Chooses a twelve-hour or twenty-four-hour display for updateTimeFormat.
     */
    enum TimeFormat{
        MODE_12,MODE_24
    }


    void updateTimeFormat(TimeFormat format, boolean isCurrentTime, String time);

    String formatTime(String time);

    int getHourRange();

    int getSelectedIndex();

}
