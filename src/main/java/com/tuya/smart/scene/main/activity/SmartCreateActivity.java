/*
 * Screen for building a scene in two steps: a two-page pager where page 0 chooses a condition and
 * page 1 chooses a task. Clicks from the pager adapter are forwarded to the presenter as numeric
 * condition types or string action keys. When refreshActions is called, the activity trims the
 * edited scene's conditions to one, shows a description of it, and moves the pager to page 1 after
 * a short delay. All steps share the current edit scene from SceneManagerFacade, whose condition
 * list is trimmed, extended or cleared as pages change. A bottom sliding drawer lists recommended
 * scenes and dims the page while open.
 */
package com.tuya.smart.scene.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.widget.ClickableSlidingDrawer;
import com.tuya.smart.scene.base.widget.CustomScrollViewPager;
import com.tuya.smart.scene.main.adapter.SmartCreateAdapter;
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener;
import com.tuya.smart.scene.main.view.ISmartCreateView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DensityUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.FixedSpeedScroller;
import unnamed.SceneItemDecoration;
import unnamed.SceneListAdapter2;
import unnamed.SceneManagerFacade;
import unnamed.SmartCreatePresenter;

/**
 * Acts as its own page listener, adapter click listener and presenter view, so every callback
 * below lands in this one object.
 */
public class SmartCreateActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SmartCreateAdapter.OnConditionAndActionClickListener, ISmartCreateView {
    /**
     * Page 0 is the condition step and page 1 the task step; onPageSelected keys all its behaviour
     * on that index.
     */
    private CustomScrollViewPager vpSmart;
    private ImageView ivConditionTask;
    private TextView tvSetCondition;
    private TextView tvSetTask;
    private SmartCreatePresenter presenter;
    private TextView tvConditionDesc;
    private SmartCreateAdapter adapter;
    private ClickableSlidingDrawer slidingDrawer;
    /**
     * Overlay whose colour is switched by the drawer callbacks to dim the screen behind an open
     * drawer.
     */
    private View viewBackground;

    protected String getPageName() {
        return SmartCreateActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The call order below matters: views must exist before the presenter is built, and the
        // presenter must exist before the drawer's template clicks can use it.
        setContentView(R.layout.scene_activity_create_smart);
        CommonUtil.initSystemBarColor(this, 0xf0f0f0, false, true);
        initToolbar();
        hideTitleBarLine();
        initViews();
        initPresenter();
        initSlidingDrawer();
    }

