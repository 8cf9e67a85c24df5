/*
 * View for a scene's effective-period screen. Time, zone, interval, week-day, city and place
 * values are pushed in through setters, and four of them are read back as strings.
 */
package com.tuya.smart.scene.edit.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

public interface IEffectivePeriodView extends IView {

    void setPlace(PlaceFacadeBean place);

    void setEndTime(String endTime);

    void setTimeZone(String timeZone);

    void setTimeInterval(String timeInterval);

    void setCityName(String cityName);

    void setWeekDays(String weekDays);

    void setStartTime(String startTime);

    String getStartTime();

    String getEndTime();

    String getTimeZone();

    String getTimeInterval();
}
