/* Stand-in for the scene SDK's condition rule: the expression [subject, operator, value] it stands for. */
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.ArrayList;
import java.util.List;

public abstract class Rule implements java.io.Serializable {
    private final String subject;
    private final String operator;
    private final Object value;

    protected Rule(String subject, String operator, Object value) {
        this.subject = subject;
        this.operator = operator;
        this.value = value;
    }

    /**
     * The expression, the subject marked with "$", e.g. ["$temp", ">", 25].
     */
    public List<Object> getExpr() {
        List<Object> expr = new ArrayList<>();
        expr.add("$" + subject);
        expr.add(operator);
        expr.add(value);
        return expr;
    }
}
