/* Stand-in for the MVP framework's view interface. */
package com.tuya.smart.android.mvp.view;

public interface IView {
    void showToast(String message);

    void finishActivity();
}
