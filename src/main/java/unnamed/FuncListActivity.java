/*
 * Shows a list of selectable function menu items for a scene and hands taps and the toolbar action
 * to a presenter supplied by a subclass. onCreate builds the list and its adapter first, then gets
 * the presenter, then sets up the toolbar and asks the presenter to load data. showFuncList later
 * fills the adapter and marks the presenter's selected ids.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public abstract class FuncListActivity extends BaseActivity implements IFuncListView {
    private SceneFuncListPresenter presenter;

    private ListView listView;
    private MenuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_function_list);

        initToolbar();
        initViews();

        // The click listener built in initViews reads presenter only at tap time, so creating it
        // after initViews works; initToolbarMenu needs it already set to check edit mode.
        presenter = createPresenter();
        initToolbarMenu();
        presenter.initData();
    }

    protected abstract SceneFuncListPresenter createPresenter();

    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_func_list);
        ArrayList<MenuBean> data = new ArrayList<>();
        adapter = new MenuAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> dpsMenu = presenter.getSelectedIds();
                MenuBean item = adapter.getMenuBean(position);
                // Items whose tag is already among the selected ids are ignored; a null selection
                // list lets every tap through.
                if (null != dpsMenu && dpsMenu.contains(item.getTag())) {
                    //is select
                } else {
                    presenter.onMenuItemClick(item);
                }
            }
        });
    }

    private void initToolbarMenu() {
        setTitle(getString(R.string.ty_smart_scene_choose_func));
        setDisplayHomeAsUpEnabled();
        // Only outside edit mode does the toolbar get a "next" button, which calls saveTask.
        if (!presenter.isEditMode()) {
            TextView next = setDisplayRightRedSave(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.saveTask();
                }
            });
            next.setText(getString(R.string.next));
            next.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        }
    }

    @Override
    public void showFuncList(ArrayList<MenuBean> data) {
        adapter.replaceData(data);
        adapter.addSelectedTags(presenter.getSelectedIds());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

}
