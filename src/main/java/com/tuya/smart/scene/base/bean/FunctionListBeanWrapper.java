package com.tuya.smart.scene.base.bean;

import com.tuyasmart.stencil.bean.ActionBeanWrapper;

/**
 * One data point of a device function, as the function list and the operate list show it.
 */
public class FunctionListBeanWrapper extends ActionBeanWrapper {
    private int functionType;
    private ExtraPropertyBean extraProperty;

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public ExtraPropertyBean getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(ExtraPropertyBean extraProperty) {
        this.extraProperty = extraProperty;
    }
}
