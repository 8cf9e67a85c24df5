/*
 * Model interface of the MVP base that adds no methods of its own.
 */
package com.tuya.smart.scene.edit.model;

import com.tuya.smart.android.mvp.model.IModel;

public interface ISceneZigbeeModel extends IModel {
}
