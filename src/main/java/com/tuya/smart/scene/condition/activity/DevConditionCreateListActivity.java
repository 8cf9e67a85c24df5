/*
 * Device-condition function list that reuses FuncListActivity2 and supplies a
 * DeviceFuncConditionPresenter, with a fixed page name.
 */
package com.tuya.smart.scene.condition.activity;

import com.tuya.smart.scene.action.view.IFuncListView;

import unnamed.DeviceFuncConditionPresenter;
import unnamed.FuncListActivity2;
import unnamed.SceneConditionPresenter;

public class DevConditionCreateListActivity extends FuncListActivity2 implements IFuncListView {

    @Override
    protected String getPageName() {
        return "DevConditionCreateListActivity";
    }

    @Override
    public SceneConditionPresenter createPresenter() {
        return new DeviceFuncConditionPresenter(this, this);
    }


}
