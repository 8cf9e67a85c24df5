/*
 * Holds one function-list bean wrapper that is set once at construction, because the field is
 * final, and returns it from the getter.
 */
package unnamed;

import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;

public class FunctionBeanHolder {
    public FunctionBeanHolder(FunctionListBeanWrapper functionListBeanWrapper) {
        this.bean = functionListBeanWrapper;
    }
    public FunctionListBeanWrapper getBean() {
        return this.bean;
    }

    private final FunctionListBeanWrapper bean;
}
