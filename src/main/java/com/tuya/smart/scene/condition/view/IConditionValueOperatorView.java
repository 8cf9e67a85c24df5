/*
 * View contract for picking an operator and a value: toggles loading, lists operators with one
 * targeted, shows value details, and reads, sets or confirms the current value.
 */
package com.tuya.smart.scene.condition.view;

import com.tuya.smart.scene.base.bean.ShowValueBean;

import java.util.List;

public interface IConditionValueOperatorView {

    void showLoading();

    void hideLoading();

    void showOperators(List<String> operators, String targetOperator);

    void showValue(ShowValueBean showValueBean);

    void setOperator(String operator);

    void setCurrentValue(String value);

    String getCurrentValue();

    void confirmSelection();

}
