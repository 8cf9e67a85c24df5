/*
 * Shows a home's scene execution logs in a pull-to-refresh list that loads further pages on
 * scroll, and implements the SceneLogsView callbacks through which SceneLogsPresenter delivers
 * results. The first load runs once the views exist and the fragment is visible. A swipe refresh
 * reloads through loadData and re-enables paging, and the load-more listener passes the adapter's
 * items to presenter.loadMoreLogs. Tapping a log row asks for its scene, which showSceneInfo opens
 * in the manual or smart editor. Tapping a day row asks for that event's per-action details, which
 * showLogDetails shows in a dialog whose entries open ExecptionDetailActivity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.logs.activity.ExecptionDetailActivity;
import com.tuya.smart.scene.logs.adapter.LogsListAdapter;
import com.tuya.smart.scene.logs.drawable.SceneLogDetailListView;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;
import com.tuya.smart.scene.logs.view.SceneLogsView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SceneLogsFragment extends Fragment implements SceneLogDetailListView.ExecptionClickListener, SceneLogsView {
    public int pageIndex = 0;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private LogsListAdapter logsAdapter;
    private LoadMoreScrollListener loadMoreListener;
    private SceneLogsPresenter presenter;
    /**
     * Read from the arguments in onAttach, so the fragment must be built through newInstance or
     * otherwise carry a "homeId" long argument.
     */
    private long homeId;
    private Dialog detailDialog;
    /**
     * Set only by setUserVisibleHint and onStart once they have loaded, so neither of them loads a
     * second time; the load in onViewCreated leaves it unchanged.
     */
    public boolean hasLoaded = false;
    /**
     * Set at the end of onCreateView, because a pager can call setUserVisibleHint before the views
     * have been built.
     */
    public boolean viewCreated = false;
    /**
     * Pending callbacks are removed and the field is set to null in onDetach.
     */
    public Handler handler = new Handler();
    /**
     * The code that showError answers with the member-not-operate dialog;
     * SceneAndAutoInteractorImpl reports 1002 when the current home is missing or the user is not
     * its admin.
     */
    private static int memberNotOperateCode = 1002;

    public static SceneLogsFragment newInstance(long homeId) {
        Bundle args = new Bundle();
        args.putLong("homeId", homeId);
        SceneLogsFragment fragment = new SceneLogsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // The arguments must be present, because getArguments is dereferenced without a null
        // check.
        homeId = arguments.getLong("homeId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.scene_fragment_logs, container, false);
        bindViews(inflate);
        // setupViews uses the fields that bindViews has just assigned, so these two calls must
        // stay in this order.
        setupViews();
        viewCreated = true;
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData dereferences presenter, so no load can run before this line.
        presenter = new SceneLogsPresenter(this, getContext());
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!hasLoaded) {
            // 视图可见时才加载数据（未加载过数据 && 视图可见 & 视图已创建）
            if (viewCreated && isVisibleToUser) {
                loadData();
                hasLoaded = true;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads at start when the visible hint is already true and no load from the visibility
        // path has run yet.
        if (!hasLoaded) {
            if (getUserVisibleHint()) {
                loadData();
                hasLoaded = true;
            }
        }
    }

    private void loadData() {
        // Every first-page load goes through here, including the one triggered by swipe refresh.
        presenter.loadLogs(homeId);
    }

    private void setupViews() {
        logsAdapter = new LogsListAdapter();
        logsAdapter.setOnItemClickListener(new LogsListAdapter.OnItemClickListener() {

            @Override
            public void onLogClick(View view, int pos, LogStatusBean bean) {
                // Only the row's scene id is used; the view and position are ignored.
                presenter.loadSceneDetail(bean.getSceneId());
            }

            @Override
            public void onDayClick(LogStatusBean bean) {
                if (bean != null) {
                    // A null bean is ignored; otherwise the row's event id is used to ask for the
                    // per-action details.
                    presenter.loadLogDetail(homeId, bean.getEventId());
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(logsAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        loadMoreListener = new LoadMoreScrollListener(new WeakReference<>(getActivity())) {

            @Override
            public void onLoadMore() {
                // Hands the adapter's source item list, together with the home id, to
                // loadMoreLogs.
                List<LogStatusBean> sceneLogs = logsAdapter.getSourceItems();
                presenter.loadMoreLogs(homeId, sceneLogs);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_orange_light);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void showListView() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定控件
     */
    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_message);
        refreshLayout = view.findViewById(R.id.refresh_message);
        emptyView = view.findViewById(R.id.iv_message_none);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TuyaSdk.getEventBus().unregister(this);
        // Pending messages are dropped before the field is cleared, and any use of handler after
        // onDetach would hit null.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void showSceneStatus(List<LogStatusBean> sceneLogList) {
        refreshLayout.setRefreshing(false);
        // A null or empty first page switches to the empty view and leaves the adapter's previous
        // items untouched.
        if (sceneLogList == null || sceneLogList.size() == 0) {
            showEmptyView();
        } else {

            showListView();

            // A first page goes through setLogs, while later pages go through addLogs in
            // showAutoStatus.
            logsAdapter.setLogs(sceneLogList);
            logsAdapter.notifyDataSetChanged();
        }
        // Load-more is re-enabled after every refresh result, including an empty one, because an
        // empty next page turns it off.
        loadMoreListener.setHasMore(true);
    }

    @Override
    public void showRefreshFailure() {
        refreshLayout.setRefreshing(false);
        if (getActivity() != null) {
            ToastUtil.shortToast(getActivity(), getString(R.string.get_data_failure));
        }
    }

    @Override
    public void showAutoStatus(List<LogStatusBean> sceneLogList) {
        // The listener's loading flag is cleared on both outcomes, as showNextPageFailure also
        // does.
        loadMoreListener.setLoading(false);
        if (sceneLogList != null && sceneLogList.size() > 0) {
            logsAdapter.addLogs(sceneLogList);
            logsAdapter.notifyDataSetChanged();
        } else {
            // An empty or null next page tells the user the list has ended and turns load-more off
            // until the next refresh result turns it back on.
            if (getActivity() != null) {
                ToastUtil.shortToast(getActivity(), getString(R.string.ty_home_tip_refresh_over));
            }
            loadMoreListener.setHasMore(false);
        }
    }

    @Override
    public void showNextPageFailure() {
        loadMoreListener.setLoading(false);
        if (getActivity() != null) {
            ToastUtil.shortToast(getActivity(), getString(R.string.get_data_failure));
        }
    }

    @Override
    public void showLogDetails(List<SceneLogDetail> sceneLogDetailList) {
        // Nothing is shown for an empty result, or once the fragment no longer has an activity.
        if (sceneLogDetailList != null && sceneLogDetailList.size() > 0 && getActivity() != null) {
            SceneLogDetailListView sceneLogDetailListView = new SceneLogDetailListView(getContext(), sceneLogDetailList, this);
            View contentView = sceneLogDetailListView.getRootView();
            // The dialog is kept in a field so onExecptionClick and onDestroy can dismiss it.
            detailDialog = FamilyDialogUtils.showCustomDialog(getContext(),
                    getString(R.string.scene_log_exec_failure),
                    "",
                    getString(R.string.ty_confirm),
                    "", false, contentView, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return false;
                        }
                    });


        }
    }

    @Override
    public void showEmpty() {
        if (getActivity() != null) {
            ToastUtil.shortToast(getActivity(), getString(R.string.get_data_failure));
        }
    }

    @Override
    public void showSceneInfo(SmartSceneBean smartSceneBean) {
        if (smartSceneBean != null && getActivity() != null) {
            openScene(getContext(), smartSceneBean);
        }
    }

    @Override
    public void showError(int code) {
        // Code 1002 gets a dialog; every other code is shown as a scene-not-exist toast.
        if (code == memberNotOperateCode) {
            showMemberNotOperateDialog(getContext());
        } else {
            if (getActivity() != null) {
                View toastRoot = LayoutInflater.from(getContext()).inflate(R.layout.scene_view_toast, null);
                TextView tv_suc = (TextView) toastRoot.findViewById(R.id.tv_suc);
                tv_suc.setText(getString(R.string.ty_scene_not_exist));
                // The Toast is built by hand so it can use the scene_view_toast layout and a
                // custom position, and ToastNougat.hook is applied to it before it is shown.
                android.widget.Toast familyToast = new android.widget.Toast(getContext());
                ToastNougat.hook(familyToast);
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (wm == null) return;
                int height = wm.getDefaultDisplay().getHeight();
                // The y offset is measured from the top: it is half the display height minus 120dp
                // converted by DensityUtil. For example, on a 1920px display where 120dp is 360px,
                // the offset is 960 - 360 = 600px.
                familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(getContext(), 120.0F));
                familyToast.setDuration(android.widget.Toast.LENGTH_SHORT);
                familyToast.setView(toastRoot);
                familyToast.show();
            }
        }
    }

    private void openScene(final Context context, SmartSceneBean smartSceneBean) {
        // The scene becomes the current edit scene before the cached check, and openEditor sets it
        // again with the bean that is finally opened.
        SceneManagerFacade.getInstance().setCurEditScene(smartSceneBean);
        // A cached scene opens at once; otherwise its full detail is requested while a full-page
        // loading view is shown.
        if (smartSceneBean.isCached()) {
            openEditor(context, smartSceneBean);
        } else {
            ProgressUtils.showLoadingViewFullPage(getActivity());
            SceneManagerFacade.getInstance().requestSceneDetail(smartSceneBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                @Override
                public void onSuccess(SmartSceneBean bean) {
                    // The loading view is hidden on both outcomes, and getActivity is checked
                    // because the fragment may have been detached while the request ran.
                    ProgressUtils.hideLoadingViewFullPage();
                    if (getActivity() != null) {
                        openEditor(getActivity(), bean);
                    }
                }

                @Override
                public void onError(String errorCode, String error) {
                    ProgressUtils.hideLoadingViewFullPage();
                    if (getActivity() != null) {
                        ToastUtil.shortToast(getContext(), error);
                    }
                }
            });
        }
    }

    /**
     * Casts context to Activity, so callers must pass an Activity.
     */
    private void openEditor(Context context, SmartSceneBean smartSceneBean) {
        Intent intent;
        // The condition list is replaced by a single new condition of entity type 99 before the
        // manual editor starts, and the scene is set as the current edit scene only after that
        // change.
        if (null == smartSceneBean.getConditions() || smartSceneBean.getConditions().isEmpty()) {
            // A scene without conditions is edited as a manual scene
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(99);
            conditions.add(condition);
            smartSceneBean.setConditions(conditions);
            intent = ManualEditActivity.getStartIntent((Activity) context);
            SceneManagerFacade.getInstance().setCurEditScene(smartSceneBean);
        } else {
            SceneManagerFacade.getInstance().setCurEditScene(smartSceneBean);
            intent = SmartEditActivity.getStartIntent(context);
        }

        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    private void showMemberNotOperateDialog(Context context) {
        // Only an Activity can host the confirm dialog; any other context gets a toast with the
        // same message.
        if (context instanceof Activity) {
            FamilyDialogUtils.showConfirmDialog((Activity) context,
                    context.getString(R.string.ty_member_not_operate),
                    context.getString(R.string.ty_contact_manager),
                    context.getString(R.string.got_it), null);

        } else {
            ToastUtil.showToast(context, R.string.ty_member_not_operate);
        }
    }

    @Override
    public void onExecptionClick(String actionId) {
        // The failure dialog is closed first so it does not stay over the detail screen.
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        Intent intent = new Intent(getContext(), ExecptionDetailActivity.class);
        // The action id is the key under which SceneLogsRepositoryImpl.getSceneLogDetails saves
        // that action's exception details in the SCENE_LOG preferences, and
        // getSceneExceptionDetail reads them back by the same key.
        intent.putExtra("ACTION_ID", actionId);
        // getActivity is not checked here, so this must run while the fragment is still attached.
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An open dialog is dismissed so it does not outlive the fragment's window.
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        // The presenter is released and cleared, so no loadData call may follow onDestroy.
        presenter.onDestroy();
        presenter = null;
    }
}
