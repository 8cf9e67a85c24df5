/*
 * Screen for picking members for a door recognition condition. On creation the presenter loads
 * doors, and the screen reads back the member ids chosen earlier. When the presenter delivers
 * members through showMembers, the adapter lists them and toggles each stored id. The Next menu
 * item warns with a custom toast if nothing is selected; otherwise it saves the selection through
 * the presenter and closes.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IDoorRecoginitionView;
import com.tuya.smart.utils.DensityUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.DoorRecognitionPresenter;
import unnamed.MemberAdapter;

public class DoorRecoginitionActivity extends BaseActivity implements IDoorRecoginitionView {

    private RecyclerView recyclerView;

    private DoorRecognitionPresenter presenter;

    private MemberAdapter adapter;

    /**
     * Read once in initPresenter; showMembers pre-selects from it only when it is non-null and
     * non-empty.
     */
    private List<Long> selectedIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_door_recoginition);
        initToolbar();
        initRecyclerView();
        initPresenter();
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.toolbar_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                List<MemberBean> chooseBeans = adapter.getSelectedMembers();
                // With an empty selection the screen stays open and only the toast is shown.
                if (chooseBeans.size() == 0) {//提示用户选择成员
                    View view = LayoutInflater.from(DoorRecoginitionActivity.this).inflate(R.layout.scene_view_toast, null);
                    TextView tv_suc = (TextView) view.findViewById(R.id.tv_suc);
                    tv_suc.setText(getString(R.string.scene_please_select_door_member));
                    Toast toast = new Toast(DoorRecoginitionActivity.this);
                    ToastNougat.hook(toast);
                    WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    // With no window manager nothing is shown.
                    if (manager != null) {
                        int height = manager.getDefaultDisplay().getHeight();
                        int heightInDP = DensityUtil.dip2px(DoorRecoginitionActivity.this, 120);
                        // The offset is half the screen height minus 120 dp in pixels. For
                        // example, a height of 1920 and 360 px for the 120 dp gives 600 px from
                        // the top.
                        toast.setGravity(Gravity.TOP, 0, height / 2 - heightInDP);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(view);
                        toast.show();
                    }
                } else {
                    presenter.saveMembers(adapter.getSelectedMembers());
                    finish();
                }
                // The click is reported as consumed whether or not anything was saved.
                return true;
            }
        });
        setTitle(R.string.family_member);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_door_recoginition);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void initPresenter() {
        presenter = new DoorRecognitionPresenter(this, this);
        // The stored ids are read only after loadDoors returns.
        presenter.loadDoors();
        selectedIds = presenter.getMemberIds();
    }

    @Override
    protected String getPageName() {
        return DoorRecoginitionActivity.class.getName();
    }

    @Override
    public void showMembers(List<MemberBean> members) {
        adapter.setMembers(members);
        if(null != selectedIds && !selectedIds.isEmpty()){
            for (long id : selectedIds) {
                adapter.toggleMember(id);
            }
        }
    }

}
