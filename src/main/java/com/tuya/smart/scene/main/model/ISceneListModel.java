package com.tuya.smart.scene.main.model;

import com.tuya.smart.android.mvp.model.IModel;

public interface ISceneListModel extends IModel {

    public void refreshScenes();

    void setSceneEnabled(String id, boolean isEnabled);

    /**
     * Removal takes a long id, whereas setSceneEnabled takes a String id.
     */
    public void removeScene(long id);

    void loadBanners();

    void loadMenus();

    //加载智能数据
    void loadScenes();

    public boolean hasScenes();
}
