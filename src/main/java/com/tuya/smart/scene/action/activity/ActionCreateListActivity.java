/*
 * Device function-selection page for ordinary scenes: the list behaviour comes from
 * FuncListActivity, and this subclass only supplies an ActionCreatePresenter, passing itself for
 * both arguments. Errors sent to showErrorText are ignored.
 */
package com.tuya.smart.scene.action.activity;

import com.tuya.smart.scene.action.view.IFuncListView;

import unnamed.ActionCreatePresenter;
import unnamed.FuncListActivity;
import unnamed.SceneFuncListPresenter;

/**
 * 普通场景设备功能选择页面
 */
public class ActionCreateListActivity extends FuncListActivity implements IFuncListView {

    @Override
    protected String getPageName() {
        return "ActionCreateListActivity";
    }

    @Override
    public SceneFuncListPresenter createPresenter() {
        return new ActionCreatePresenter(this, this);
    }

    @Override
    public void showErrorText(String error) {

    }
}
