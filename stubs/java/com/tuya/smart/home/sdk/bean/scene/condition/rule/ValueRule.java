/* Stand-in for the scene SDK's value rule: a subject compared with a number. */
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class ValueRule extends Rule {
    private ValueRule(String subject, String operator, int value) {
        super(subject, operator, value);
    }

    public static ValueRule newInstance(String subject, String operator, int value) {
        return new ValueRule(subject, operator, value);
    }
}
