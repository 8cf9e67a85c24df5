/*
 * Abstract base activity for scene log screens: it sets the log layout, hides the title bar line,
 * sets up the toolbar with up navigation and looks up the fl_container frame. These steps run
 * after setContentView because the container lookup needs the inflated layout.
 */
package unnamed;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tuya.smart.scene.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

public abstract class SceneLogsActivity extends BaseActivity {
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_logs);
        hideTitleBarLine();
        initToolbar();
        initBackNavigation();
        initContainer();
    }

    private void initContainer() {
        container = (FrameLayout) findViewById(R.id.fl_container);
    }

    private void initBackNavigation() {
        setDisplayHomeAsUpEnabled();
    }
}
