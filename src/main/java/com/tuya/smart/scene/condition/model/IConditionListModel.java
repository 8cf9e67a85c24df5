/*
 * Model contract for scene conditions: loads them for a category code, updates one wrapper, looks
 * one up by device id, and returns the loaded list.
 */
package com.tuya.smart.scene.condition.model;

import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;

import java.util.List;

public interface IConditionListModel {
    void loadConditions(String categoryCode);

    boolean updateCondition(ConditionBeanWrapper wrapper);

    ConditionBeanWrapper findBeanById(long deviceId);

    List<ConditionBeanWrapper> getConditionBeans();
}
