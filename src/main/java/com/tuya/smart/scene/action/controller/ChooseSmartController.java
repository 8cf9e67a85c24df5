/*
 * Backs a selectable list of scenes fetched from ChooseSmartPresenter with argument 1, where each
 * chosen scene also carries an enabled flag. initialState merges the item's biz data into a shared
 * map, hands extra_scene_id to the presenter and builds ChooseSceneBean rows. A row is marked
 * checked, with its enabled flag set, when a SceneTask in "scenes" has the same entity id.
 * Checking a row opens a bottom dialog to pick disable or enable, while unchecking just pushes the
 * map again, and rows with a condition of entity type 10 cannot be checked. choose submits the
 * checked scene beans together with the enabled flags set here.
 */
package com.tuya.smart.scene.action.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.component.action.ComponentEvent;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.ChooseSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChooseSmartPresenter;

public class ChooseSmartController extends ItemController implements IChooseSmartView {
    /**
     * Dialog option indexes: the options array lists the disable text first, so index 0 means
     * disable.
     */
    private static final int STOP = 0;
    private static final int START = 1;
    private ChooseSmartPresenter mPresenter;
    private Context mContext;
    private List<ChooseSceneBean> mSmartList = new ArrayList<>();
    private List<SceneTask> mChecks;
    private Map map = new HashMap<>();

    public ChooseSmartController(MistComponentItem mistItem) {
        super(mistItem);
        mContext = mistItem.getMistComponentContext().context;
        mPresenter = new ChooseSmartPresenter(mContext, this);
    }

    /**
     * 判断系统语言是否为中文
     */
    private boolean isChina() {
        // Compares only the locale's country code. A Chinese-language locale with another country,
        // or with no country, yields false.
        return  mContext.getResources().getConfiguration().locale.getCountry().equals("CN")|| mContext.getResources().getConfiguration().locale.getCountry().equals("TW");
    }

    /**
     * 获取自动化列表
     */
    private void getData() {
        List<SmartSceneBean> smartList = mPresenter.getSmartScenes(1);
        mSmartList.clear();
        // When the map has no scene tasks, every row starts unchecked and keeps the enabled flag
        // it was fetched with.
        mChecks = (List<SceneTask>) map.get("scenes");
        for (SmartSceneBean smartSceneBean : smartList) {
            ChooseSceneBean chooseSceneBean = new ChooseSceneBean();
            String id = smartSceneBean.getId();
            chooseSceneBean.setCheck(false);
            if (null != mChecks) {
                for (SceneTask sceneTask : mChecks) {
                    // The loop does not break on a match, so when several tasks share the entity
                    // id the last one decides the enabled flag. Example: tasks ruleEnable then
                    // another executor for the same id leave it false.
                    if (TextUtils.equals(id, sceneTask.getEntityId())) {
                        chooseSceneBean.setCheck(true);
                        if (TextUtils.equals(sceneTask.getActionExecutor(), "ruleEnable")) {
                            // The flag is written onto the fetched SmartSceneBean itself, which is
                            // the object choose later submits.
                            smartSceneBean.setEnabled(true);
                        } else {
                            smartSceneBean.setEnabled(false);
                        }
                    }
                }
            }
            chooseSceneBean.setSceneBean(smartSceneBean);
            mSmartList.add(chooseSceneBean);
        }
        if (mSmartList.size() > 0) {
            map.put("data", mSmartList);
            // isChina is written only here, not in updateData; the map keeps this first value for
            // later pushes.
            map.put("isChina", isChina());
        } else {
            ((ChooseSmartActivity)mContext).loadEmptyTemplate();
        }
    }

    public TemplateObject initialState() {
        TemplateObject object = new TemplateObject();
        // With null biz data, the map keeps only earlier entries and the scene id passed on is
        // null.
        Map initMap = (Map) mMistComponentItem.getBizData();
        if (null != initMap) {
            map.putAll(initMap);
        }
        String sceneId = (String) map.get("extra_scene_id");
        mPresenter.setSceneId(sceneId);
        getData();
        object.putAll(map);
        return object;
    }