    private void initViews() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.scene_create_smart);
        // The toolbar's container is made transparent so the layout's own background shows behind
        // the title.
        ViewGroup parent = (ViewGroup) mToolBar.getParent();
        parent.setBackgroundColor(Color.TRANSPARENT);
        ivConditionTask = (ImageView) findViewById(R.id.iv_condition_task);
        vpSmart = (CustomScrollViewPager) findViewById(R.id.vp_smart);
        tvSetCondition = (TextView) findViewById(R.id.tv_set_condition);
        tvSetTask = (TextView) findViewById(R.id.tv_set_task);
        tvConditionDesc = (TextView) findViewById(R.id.tv_condition_desc);
        adapter = new SmartCreateAdapter(this);
        vpSmart.setAdapter(adapter);
        vpSmart.addOnPageChangeListener(this);

        //条件和任务viewpager不可滑动
        vpSmart.setScrollable(false);

        adapter.setListener(this);
        viewBackground = findViewById(R.id.fl_grey);
        //设置动画持续时长
        try {
            // ViewPager keeps its scroller in a private field, so reflection swaps in a
            // FixedSpeedScroller to control how long setCurrentItem animates; if the lookup or
            // assignment throws, the trace is printed and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    vpSmart.getContext(), new AccelerateInterpolator());

            mScroller.set(vpSmart, scroller);

            //设置400ms内完成动画
            scroller.setScrollDuration(400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPresenter() {
        // Tabs start in the condition style to match page 0, which the pager shows first.
        updateTabsForCondition();
        presenter = new SmartCreatePresenter(this, this);
    }

    private void initSlidingDrawer() {
        slidingDrawer = (ClickableSlidingDrawer) findViewById(R.id.slidingdrawer);
        findViewById(R.id.handle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingDrawer.toggle();
            }
        });
        slidingDrawer.setOnStatusChangeListener(new ClickableSlidingDrawer.OnStatusChangeListener() {
            @Override
            public void onOpened() {
                setGreyBackground();
            }

            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onScrollEnded() {

            }

            @Override
            public void onClosed() {
                clearGreyBackground();
            }
        });
        // The closed position height is given in dp and converted for the screen, e.g. 61 dp
        // becomes about 122 px at density 2.0.
        slidingDrawer.setClosedPostionHeight(DensityUtil.dip2px(this, 61));

        List<SmartSceneBean> recommendManualScenes = SceneManagerFacade.getInstance().getDisabledScenes();
        List<SmartSceneBean> recommendSmartScenes = SceneManagerFacade.getInstance().getEnabledScenes();
        // With both lists empty the drawer is hidden and the method returns before the list is
        // built, so the recycler never gets an adapter.
        if (recommendManualScenes.isEmpty() && recommendSmartScenes.isEmpty()) {
            slidingDrawer.setVisibility(View.GONE);
            return;
        }
        slidingDrawer.setVisibility(View.VISIBLE);
        RecyclerView rvContent = (RecyclerView) findViewById(R.id.rv_scene_create_template);
        // This local adapter shadows the pager adapter field; its template clicks and edits go to
        // the presenter, which was created earlier in onCreate.
        final SceneListAdapter2 adapter = new SceneListAdapter2(getBaseContext(), new OnCreateByTemplateItemListener() {
            @Override
            public void onTemplateClick(int position, SmartSceneBean sceneBean) {
                presenter.openRecommendPage(sceneBean);
            }

            @Override
            public void onTemplateEdit(SmartSceneBean sceneBean) {
                presenter.openEditPage(sceneBean);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getBaseContext(), 2);
        // The grid has two columns, and the adapter's span lookup decides how many of them each
        // item takes.
        gridLayoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        rvContent.addItemDecoration(new SceneItemDecoration(getApplicationContext()));
        rvContent.setLayoutManager(gridLayoutManager);
        rvContent.setAdapter(adapter);
        adapter.updateScenes(recommendManualScenes, recommendSmartScenes);
    }

    private void setGreyBackground() {
        // ARGB value: black with alpha 0x7f, roughly half opacity.
        viewBackground.setBackgroundColor(0x7f000000);
    }

    private void clearGreyBackground() {
        viewBackground.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void updateTabsForCondition() {
        // Condition-step styling: task label greyed, condition label and description in title
        // colour.
        tvSetTask.setTextColor(getResources().getColor(R.color.uispecs_text_color_disabled));
        tvSetCondition.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        tvConditionDesc.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
    }

    private void updateTabsForTask() {
        tvSetTask.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        tvSetCondition.setTextColor(getResources().getColor(R.color.uispecs_text_color_disabled));
        tvConditionDesc.setTextColor(getResources().getColor(R.color.uispecs_text_color_disabled));

        // The edited scene's conditions are normalized on entering the task step: an empty list
        // gets an entity-type-99 entry and manual mode is switched on.
        List<SceneCondition> conditions = SceneManagerFacade.getInstance().getCurEditScene().getConditions();
        if (null == conditions || conditions.isEmpty()) {
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(99);
            if (null == conditions) {
                conditions = new ArrayList<>();
            }
            conditions.add(condition);
            adapter.setManualMode(true);
        } else {

            // Only the first entry is removed, so two conditions leave one but three leave two;
            // manual mode then follows the type of whatever is now first.
            if (conditions.size() > 1) {
                conditions.remove(0);
            }
            if (conditions.get(0).getEntityType() == 99) {
                adapter.setManualMode(true);
            } else {
                adapter.setManualMode(false);
            }
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Returning to page 0 clears the description and empties the scene's condition list in
        // place, so the user picks a condition afresh, and swiping is locked again.
        if (i == 0) {
            ivConditionTask.setImageResource(R.drawable.scene_set_condition);
            updateTabsForCondition();
            tvConditionDesc.setText("");
            List<SceneCondition> conditions = SceneManagerFacade.getInstance().getCurEditScene().getConditions();
            if (null != conditions) {
                conditions.clear();
            }
            vpSmart.setScrollable(false);
        } else {
            ivConditionTask.setImageResource(R.drawable.scene_set_task);
            updateTabsForTask();
            // Swiping is allowed only on the task page, letting the user swipe back to the
            // condition step.
            vpSmart.setScrollable(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    public void showTouchMaxCountLimit() {
        // One-button notice with no title and an empty second label, shown when the presenter
        // reports the limit for this kind of scene.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "",
                getString(R.string.ty_scene_touch_max_count_limit), getString(R.string.ty_smart_scene_pop_know),
                "", false, new BooleanConfirmAndCancelListener() {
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

    @Override
    public void showAutoMaxCountLimit() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "",
                getString(R.string.ty_scene_auto_max_count_limit), getString(R.string.ty_smart_scene_pop_know),
                "", false, new BooleanConfirmAndCancelListener() {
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

    @Override
    public void refreshActions() {
        // Called after a condition was chosen; it reduces the list to one entry, describes it and
        // advances to the task page.
        SmartSceneBean curEditSmartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
        List<SceneCondition> conditions = curEditSmartSceneBean.getConditions();
        if (null == conditions || conditions.isEmpty()) {
            return;
        }

        int size = conditions.size();
        // Removing from the front size-1 times keeps only the last entry, e.g. with three
        // conditions two removals leave the one that was at index 2.
        for (int i = 0; i < size - 1; i++) {
            conditions.remove(0);
        }

        SceneCondition condition = conditions.get(0);
        switch (condition.getEntityType()) {
            case 99:
                tvConditionDesc.setText(R.string.scene_click_execute);
                // The page change is posted with a delay so it runs later on the UI thread; type
                // 99 moves after 100 ms and other types after 300 ms.
                vpSmart.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vpSmart.setCurrentItem(1);
                    }
                }, 100);
                break;
            default:
                String desc = getConditionDesc(condition);
                tvConditionDesc.setText(desc);
                vpSmart.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vpSmart.setCurrentItem(1);
                    }
                }, 300);
        }

    }

    private String getConditionDesc(SceneCondition condition) {
        // Starts from the display expression, or the entity name when that is empty, and overrides
        // it for the types handled below.
        String desc = TextUtils.isEmpty(condition.getExprDisplay()) ? condition.getEntityName() : condition.getExprDisplay();
        if (condition.getEntityType() == 10) {

            // For type 10 the first expr element is a list whose third item selects arrive or
            // leave text; the entity name is appended whenever expr is non-empty, even if that
            // list is short.
            List<Object> expr = condition.getExpr();
            if (null != expr && expr.size() > 0) {
                List<Object> o = (List<Object>) expr.get(0);
                if (null != o && o.size() > 2) {
                    desc = TextUtils.equals((String) o.get(2), "enter") ? getString(R.string.ty_geofence_arrive_desc) :
                            getString(R.string.ty_geofence_leave_desc);
                }
                desc = desc + " " + condition.getEntityName();
            }

        } else if (condition.getEntityType() == 6) {  // 定时
            if (CommonUtil.isTimeMode12Hour(this)) {
                // 当用户是12小时制，需要转化时间显示
                List<Object> expr = condition.getExpr();
                if (null != expr && expr.size() > 0) {
                    Map<String, String> map = (Map<String, String>) expr.get(0);
                    // The time is expected as "hour:minute", e.g. "13:05" gives pm 1 with minute 5
                    // passed through CommonUtil.formatTimer; "00:30" gives am 12. A parse error is
                    // printed and the earlier text kept.
                    String time = map.get("time");
                    String[] split = time.split(":");
                    try {
                        Integer hour = Integer.valueOf(split[0]);
                        Integer minute = Integer.valueOf(split[1]);
                        // 0 点和 12 点均显示为 12
                        if (hour >= 12) {
                            hour = (hour == 12 ? 12 : hour - 12);
                            desc = getString(R.string.timer_pm) + " " + hour + ":" + CommonUtil.formatTimer(minute);
                        } else {
                            hour = (hour.equals(0) ? 12 : hour);
                            desc = getString(R.string.timer_am) + " " + hour + ":" + CommonUtil.formatTimer(minute);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
            // The timer label and a colon are prefixed in both clock modes.
            desc = getString(R.string.timer) + ":" + desc;

        } else if (condition.getEntityType() == 9) {
            // 人脸识别
            desc = getString(R.string.scene_recognize_face);
        } else if (condition.getEntityType() == 11) {
            // 成员回家
            desc = getString(R.string.ty_scene_member_back_home);
        }
        return desc;
    }

    @Override
    public void setFaceDetectAndGoHome(boolean isShowFaceDetect, boolean isShowDoorReconition) {
        // The presenter decides whether face detection and go-home entries are offered; the pager
        // adapter only displays them.
        adapter.setFaceDetectAndGoHome(isShowFaceDetect, isShowDoorReconition);
    }

    @Override
    public void onClickExecute() {
        // Manual execution is added by the presenter; the resulting type-99 condition is what
        // refreshActions and the task handlers test for.
        presenter.addManualCondition();
    }

    @Override
    public void onWeatherChange() {
        // The numbers passed to openConditionPicker are condition entity types; 6, 9, 10 and 11
        // have their own text in getConditionDesc, while 1 and 3 use the default text.
        presenter.openConditionPicker(3);
    }

    @Override
    public void onPositionChange() {
        presenter.openConditionPicker(10);
    }

    @Override
    public void onTimerClick() {
        presenter.openConditionPicker(6);
    }

    @Override
    public void onDeviceStatusChange() {
        presenter.openConditionPicker(1);
    }

    @Override
    public void onExecuteDevice() {
        presenter.openActionPicker("dpIssue");
    }

    @Override
    public void onExecuteScene() {
        List<SceneCondition> conditions = SceneManagerFacade.getInstance().getCurEditScene().getConditions();
        // A scene whose first condition is type 99 is manual, so it gets "ruleTrigger"; any other
        // or no condition gets "ruleEnable".
        if (null == conditions || conditions.isEmpty() || conditions.get(0).getEntityType() != 99) {
            presenter.openActionPicker("ruleEnable");

        } else {
            presenter.openActionPicker("ruleTrigger");
        }
    }

    @Override
    public void onSendMessage() {
        List<SceneCondition> conditions = SceneManagerFacade.getInstance().getCurEditScene().getConditions();
        // Push messages are offered only for non-manual scenes; a manual one gets a custom toast
        // instead of the picker.
        if (null == conditions || conditions.isEmpty() || conditions.get(0).getEntityType() != 99) {
            presenter.openActionPicker("appPushTrigger");
        } else {
            View toastRoot;
            toastRoot = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scene_view_toast, null);
            TextView tv_suc = (TextView) toastRoot.findViewById(R.id.tv_suc);
            tv_suc.setText(getString(R.string.scene_manual_not_support_message));
            Toast familyToast = new Toast(getApplicationContext());
            ToastNougat.hook(familyToast);

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                int height = wm.getDefaultDisplay().getHeight();
                // The toast is anchored to the top and pushed down by half the screen height minus
                // 120 dp, e.g. 1920 px tall at density 3 gives 960 - 360 = 600 px; nothing is
                // shown when the window service is null.
                familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(getApplicationContext(), 120));
                familyToast.setDuration(Toast.LENGTH_SHORT);
                familyToast.setView(toastRoot);
                familyToast.show();
            }
        }

    }

    @Override
    public void onDelayClick() {
        presenter.openActionPicker("delay");
    }

    @Override
    public void onFaceDetectClick() {
        presenter.openConditionPicker(9);
    }

    @Override
    public void onGoHomeClick() {
        presenter.openConditionPicker(11);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released only if onCreate got far enough to create it.
        if (null != presenter) {
            presenter.onDestroy();
        }
    }
}
