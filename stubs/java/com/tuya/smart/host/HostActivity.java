/* The stand-in host app's main screen: it shows the module's Smart tab (SceneTab) as the host would. */
package com.tuya.smart.host;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.SceneTab;

public class HostActivity extends AppCompatActivity {
    private final SceneTab tab = new SceneTab();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        View indicator = tab.getIndicatorView(this);
        indicator.setPadding(32, 24, 32, 24);
        root.addView(indicator);
        setContentView(root);
        Fragment fragment = tab.getFragment();
        getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment).commitNow();
        tab.onEnter();
    }
}
