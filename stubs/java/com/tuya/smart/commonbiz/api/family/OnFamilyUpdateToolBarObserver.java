/* Stand-in for the host app's observer of changes to the current home's details. */
package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyUpdateToolBarObserver {
    void onFamilyUpdated(long homeId);
}
