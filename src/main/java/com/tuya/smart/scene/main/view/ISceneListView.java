/*
 * Callbacks the scene list screen implements: loading and pull-to-refresh state, messages as text
 * or as a string resource, empty view and create-guide toggles, menus, banners, and updates to a
 * single scene.
 */
package com.tuya.smart.scene.main.view;

import android.support.annotation.StringRes;

import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;

import java.util.List;

/**
 * <p>
 * 智能页面的接口
 */

public interface ISceneListView {

    void showLoading();

    void hideLoading();

    void showMessage(String msg);

    void showMessageRes(@StringRes int msgRes);

    void showEmptyView();

    void hideEmptyView();

    void showMenu(SceneMenuBean sceneMenuBean);

    void showSceneDeleted(String sceneId);

    /**
     * Here position is an index in the displayed list, while showSceneDeleted identifies the scene
     * by id.
     */
    void updateSceneState(int position, boolean isEnabled);

    void setRefreshing(boolean refreshing);

    void showSceneStatus(String sceneName, boolean enable);

    void showCreateGuide();

    void hideCreateGuide();

    void showBanners(List<BannerLeadBean> bannerLeadBeanList);

    void onDataRefreshed();
}
