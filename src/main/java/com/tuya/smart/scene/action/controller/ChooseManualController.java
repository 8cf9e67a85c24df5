/*
 * Backs a selectable list of scenes fetched from ChooseSmartPresenter with argument 0.
 * initialState merges the item's biz data into a shared map and passes its extra_scene_id to the
 * presenter. It then builds ChooseSceneBean rows, pre-checking a row when a SceneTask in the map's
 * "scenes" list has the same entity id, and hands the rows to the template under "data". Item
 * clicks toggle a row's check flag and push the map again, and choose submits the checked scene
 * beans through the presenter. When no rows result, the host ChooseManualActivity is asked to load
 * its empty template instead.
 */
package com.tuya.smart.scene.action.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.component.action.ComponentEvent;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.litho.mist.template.TemplateObject;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.ChooseSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChooseSmartPresenter;

public class ChooseManualController extends ItemController implements IChooseSmartView {
    private Context mContext;
    /**
     * Rows shown by the template, cleared and rebuilt by getData and updateData. onItemClick
     * treats its params as an index into this list.
     */
    private List<ChooseSceneBean> mSeceneList = new ArrayList<>();
    private ChooseSmartPresenter mPresenter;
    private List<SceneTask> mChecks;
    /**
     * State shared with the template: biz data keys such as extra_scene_id and scenes, plus the
     * data key set here. Every updateState call pushes this whole map.
     */
    private Map map = new HashMap<>();
    private View mEmptyView;

    public ChooseManualController(MistComponentItem mistItem) {
        super(mistItem);
        mContext = mistItem.getMistComponentContext().context;
        mPresenter = new ChooseSmartPresenter(mContext, this);

    }

    /**
     * Re-pushes the current map whenever the view is shown, so toggled rows survive a redraw
     * without a new fetch.
     */
    public void onViewShow(ComponentEvent event, Object params) {
        updateState(map);
    }

    /**
     * 获取手动执行列表
     */
    private void getData() {
        List<SmartSceneBean> smartList = mPresenter.getSmartScenes(0);
        mSeceneList.clear();
        // Tasks already chosen; when absent, every row starts unchecked. Example: scenes a, b, c
        // and one task with entity id b give rows unchecked, checked, unchecked.
        mChecks = (List<SceneTask>) map.get("scenes");
        for (SmartSceneBean smartSceneBean : smartList) {
            ChooseSceneBean chooseSceneBean = new ChooseSceneBean();
            String id = smartSceneBean.getId();
            chooseSceneBean.setCheck(false);
            if (null != mChecks) {
                for (SceneTask sceneTask : mChecks) {
                    if (TextUtils.equals(sceneTask.getEntityId(), id)) {
                        chooseSceneBean.setCheck(true);
                        break;
                    }
                }
            }
            chooseSceneBean.setSceneBean(smartSceneBean);
            mSeceneList.add(chooseSceneBean);
        }

        /**
         * 判断mSeceneList是否为空，为空则显示emptyview，非空，则展示列表
         */
        if (mSeceneList.size() > 0) {
            // The same list instance is stored each time, so later clears and toggles on
            // mSeceneList are seen through the map. In the empty case mContext must be a
            // ChooseManualActivity, or the cast throws.
            map.put("data", mSeceneList);
        } else {
            ((ChooseManualActivity)mContext).loadEmptyTemplate();
        }

    }

    public void onEmptyView(ComponentEvent event, Object params) {
        mEmptyView = event.view;
        // Reads the current row count, so the empty view reflects whichever of getData or
        // updateData ran last.
        mEmptyView.setVisibility(mSeceneList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public TemplateObject initialState() {
        TemplateObject object = new TemplateObject();
        // Biz data may be null; then the map keeps only what earlier calls put in it, and the
        // scene id handed on is null.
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

    @Override
    public void finishActivity() {
        ((Activity)mContext).finish();
    }

    /**
     * Same matching as getData but on a supplied list; it pushes the map with updateState only
     * when rows exist.
     */
    public void updateData(List<SmartSceneBean> list) {
        mSeceneList.clear();
        mChecks = (List<SceneTask>) map.get("scenes");
        for (SmartSceneBean smartSceneBean : list) {
            ChooseSceneBean chooseSceneBean = new ChooseSceneBean();
            String id = smartSceneBean.getId();
            chooseSceneBean.setCheck(false);
            if (null != mChecks) {
                for (SceneTask sceneTask : mChecks) {
                    if (TextUtils.equals(sceneTask.getEntityId(), id)) {
                        chooseSceneBean.setCheck(true);
                        break;
                    }
                }
            }
            chooseSceneBean.setSceneBean(smartSceneBean);
            mSeceneList.add(chooseSceneBean);
        }
        if (mSeceneList.size() > 0) {
            map.put("data", mSeceneList);
            updateState(map);
        } else {
            ((ChooseManualActivity)mContext).loadEmptyTemplate();
        }

    }


    @Override
    public void choose() {
        // Collects checked rows in list order. The second argument is true only when the biz data
        // carried at least one scene task.
        List<SmartSceneBean> list = new ArrayList<>();
        for (ChooseSceneBean chooseSceneBean : mSeceneList) {
            if (chooseSceneBean.isCheck()) {
                list.add(chooseSceneBean.getSceneBean());
            }
        }
        //1：手动执行
        mPresenter.submitSmartScenes(list, null != mChecks && mChecks.size() > 0, 1);
    }


    public void onItemClick(ComponentEvent event, Object params) {
        // params must be an Integer inside the row range, otherwise get throws.
        Integer position = (Integer) params;
        boolean isCheck = mSeceneList.get(position).isCheck();
        mSeceneList.get(position).setCheck(!isCheck);
        map.put("data", mSeceneList);
        updateState(map, event.context.componentContext);
    }

    @Override
    public void destroy() {
        // After this the presenter is null, so any later getData or choose call would throw.
        mPresenter.onDestroy();
        mPresenter = null;
        super.destroy();
    }
}
