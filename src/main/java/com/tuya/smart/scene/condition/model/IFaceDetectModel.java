package com.tuya.smart.scene.condition.model;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * Loads the home's face groups for the face recognition screen.
 */
public interface IFaceDetectModel extends IModel {
    void loadPersonGroups();
}
