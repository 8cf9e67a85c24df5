package com.tuya.smart.scene.condition.view;

import com.tuya.smart.scene.action.view.IFuncListView;

/**
 * The weather condition list: a function list whose items are the home's weather conditions.
 */
public interface IConditionListView extends IFuncListView {
}
