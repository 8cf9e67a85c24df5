/* Stand-in for the scene SDK's switch rule: a subject equal to true or false. */
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

public class BoolRule extends Rule {
    private BoolRule(String subject, boolean value) {
        super(subject, "==", value);
    }

    public static BoolRule newInstance(String subject, boolean value) {
        return new BoolRule(subject, value);
    }
}
