/*
 * An abstract list screen shows menu entries and forwards taps to a SceneConditionPresenter
 * supplied by subclasses. onCreate sets the layout, toolbar, title and list adapter, then creates
 * the presenter and calls refreshView. showFuncList replaces the adapter's data, and showErrorText
 * shows a custom toast. The presenter is released in onDestroy.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.utils.DensityUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

public abstract class FuncListActivity2 extends BaseActivity implements IFuncListView {

    protected SceneConditionPresenter presenter;
    private ListView listView;
    private MenuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initToolbar();
        initTitle();
        initViews();
        // The presenter is created only after initViews, so anything refreshView triggers, such as
        // showFuncList, finds the adapter already in place.
        presenter = createPresenter();
        presenter.refreshView();
    }


    protected int getLayoutId() {
        return R.layout.scene_activity_function_list;
    }


    protected abstract SceneConditionPresenter createPresenter();

    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_func_list);
        ArrayList<MenuBean> data = new ArrayList<>();
        adapter = new MenuAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuBean item = adapter.getMenuBean(position);
                // Disabled entries are ignored unless their tag is "12348"; such entries are
                // forwarded regardless.
                if (null != item && !item.isDisable() || TextUtils.equals(item.getTag(), "12348")) {
                    presenter.onMenuItemClick(FuncListActivity2.this, item);
                }

            }
        });
    }


    private void initTitle() {
        setTitle(getString(R.string.ty_smart_scene_choose_func));
        setDisplayHomeAsUpEnabled();
    }


    @Override
    public void showFuncList(ArrayList<MenuBean> data) {
        adapter.replaceData(data);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showErrorText(String message) {
        View toastRoot = LayoutInflater.from(this).inflate(R.layout.scene_view_toast, null);
        TextView tv_suc = (TextView) toastRoot.findViewById(R.id.tv_suc);
        tv_suc.setText(message);
        Toast familyToast = new Toast(getApplicationContext());
        ToastNougat.hook(familyToast);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            int height = wm.getDefaultDisplay().getHeight();
            // With Gravity.TOP the y offset is measured from the top, placing the toast 120dp
            // above the screen's vertical middle; on a 1920px screen at density 3 that is 960 -
            // 360 = 600px down. If no WindowManager is available, the toast is never shown.
            familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(this, 120f));
            familyToast.setDuration(Toast.LENGTH_SHORT);
            familyToast.setView(toastRoot);
            familyToast.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in onCreate; it must exist, so onCreate has to have
        // reached createPresenter.
        presenter.onDestroy();
    }
}
