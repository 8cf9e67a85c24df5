/* Stand-in for the scene SDK's enum rule: a subject equal to one choice. */
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class EnumRule extends Rule {
    private EnumRule(String subject, String value) {
        super(subject, "==", value);
    }

    public static EnumRule newInstance(String subject, String value) {
        return new EnumRule(subject, value);
    }
}
