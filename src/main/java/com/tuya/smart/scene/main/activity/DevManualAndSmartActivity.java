/*
 * Shows the manual and automatic scenes tied to one device or group, as two non-scrolling
 * two-column grids inside a scroll view. onCreate reads the device or group id from the intent,
 * builds a SceneListPresenter for it and asks it to load. The presenter answers through the
 * IManualAndSmartView methods: it calls showScenes once per section type and updateScene when a
 * scene changes. Taps go back to the presenter with the item position, and isOperable, read once
 * from the presenter, decides whether a tap acts or shows a not-allowed dialog.
 */
package com.tuya.smart.scene.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.IManualAndSmartView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.SceneListAdapter;
import unnamed.SceneListPresenter;

public class DevManualAndSmartActivity extends BaseActivity implements IManualAndSmartView {

    private RecyclerView manualRecycler;
    private RecyclerView smartRecycler;
    private RelativeLayout emptyLayout;
    private NestedScrollView listScrollView;
    private TextView manualTitle;
    private TextView smartTitle;
    private SceneListPresenter presenter;
    private SceneListAdapter smartAdapter;
    private SceneListAdapter manualAdapter;
    /**
     * Set once in initData from presenter.isHomeAdmin(). The click listeners read it on every tap,
     * so a later role change is not seen on this screen.
     */
    private boolean isOperable;

    protected String getPageName() {
        return "DevManualAndSmartActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_scene_and_auto);
        initViews();
        initData();
        // no device or group info: the activity is already finishing
        if (presenter == null) {
            return;
        }
        // Runs only when initData built a presenter, since setupToolbar and loadData both call
        // into it.
        initToolbar();
        setupToolbar();
        loadData();
    }

    private void initViews() {
        manualRecycler = (RecyclerView) findViewById(R.id.rv_manuals);
        smartRecycler = (RecyclerView) findViewById(R.id.rv_smarts);
        emptyLayout = findViewById(R.id.rl_dev_null);
        listScrollView = findViewById(R.id.sv_dev_list);
        manualTitle = findViewById(R.id.tv_manual);
        smartTitle = findViewById(R.id.tv_smart);
    }

    private void setupToolbar() {
        // A null name gives an empty title instead of passing null to setTitle.
        if (presenter.getDeviceOrGroupName() == null) {
            setTitle("");
        } else {
            setTitle(presenter.getDeviceOrGroupName());
        }

        setDisplayLeftFirstIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        presenter.loadScenes();
    }

    private void initData() {

        Bundle bundle = getIntent().getExtras();
        // Missing extras, or both ids empty, end the screen with a toast, and presenter then stays
        // null.
        if (bundle == null || (TextUtils.isEmpty(bundle.getString("devId")) && TextUtils.isEmpty(bundle.getString("groupId")))) {
            ToastUtil.shortToast(this, getResources().getString(R.string.scene_not_find_dev_info));
            finish();
            return;
        }

        // The flag is true when devId is empty, and in that case the id passed is groupId;
        // otherwise it is devId. Example: devId "" and groupId "g7" give true and "g7"; devId "d1"
        // gives false and "d1", whatever groupId holds.
        presenter = new SceneListPresenter(this, this, TextUtils.isEmpty(bundle.getString("devId")), TextUtils.isEmpty(bundle.getString("devId")) ? bundle.getString("groupId") : bundle.getString("devId"));

        isOperable = presenter.isHomeAdmin();
    }


