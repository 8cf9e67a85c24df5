/*
 * Declares no methods; SceneMenuBean implements it, so it serves only as a shared item type.
 */
package com.tuya.smart.scene.base.bean;

public interface ISceneUIItem {
}
