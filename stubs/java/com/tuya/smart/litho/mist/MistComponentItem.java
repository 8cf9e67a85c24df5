/* Stand-in for the template renderer's item: the page's context, its biz data, its controller and its state. */
package com.tuya.smart.litho.mist;

import android.content.Context;

import com.tuya.smart.litho.mist.component.action.ItemController;

import java.util.Map;

public class MistComponentItem {

    public static class MistComponentContext {
        public final Context context;

        MistComponentContext(Context context) {
            this.context = context;
        }
    }

    /**
     * Told when the controller publishes a new state.
     */
    public interface StateListener {
        void onStateChanged(Map state);
    }

    private final MistComponentContext componentContext;
    private final Object bizData;
    private final StateListener stateListener;
    private ItemController controller;
    private Map state;

    public MistComponentItem(Context context, Object bizData, StateListener stateListener) {
        this.componentContext = new MistComponentContext(context);
        this.bizData = bizData;
        this.stateListener = stateListener;
    }

    public MistComponentContext getMistComponentContext() {
        return componentContext;
    }

    public Object getBizData() {
        return bizData;
    }

    public ItemController getController() {
        return controller;
    }

    public void setController(ItemController controller) {
        this.controller = controller;
    }

    public Map getState() {
        return state;
    }

    public void setState(Map state) {
        this.state = state;
        stateListener.onStateChanged(state);
    }
}
