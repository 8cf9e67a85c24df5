package com.tuya.smart.scene.main.model;

import com.tuya.smart.android.mvp.model.IModel;

public interface ISceneListModel extends IModel {

    public void refreshScenes();

    void setSceneEnabled(String id, boolean isEnabled);

    /**
     * Requests the scene-number limit of the home and caches it.
     */
    public void requestSceneNumLimit(long homeId);

    void loadBanners();

    void loadMenus();

    //加载智能数据
    void loadScenes();

    public boolean hasScenes();
}
