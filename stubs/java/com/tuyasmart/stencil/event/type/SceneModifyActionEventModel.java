/* Stand-in for the host's event model: the modified scene function. */
package com.tuyasmart.stencil.event.type;

import com.tuyasmart.stencil.bean.ActionBeanWrapper;

public class SceneModifyActionEventModel {
    private final ActionBeanWrapper bean;

    public SceneModifyActionEventModel(ActionBeanWrapper bean) {
        this.bean = bean;
    }

    public ActionBeanWrapper getBean() {
        return bean;
    }
}
