package com.tuya.smart.scene.condition.view;

public interface IConditionTimerView {

    /**
     * Chooses a twelve-hour or twenty-four-hour display for showTime.
     */
    enum TimeMode{
        MODE_12,MODE_24
    }


    void showTime(TimeMode mode, boolean isCurrentTime, String time);

    String showRepeat(String days);

    int getHour();

    int getMinute();

}
