/* Stand-in for the home SDK's timer rule: when a timer condition fires (time, repeat days, time zone, date). */
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.HashMap;
import java.util.Map;

public class TimerRule {
    private final Map<String, String> expr = new HashMap<>();

    public static TimerRule newInstance(String timeZoneId, String loops, String time, String date) {
        TimerRule rule = new TimerRule();
        rule.expr.put("timeZoneId", timeZoneId);
        rule.expr.put("loops", loops);
        rule.expr.put("time", time);
        rule.expr.put("date", date);
        return rule;
    }

    /**
     * The condition's expression entry: "loops", "time", "date" and "timeZoneId".
     */
    public Map<String, String> getExpr() {
        return expr;
    }
}
