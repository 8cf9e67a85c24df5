package com.tuya.smart.scene.condition.view;

import java.util.List;

/**
 * View for picking a duration on hour, minute and second pickers, capped at a maximum, with an
 * optional operator list.
 */
public interface IChooseTimeView {

    void setMinuteSecondRange(long maxValue, long timeWindow);

    void setHourMinuteRange(long maxValue, long timeWindow);

    void setFullRange(long maxValue, long timeWindow);

    void showOperators(String selectOperator, List<String> operators);

    int getSelectedIndex();

    void setTitleText(String title);

    void showToast(String toast);
}
