/* Stand-in for the MVP framework's model interface. */
package com.tuya.smart.android.mvp.model;

public interface IModel {
    void onDestroy();
}
