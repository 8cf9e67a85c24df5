package com.tuya.smart.scene.action.view;

/**
 * The purchase screen for phone-call and SMS reminders.
 */
public interface IPhoneBuyView {
}
