/* Stand-in for the template renderer's controller base: it gives the template its state and publishes changes. */
package com.tuya.smart.litho.mist.component.action;

import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.template.TemplateObject;

import java.util.Map;

public abstract class ItemController {
    protected MistComponentItem mMistComponentItem;

    public ItemController(MistComponentItem item) {
        mMistComponentItem = item;
    }

    public abstract TemplateObject initialState();

    public void updateState(Map state) {
        mMistComponentItem.setState(state);
    }

    public void updateState(Map state, Object componentContext) {
        updateState(state);
    }

    public void destroy() {
    }
}
