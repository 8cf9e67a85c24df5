/* Stand-in for the host app's tab contract: what the host asks a tab for. */
package com.tuya.smart.api.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

public interface ITabGetter {
    View getIndicatorView(Context context);

    Fragment getFragment();
}
