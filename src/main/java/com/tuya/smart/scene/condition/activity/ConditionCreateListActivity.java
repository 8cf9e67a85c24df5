/*
 * Binds the generic condition list screen to a submitting presenter: both presenter factory hooks
 * yield a new ConditionSubmitPresenter that gets this activity as context and view.
 */
package com.tuya.smart.scene.condition.activity;

import com.tuya.smart.scene.action.view.IFuncListView;

import unnamed.ConditionListActivity;
import unnamed.ConditionListPresenter;
import unnamed.ConditionSubmitPresenter;
import unnamed.SceneConditionPresenter;

public class ConditionCreateListActivity extends ConditionListActivity implements IFuncListView {

    @Override
    public String getPageName() {
        return "ConditionCreateListActivity";
    }

    @Override
    public ConditionListPresenter createListPresenter() {
        return new ConditionSubmitPresenter(this, this);
    }

    @Override
    public SceneConditionPresenter createPresenter() {
        // Each call builds a fresh instance rather than reusing an earlier one.
        return createListPresenter();
    }
}
