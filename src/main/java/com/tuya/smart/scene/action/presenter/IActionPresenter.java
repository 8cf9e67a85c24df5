/*
 * Declares no methods, so it adds no contract beyond serving as a type.
 */
package com.tuya.smart.scene.action.presenter;

public interface IActionPresenter {
}
