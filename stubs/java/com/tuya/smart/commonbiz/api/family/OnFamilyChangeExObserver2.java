/* Stand-in for the host app's observer of a change of the current home. */
package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyChangeExObserver2 {
    void onCurrentFamilyChanged(long homeId);
}
