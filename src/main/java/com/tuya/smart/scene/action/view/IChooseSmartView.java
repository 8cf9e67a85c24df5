/*
 * View callbacks for the smart-choice screen: react to a choice and close the activity.
 */
package com.tuya.smart.scene.action.view;

public interface IChooseSmartView {
    void choose();
    void finishActivity();
}
