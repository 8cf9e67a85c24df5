/*
 * Builds one flat row list from two sources of SceneManagerFacade. The Tap-to-Run scenes follow an
 * Integer marker 0, and the automations follow a marker 1. The presenter is created with the view,
 * is asked to refresh the home and reload the scenes, and is torn down in onDestroyView.
 * onDataRefreshed rebuilds the rows and switches the empty view. A run goes through the
 * presenter's model, and an automation's switch is only posted on the SDK event bus.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Smart tab: the current home's Tap-to-Run scenes and automations, driven by
 * SceneListPresenter2. A tap on a scene runs it and shows its execution; the switch of an
 * automation enables or disables it; each section offers sorting.
 */
public class SceneListFragment extends Fragment implements ISceneListView {
    /**
     * One presenter exists per view lifetime. It is created in onCreateView.
     */
    private SceneListPresenter2 presenter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    private View loadingView;
    /**
     * Mixed list: an Integer 0 or 1 marks a section header, and every other entry is a
     * SmartSceneBean. The adapter's view type and its binding both branch on this.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * The adapter reads rows directly, so rows must be rebuilt before the adapter is notified.
     */
    private final SceneAdapter adapter = new SceneAdapter();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.scene_fragment_list, container, false);
        refreshLayout = root.findViewById(R.id.scene_refresh);
        emptyView = root.findViewById(R.id.scene_empty);
        loadingView = root.findViewById(R.id.scene_loading);
        RecyclerView list = root.findViewById(R.id.scene_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Built only after the views are found, because the view callbacks below use
        // refreshLayout, emptyView and loadingView.
        presenter = new SceneListPresenter2(getActivity(), this);
        // A pull only asks for a refresh of the current home. onDataRefreshed stops the spinner
        // through setRefreshing(false).
        refreshLayout.setOnRefreshListener(() -> presenter.refreshCurrentHome());
        // Opens the logs screen, passing the current home id as the homeId extra.
        root.findViewById(R.id.scene_logs).setOnClickListener(v -> startActivity(new Intent(getActivity(),
                com.tuya.smart.scene.logs.activity.SceneLogsActivity.class).putExtra("homeId", SceneHelper.getCurrentHomeId())));
        root.findViewById(R.id.scene_add).setOnClickListener(v -> startActivity(new Intent(getActivity(),
                com.tuya.smart.scene.main.activity.SmartCreateActivity.class)));
        // Both calls run on every view creation, so a tab whose view was destroyed loads again
        // when it comes back.
        presenter.refreshCurrentHome();
        presenter.reloadScenes();
        return root;
    }

    @Override
    public void onDestroyView() {
        // The presenter is torn down before the view goes, while its view fields are still set.
        presenter.onDestroy();
        super.onDestroyView();
    }

    /**
     * Asks the model to execute the scene first. It then opens MatrixSceneExecuteActivity with the
     * whole bean, serialized by fastjson, under extra_execute_scene. The cast needs
     * presenter.model to be a SceneListModel.
     */
    private void runScene(SmartSceneBean scene) {
        ((SceneListModel) presenter.model).executeScene(scene);
        Intent intent = new Intent(getActivity(), MatrixSceneExecuteActivity.class);
        intent.putExtra("extra_execute_scene", JSON.toJSONString(scene));
        startActivity(intent);
    }

    /**
     * type is the header marker, 0 for Tap-to-Run and 1 for automations, and is passed as the type
     * extra.
     */
    private void openSort(int type) {
        startActivity(new Intent(getActivity(), SceneSortActivity.class).putExtra("type", type));
    }

    @Override
    public void onDataRefreshed() {
        // Rebuilt from scratch, and a section and its header appear only when that section has
        // scenes. For example, 2 manual scenes and no automations give rows [0, m1, m2]: 3 rows
        // with no marker 1.
        rows.clear();
        List<SmartSceneBean> manuals = SceneManagerFacade.getInstance().getSceneBeans();
        List<SmartSceneBean> smarts = SceneManagerFacade.getInstance().getLocalScenes();
        if (!manuals.isEmpty()) {
            rows.add(0);
            rows.addAll(manuals);
        }
        if (!smarts.isEmpty()) {
            rows.add(1);
            rows.addAll(smarts);
        }
        // A full reload, since any row position may have shifted.
        adapter.notifyDataSetChanged();
        setRefreshing(false);
        // The empty view shows only when both sections are empty.
        if (rows.isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.shortToast(getContext(), msg);
    }

    @Override
    public void showMessageRes(int msgRes) {
        ToastUtil.shortToast(getContext(), msgRes);
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * The plain list has no scene menu, create guide or banners.
     */
    @Override
    public void showMenu(SceneMenuBean sceneMenuBean) {
    }

    @Override
    public void showCreateGuide() {
    }

    @Override
    public void hideCreateGuide() {
    }

    @Override
    public void showBanners(List<BannerLeadBean> bannerLeadBeanList) {
    }

    /**
     * Reloads through refreshCurrentHome instead of removing the row here.
     */
    @Override
    public void showSceneDeleted(String message) {
        showMessage(message);
        presenter.refreshCurrentHome();
    }

    @Override
    public void updateSceneState(int position, boolean isEnabled) {
        // position indexes rows with the headers counted, so it must be the adapter position. A
        // position past the end, or one that holds a header, is ignored.
        if (position < rows.size() && rows.get(position) instanceof SmartSceneBean) {
            ((SmartSceneBean) rows.get(position)).setEnabled(isEnabled);
            // Rebinds only that row, which sets its switch again from isEnabled.
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void showSceneStatus(String sceneName, boolean enable) {
        // The text is the scene name, a colon, then the enabled or disabled string.
        showMessage(sceneName + ": " + getString(enable ? R.string.ty_touch : R.string.ty_disable));
    }

    private class SceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // 0 is a header row and 1 is a scene row. onCreateViewHolder picks the layout from
            // this value.
            return rows.get(position) instanceof Integer ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.scene_item_list_header : R.layout.scene_item_list_scene;
            // An anonymous holder is enough, since binding looks the views up by id each time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View item = holder.itemView;
            TextView name = item.findViewById(R.id.scene_item_name);
            if (rows.get(position) instanceof Integer) {
                final int type = (Integer) rows.get(position);
                name.setText(type == 0 ? R.string.scene_ui_one_click_excute : R.string.ty_automatic);
                // The sort button opens the sort screen for this header's section.
                item.findViewById(R.id.scene_item_sort).setOnClickListener(v -> openSort(type));
                return;
            }
            final SmartSceneBean scene = (SmartSceneBean) rows.get(position);
            name.setText(scene.getName());
            Switch enabled = item.findViewById(R.id.scene_item_switch);
            // The old listener is cleared before setChecked. Otherwise a recycled row's old
            // listener would fire and post a state change for another scene.
            enabled.setOnCheckedChangeListener(null);
            // Manual scenes hide the switch and run on a row tap. Automations show the switch and
            // take no row tap.
            if (scene.isManual()) {
                enabled.setVisibility(View.GONE);
                item.setOnClickListener(v -> runScene(scene));
            } else {
                enabled.setVisibility(View.VISIBLE);
                enabled.setChecked(scene.isEnabled());
                // Clears any run click left on a recycled row from a manual scene.
                item.setOnClickListener(null);
                // Only posts the new state with the scene id. This adapter changes neither the
                // bean nor the row itself.
                enabled.setOnCheckedChangeListener((CompoundButton button, boolean checked) ->
                        TuyaSdk.getEventBus().post(new SceneEnableState(scene.getId(), checked)));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