    public void updateData(List<SmartSceneBean> list) {
        mSmartList.clear();
        // Same matching as getData on a supplied list, but it pushes the map only when rows exist.
        // mContext must be a ChooseSmartActivity for the empty case.
        mChecks = (List<SceneTask>) map.get("scenes");
        for (SmartSceneBean smartSceneBean : list) {
            ChooseSceneBean chooseSceneBean = new ChooseSceneBean();
            String id = smartSceneBean.getId();
            chooseSceneBean.setCheck(false);
            if (null != mChecks) {
                for (SceneTask sceneTask : mChecks) {
                    if (TextUtils.equals(id, sceneTask.getEntityId())) {
                        chooseSceneBean.setCheck(true);
                        if (TextUtils.equals(sceneTask.getActionExecutor(), "ruleEnable")) {
                            smartSceneBean.setEnabled(true);
                        } else {
                            smartSceneBean.setEnabled(false);
                        }
                    }
                }
            }
            chooseSceneBean.setSceneBean(smartSceneBean);
            mSmartList.add(chooseSceneBean);
        }
        if (mSmartList.size() > 0) {
            map.put("data", mSmartList);
            updateState(map);
        } else {
            ((ChooseSmartActivity)mContext).loadEmptyTemplate();
        }
    }

    @Override
    public void choose() {
        List<SmartSceneBean> list = new ArrayList<>();
        for (ChooseSceneBean chooseSceneBean : mSmartList) {
            if (chooseSceneBean.isCheck()) {
                list.add(chooseSceneBean.getSceneBean());
            }
        }

        // Only checked rows are sent. The second argument is true only when the biz data carried
        // at least one scene task.
        mPresenter.submitSmartScenes(list, null != mChecks && mChecks.size() > 0, 2);
    }

    @Override
    public void finishActivity() {
        ((Activity)mContext).finish();
    }

    public void onCheck(ComponentEvent event, Object params) {
        // params must be an Integer inside the row range, otherwise get throws.
        Integer position = (Integer) params;
        ChooseSceneBean chooseSceneBean = mSmartList.get(position);
        boolean isCheck = chooseSceneBean.isCheck();
        boolean isGeoFencing = false;
        // A null conditions list would make this loop throw.
        List<SceneCondition> conditions = chooseSceneBean.getSceneBean().getConditions();
        for (SceneCondition condition : conditions) {
            if (condition.getEntityType() == 10) {
                isGeoFencing = true;
                break;
            }
        }
        // The dialog's confirm handler does nothing, so the row's check flag and the map stay
        // unchanged.
        if (isGeoFencing) {
            //选择地理围栏
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                    mContext.getString(R.string.scene_can_not_add_location_auto), "",
                    new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() { }
                    });
        } else {
            // The flag is flipped before the dialog opens, so the row already reads checked while
            // the user picks; cancelling restores the old value.
            mSmartList.get(position).setCheck(!isCheck);
            if (!isCheck) {//未选中->选中
                // A newly checked row defaults to enabled, and the dialog may then switch it off.
                // Cancel restores only the check flag, leaving enabled true.
                mSmartList.get(position).getSceneBean().setEnabled(true);
                showDialog(position, isCheck, event);
            } else {//选中->未选中
                // Unchecking keeps the row's enabled flag as it was; choose skips unchecked rows
                // in any case.
                map.put("data", mSmartList);
                updateState(map, event.context.componentContext);
            }
        }
    }

    /**
     * 显示底部选择弹框
     */
    private void showDialog(int position, boolean isCheck, ComponentEvent event) {
        // The callbacks capture the position and the pre-toggle isCheck, and both push the map
        // with the event's component context. Example: picking index 0 sets enabled false, and
        // index 1 sets it true.
        FamilyDialogUtils.showBottomChooseDialog(mContext, new String[]{mContext.getString(R.string.ty_disable), mContext.getString(R.string.ty_touch)},
                new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int which) {
                        if (which == STOP) {
                            mSmartList.get(position).getSceneBean().setEnabled(false);
                        } else {
                            mSmartList.get(position).getSceneBean().setEnabled(true);
                        }
                        map.put("data", mSmartList);
                        updateState(map, event.context.componentContext);
                    }

                    @Override
                    public void onCancelClick() {
                        // isCheck is the value before onCheck flipped it, so this undoes the
                        // toggle.
                        mSmartList.get(position).setCheck(isCheck);
                        map.put("data", mSmartList);
                        updateState(map, event.context.componentContext);
                    }
                });
    }

    @Override
    public void destroy() {
        // After this the presenter is null, so any later getData or choose call would throw.
        mPresenter.onDestroy();
        mPresenter = null;
        super.destroy();
    }
}
