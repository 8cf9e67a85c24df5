/* Stand-in for the SDK's executor: with the caller-runs policy, the task runs on the calling thread. */
package com.tuya.smart.android.common.task;

public class TuyaExecutor {
    private static final TuyaExecutor instance = new TuyaExecutor();

    public static TuyaExecutor getInstance() {
        return instance;
    }

    public void excutorCallerRunsPolicy(Runnable runnable) {
        runnable.run();
    }
}
