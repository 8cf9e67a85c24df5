package com.tuya.smart.scene.main.adapter.delegate;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * Taps on a scene template card: the card itself opens the template, its add or more button
 * edits a scene made from it.
 */
public interface OnCreateByTemplateItemListener {

    void onTemplateClick(int position, SmartSceneBean sceneBean);

    void onTemplateEdit(SmartSceneBean sceneBean);
}
