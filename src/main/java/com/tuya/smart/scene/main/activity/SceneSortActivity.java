/*
 * Lets the user reorder and delete the scenes of one kind: manual for type 0, automatic for any
 * other type, read from the launching intent's "type" extra. The presenter loads scenes by that
 * type and delivers them to showScenes, which copies them into sceneList, the list that is
 * displayed and that the save button sends back. A drag swaps entries in sceneList and moves the
 * rows. A delete goes through a confirmation dialog, after which the chosen bean waits in
 * pendingDeleteBean until the presenter calls onSortSaved to drop it from the list. Back presses
 * and a save with an empty list both close through finishActivity.
 */
package com.tuya.smart.scene.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.adapter.SceneSortAdapter;
import com.tuya.smart.scene.main.view.ISceneSortView;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.SceneSortPresenter;

public class SceneSortActivity extends BaseActivity implements SceneSortAdapter.SortListener, ISceneSortView {

    private SwipeMenuRecyclerView recyclerView;
    private SceneSortAdapter adapter;
    private SceneSortPresenter presenter;
    /**
     * Kept in display order; showScenes hands this list to the adapter, and the save button passes
     * it to the presenter.
     */
    private List<SmartSceneBean> sceneList = new ArrayList<>();
    private int sortType;
    private View emptyView;
    private TextView emptyText;
    private TextView saveButton;

    /**
     * Optional analytics service; it stays null when the lookup fails, and each use checks for
     * null first.
     */
    private StatService statService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_sort_scene);
        // An Error during the service lookup is caught and ignored, leaving statService null, so
        // the screen still opens without analytics.
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error e) {

        }
        // Order matters: readIntent sets emptyText, which initRecyclerView looks up; initPresenter
        // loads by sortType, which readIntent sets; the move listener needs recyclerView to exist.
        initToolbar();
        initSaveButton();
        initRecyclerView();
        readIntent();
        initPresenter();
        initItemMoveListener();

    }

    private void initRecyclerView() {
        emptyView = findViewById(R.id.rl_empty);
        emptyText = findViewById(R.id.tv_empty);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setSwipeMenuItemClickListener(itemClickListener);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLongPressDragEnabled(false);//禁用系统的拖动功能
        adapter = new SceneSortAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setSortListener(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        sortType = intent.getIntExtra("type", 0);
        // Type 0 shows the no-manual-scenes message; any other value shows the no-smart-scenes
        // message.
        emptyText.setText(sortType == 0 ? R.string.ty_no_manual : R.string.ty_no_smart);
    }

    private void initPresenter() {
        presenter = new SceneSortPresenter(this, this);
        presenter.loadScenesByType(sortType);
        // The title follows the same rule: 0 gives the one-click title and any other value gives
        // the automatic title.
        String title = getString(sortType == 0 ? R.string.scene_ui_one_click_excute : R.string.ty_automatic);
        setTitle(title);
    }

    protected void initSaveButton() {
        saveButton = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing to order the screen just closes; otherwise the current order of
                // sceneList goes to the presenter.
                if (null == sceneList || sceneList.size() == 0) {
                    finishActivity();
                } else {
                    presenter.saveSceneOrder(sceneList);
                }
            }
        });
        saveButton.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        saveButton.setText(R.string.finish);
    }

    private void initItemMoveListener() {
        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 得到当拖拽的viewHolder的Position
                int fromPosition = srcHolder.getAdapterPosition();
                // 拿到当前拖拽到的item的viewHolder
                int toPosition = targetHolder.getAdapterPosition();

                // Swaps the two entries so sceneList matches the rows on screen. For example,
                // dragging row 2 onto row 3 swaps indexes 2 and 3, so a later save sends the
                // dragged order. Returning true accepts the move.
                Collections.swap(sceneList, fromPosition, toPosition);
                // Records a fixed analytics event on each move, but only when the service was
                // found.
                if (null != statService) {
                    statService.event("6ca83b5de2e3b6f38cde7f067de9f314");
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });
    }

    @Override
    protected String getPageName() {
        return "SceneSortActivity";
    }


    @Override
    public void showScenes(List<SmartSceneBean> manual) {

        // Cleared and refilled rather than replaced, so sceneList stays the same object that the
        // save button and the move listener use.
        sceneList.clear();
        sceneList.addAll(manual);
        L.i("HHHHH-", manual.size() + "");
        adapter.setData(sceneList);
        // Shows either the list or the empty message, depending on whether any scene arrived.
        if (sceneList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the presenter before super.onDestroy and clears the reference.
        if (null != presenter) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void showToast(int messageResId) {
        ToastUtil.shortToast(this, messageResId);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.shortToast(this, message);
    }

    @Override
    public void onSortSaved() {
        if (null != sceneList) {
            // Removes the bean last confirmed for deletion, then hands the list to the adapter
            // again so the rows refresh.
            sceneList.remove(pendingDeleteBean);
            adapter.setData(sceneList);
        }
    }

    @Override
    public void finishActivity(){
        // Uses ActivityUtils.back with argument 4, as RecommandActivity does.
        ActivityUtils.back(this, 4);
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each row gets one red delete item in its right menu, as wide as the dp_68 dimension
            // and as tall as the row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_68);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(SceneSortActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.red))
                    .setText(R.string.ty_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener itemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the swiped menu first, so the row slides back before any dialog appears.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Direction -1 asks for delete confirmation; direction 1 only shows a toast with the
            // row and menu positions.
            if (direction == -1) {
                final SmartSceneBean bean = adapter.getItem(adapterPosition);
                // If getItem returns null, the click ends without a dialog.
                if (null != bean) {

                    // The %s in the question is replaced by the scene name in double quotes, so a
                    // scene named Night appears as "Night" in the text.
                    FamilyDialogUtils.showDeleteConfirmDialog(SceneSortActivity.this,
                            getString(R.string.ty_sure_delete_scene).replace("%s", "\"" + bean.getName() + "\""),
                            getString(R.string.ty_delete_scene_tips), new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    // The delete request goes out first and the bean is remembered
                                    // right after; onSortSaved later removes the remembered bean
                                    // from the list.
                                    presenter.deleteScene(bean);
                                    pendingDeleteBean = bean;

                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                }

            } else if (direction == 1) {
                ToastUtil.shortToast(getApplicationContext(), "list " + adapterPosition + "; left " + menuPosition);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back goes through finishActivity, the same way as a save with an empty list.
        finishActivity();
    }

    /**
     * The scene most recently confirmed for deletion; a second confirmation before onSortSaved
     * replaces it.
     */
    private SmartSceneBean pendingDeleteBean;

    /**
     * Called by the adapter through SortListener; shows the same confirmation as the swipe menu's
     * delete and remembers the bean the same way.
     */
    @Override
    public void onItemRemove(final SmartSceneBean bean){
        if (null != bean) {

            FamilyDialogUtils.showDeleteConfirmDialog(SceneSortActivity.this,
                    getString(R.string.ty_sure_delete_scene).replace("%s", "\"" + bean.getName() + "\""),
                    getString(R.string.ty_delete_scene_tips), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            presenter.deleteScene(bean);
                            pendingDeleteBean = bean;

                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }
}
