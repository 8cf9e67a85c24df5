/*
 * An abstract condition-list screen built on the function-list screen: it swaps in its own layout
 * and title and leaves it to subclasses to supply the presenter through createListPresenter.
 */
package unnamed;

import android.os.Bundle;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IConditionListView;

public abstract class ConditionListActivity extends FuncListActivity2 implements IConditionListView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent's onCreate has already set the chooser title, so this title
        // replaces it.
        initActionBar();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scene_activity_condition_list;
    }


    protected abstract ConditionListPresenter createListPresenter();

    @Override
    protected void initViews() {
        super.initViews();
    }

    private void initActionBar() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.scene_weather_change);
    }


    protected String getPageName() {

        return "ConditionListActivity";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected SceneConditionPresenter createPresenter() {
        return createListPresenter();
    }
}
