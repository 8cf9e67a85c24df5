/*
 * Hands the host the Smart tab: a bare TextView showing the tab string as its indicator and a
 * SceneListFragment as its page, with no work done on entering or leaving the tab.
 */
package com.tuya.smart.scene;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.api.SceneMainService;

import unnamed.SceneListFragment;

public class SceneMainServiceImpl extends SceneMainService {

    @Override
    public View getIndicatorView(Context context) {
        // A new, unstyled label is made on each call.
        TextView indicator = new TextView(context);
        indicator.setText(R.string.auto_test_tab_smart);
        return indicator;
    }

    @Override
    public Fragment getFragment() {
        // Each call makes a new fragment instance.
        return new SceneListFragment();
    }

    /**
     * The list refreshes itself through the update listeners its presenter registers.
     */
    @Override
    public void onTabEnter() {
    }

    @Override
    public void onTabLeave() {
    }

    @Override
    public String getSceneExecuteActivity() {
        return null;
    }
}
