/*
 * Carries what IPushOperatorView shows as SMS times: an expiry date as a long, the remaining count
 * and a package status int. It also holds two fixed string keys and does no checks on any value.
 */
package com.tuya.smart.scene.base.bean;

public class MobileTimesCountBean{

    public static final String TELALARM_WITHOUTSERVICE="telAlarm_withoutService";
    public static final String TELALARM_INFO="telAlarm_info";

    private long expireDate;
    private int remainingTimes;
    private int packageStatus;

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public int getRemainingTimes() {
        return remainingTimes;
    }

    public void setRemainingTimes(int remainingTimes) {
        this.remainingTimes = remainingTimes;
    }

    public int getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(int packageStatus) {
        this.packageStatus = packageStatus;
    }
}