    @Override
    public void showScenes(List<SmartSceneBean> sceneList, final int viewType) {
        // A new adapter and grid manager are built on each call; only the branch for the given
        // viewType keeps them.
        final SceneListAdapter adapter = new SceneListAdapter(this, sceneList, viewType);

        // Two columns with vertical scrolling turned off, so the grid lays out all its rows and
        // the outer NestedScrollView does the scrolling.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // An empty list hides that section's title and grid. viewType 1 is the manual section; a
        // non-empty list of any other viewType goes to the smart branch.
        if (sceneList.size() == 0 && viewType == 1) {
            manualTitle.setVisibility(View.GONE);
            manualRecycler.setVisibility(View.GONE);
        } else if (sceneList.size() == 0 && viewType == 2) {
            smartTitle.setVisibility(View.GONE);
            smartRecycler.setVisibility(View.GONE);
        } else if (viewType == 1) {
            manualRecycler.setLayoutManager(layoutManager);
            // Every listener reads the item position from the clicked view's tag, so the adapter
            // must store an Integer position there. In the manual grid, opening a card is always
            // allowed, while the item action needs isOperable.
            adapter.setCardClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.onSceneItemClick((int) view.getTag(), viewType);
                }
            });
            adapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isOperable) {
                        presenter.onManualSceneClick((int) view.getTag());
                    } else {
                        presenter.showMemberNotOperateDialog();
                    }
                }
            });
            manualRecycler.setAdapter(adapter);
            // Nested scrolling is off so flings go to the enclosing scroll view instead of this
            // grid.
            manualRecycler.setNestedScrollingEnabled(false);
            // Kept so updateScene can change this section's items later.
            manualAdapter = adapter;
        } else {
            smartRecycler.setLayoutManager(layoutManager);
            // The smart grid works the other way round: toggling needs no permission, but opening
            // the card does.
            adapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.toggleSmartSceneEnabled((int) view.getTag());
                }
            });
            adapter.setCardClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isOperable) {
                        presenter.onSceneItemClick((int) view.getTag(), viewType);
                    } else {
                        presenter.showMemberNotOperateDialog();
                    }
                }
            });
            smartRecycler.setAdapter(adapter);
            smartRecycler.setNestedScrollingEnabled(false);
            smartAdapter = adapter;
        }
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                listScrollView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    // 100: refresh smart item, 101: manual removed, 102: manual changed,
    // 103: smart changed, 104: smart removed
    @Override
    public void updateScene(int position, SmartSceneBean sceneBean, int command) {
        // Each removal hides the section once its adapter reaches zero items, then lets the
        // presenter decide whether the whole empty view is needed. For 102 and 103, a scene still
        // related to the device is updated in place; otherwise it is removed as in 101 or 104.
        // Unlisted commands do nothing.
        switch (command) {
            case 100:
                smartAdapter.updateItem(sceneBean, position, 0);
                break;
            case 101:
                manualAdapter.removeItem(position);
                if (manualAdapter.getItemCount() <= 0) {
                    manualRecycler.setVisibility(View.GONE);
                    manualTitle.setVisibility(View.GONE);
                }
                presenter.showEmptyViewIfNeeded();
                break;
            case 102:
                if (presenter.isSceneRelatedToDevice(sceneBean)) {
                    manualAdapter.updateItem(sceneBean, position, 1);
                } else {
                    manualAdapter.removeItem(position);
                    if (manualAdapter.getItemCount() <= 0) {
                        manualRecycler.setVisibility(View.GONE);
                        manualTitle.setVisibility(View.GONE);
                    }
                    presenter.showEmptyViewIfNeeded();
                }
                break;
            case 103:
                if (presenter.isSceneRelatedToDevice(sceneBean)) {
                    smartAdapter.updateItem(sceneBean, position, 1);
                } else {
                    smartAdapter.removeItem(position);
                    if (smartAdapter.getItemCount() <= 0) {
                        smartRecycler.setVisibility(View.GONE);
                        smartTitle.setVisibility(View.GONE);
                    }
                    presenter.showEmptyViewIfNeeded();
                }
                break;
            case 104:
                smartAdapter.removeItem(position);
                if (smartAdapter.getItemCount() <= 0) {
                    smartRecycler.setVisibility(View.GONE);
                    smartTitle.setVisibility(View.GONE);
                }
                presenter.showEmptyViewIfNeeded();
                break;
        }
    }

    @Override
    public void hideLoading() {

        FamilyDialogUtils.showConfirmDialog(this, getString(R.string.ty_member_not_operate), getString(R.string.ty_contact_manager), getString(R.string.got_it), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the presenter, whatever the request code; any other result
        // code changes nothing.
        if (resultCode == RESULT_OK) {
            presenter.handleEditResult(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when initData finished the screen early, hence the check.
        if (null != presenter) {
            presenter.onDestroy();
        }
    }
}
