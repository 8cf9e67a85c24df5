/*
 * Shows one recommended scene: a cover with title, description and star grade, then its conditions
 * and tasks, and an add button. onCreate builds the views and adapters first, then wires the
 * listeners that use those adapters, then creates the presenter. The presenter fills the screen by
 * calling back through the IRecommandView methods such as showRecommend and
 * showConditionsAndTasks. Both adapters send product clicks to the same presenter method, and the
 * add button and the "not interested" row also hand off to the presenter. Whether the user is an
 * admin of the current home, read through TuyaHomeSdk, decides whether the remove row is shown and
 * whether adding goes ahead.
 */
package com.tuya.smart.scene.main.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.main.adapter.RecommandTaskAdapter;
import com.tuya.smart.scene.main.view.IRecommandView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.RecommendConditionAdapter;
import unnamed.RecommandScenePresenter;
import unnamed.SceneHelper;

public class RecommandActivity extends BaseActivity implements IRecommandView{

    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private SimpleDraweeView coverImage;
    private TextView titleView;
    private TextView subtitleView;
    private TextView gradeView;
    private ImageView star1Image;
    private ImageView star2Image;
    private ImageView star3Image;
    private ImageView star4Image;
    private ImageView star5Image;
    private TextView addButton;
    private TextView conditionLabel;
    private TextView taskLabel;
    private ImageView arrowImage;
    private RecyclerView conditionList;
    private RecyclerView taskList;
    private LinearLayout uninterestLayout;

    private LinearLayout topLayout;
    private View coverView;

    /**
     * The five star views in display order, so index i of this list is the star that showRecommend
     * lights as the (i+1)th.
     */
    private List<ImageView> starImages;

    private RecommendConditionAdapter conditionAdapter;
    private RecommandTaskAdapter taskAdapter;

    private RecommandScenePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initListeners uses the adapters created in initViews, so swapping those
        // two calls would throw a NullPointerException. The presenter is created last, after every
        // view it may call back into exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_recommand);
        initViews();
        initListeners();
        initPresenter();
    }

    private void initListeners() {
        toolbar.setNavigationIcon(R.drawable.scene_white_back);
        // Sends the toolbar back arrow through onBackPressed, so the arrow and the system back key
        // leave the screen the same way.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order. A non-admin of a loaded home only gets an explanatory
                // dialog. Otherwise a toast asks to add all devices if any condition device is
                // missing or any task shows a fallback icon. Only when both checks pass does the
                // presenter start editing. A null HomeBean is handled like an admin.
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
                if (homeBean != null && !homeBean.isAdmin()) {
                    FamilyDialogUtils.showConfirmDialog(RecommandActivity.this,
                            getString(R.string.ty_member_not_operate),
                            getString(R.string.ty_contact_manager),
                            getString(R.string.got_it), null);
                } else if (conditionAdapter.isDeviceMissing() || taskAdapter.hasIconFallback()) {
                    ToastUtil.shortToast(getApplicationContext(), R.string.scene_need_add_all_devices);
                } else {
                    presenter.startEditScene();
                }
            }
        });

        uninterestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.removeRecommand();
            }
        });

        // Conditions and tasks share RecommandTaskAdapter's listener type, and both pass the
        // clicked product id to presenter.applyPid.
        conditionAdapter.setRecommandListener(new RecommandTaskAdapter.RecommandListener() {
            @Override
            public void onProductClick(String pid) {
                presenter.applyPid(pid);
            }
        });

        taskAdapter.setRecommandListener(new RecommandTaskAdapter.RecommandListener() {
            @Override
            public void onProductClick(String pid) {
                presenter.applyPid(pid);
            }
        });
    }

    private void initPresenter() {
        presenter = new RecommandScenePresenter(this, this);
    }

    private void initViews() {
        toolbar = findViewById(R.id.action_bar_layout);
        setSupportActionBar(toolbar);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // Both title colours are transparent, so the collapsing toolbar never shows title text,
        // while the scrim colour set in showRecommend still applies.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.transparent));
        coverImage = findViewById(R.id.sdv_bg);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        gradeView = findViewById(R.id.tv_grade);
        star1Image = findViewById(R.id.star_1);
        star2Image = findViewById(R.id.star_2);
        star3Image = findViewById(R.id.star_3);
        star4Image = findViewById(R.id.star_4);
        star5Image = findViewById(R.id.star_5);
        addButton = findViewById(R.id.tv_add);
        conditionLabel = findViewById(R.id.tv_condition);
        conditionList = findViewById(R.id.rv_condition);
        taskLabel = findViewById(R.id.tv_task);
        taskList = findViewById(R.id.rv_task);
        arrowImage = findViewById(R.id.iv_arrow);
        uninterestLayout = findViewById(R.id.ll_uninterest);
        topLayout = findViewById(R.id.ll_top);
        coverView = findViewById(R.id.view_cover);
        starImages = new ArrayList<>();
        starImages.add(star1Image);
        starImages.add(star2Image);
        starImages.add(star3Image);
        starImages.add(star4Image);
        starImages.add(star5Image);

        conditionAdapter = new RecommendConditionAdapter(this);
        conditionList.setLayoutManager(new LinearLayoutManager(this));
        conditionList.setAdapter(conditionAdapter);
        // Each list gets a spacing decoration of 20 dp, converted to pixels for the current screen
        // density.
        conditionList.addItemDecoration(new RecommandTaskAdapter.SpacingDecoration(this, DensityUtil.dip2px(this, 20)));
        taskAdapter = new RecommandTaskAdapter(this);
        taskList.setLayoutManager(new LinearLayoutManager(this));
        taskList.setAdapter(taskAdapter);
        taskList.addItemDecoration(new RecommandTaskAdapter.SpacingDecoration(this, DensityUtil.dip2px(this, 20)));

        // Registered before the first layout pass, so the listener reads measured widths.
        alignTitleWidths();

        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneHelper.getCurrentHomeId()).getHomeBean();
        // Same admin rule as the add button: the "not interested" row is hidden only for a
        // non-admin of a loaded home.
        if (homeBean != null && !homeBean.isAdmin()) {
            uninterestLayout.setVisibility(View.GONE);
        } else {
            uninterestLayout.setVisibility(View.VISIBLE);
        }
    }

    private void alignTitleWidths() {
        // Runs once after the first layout pass. Both labels take the wider of the two measured
        // widths, so 120 px and 96 px both become 120 px and the labels line up. The listener
        // removes itself because setWidth triggers another layout, which would otherwise call it
        // again.
        conditionLabel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int tvConditionWidth = conditionLabel.getWidth();
                int tvTaskWidth = taskLabel.getWidth();
                int width = Math.max(tvConditionWidth, tvTaskWidth);
                conditionLabel.setWidth(width);
                taskLabel.setWidth(width);
                conditionLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    @Override
    protected String getPageName() {
        return "RecommandActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showRecommend(String title, String describe, int star, String coverColor, String background) {
        // coverColor must be a string Color.parseColor accepts, such as "#FF8800", or it throws
        // IllegalArgumentException before anything is shown. The same colour tints the add button
        // text, the collapsed-toolbar scrim and the cover overlay.
        addButton.setTextColor(Color.parseColor(coverColor));
        collapsingToolbar.setContentScrimColor(Color.parseColor(coverColor));
        // A null or empty background leaves the cover image unchanged.
        if (!TextUtils.isEmpty(background)) {
            Uri uri = Uri.parse(background);
            coverImage.setImageURI(uri);
        }
        coverView.setBackgroundColor(Color.parseColor(coverColor));
        titleView.setText(title);
        subtitleView.setText(describe);
        // The ".0" pattern prints one decimal place, so star 4 shows "4.0". Because the pattern
        // requires no integer digit, 0 shows ".0".
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        gradeView.setText(decimalFormat.format(Float.valueOf(star)));
        // Sets the selected drawable on the first star images; the rest keep the image they
        // already have.
        for (int i = 0; i < star; i++) {
            starImages.get(i).setImageResource(R.drawable.scene_star_choose);
        }
    }

    @Override
    public void showConditionsAndTasks(List<SceneCondition> conditions, List<SceneTask> tasks) {
        // Each section is shown only when its list is non-empty, and only then does its adapter
        // receive data.
        if (tasks == null || tasks.isEmpty()) {
            taskLabel.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
            taskList.setVisibility(View.GONE);
        } else {
            taskLabel.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            taskList.setVisibility(View.VISIBLE);
            taskAdapter.setTasks(tasks);
        }
        if (conditions == null || conditions.isEmpty()) {
            // INVISIBLE rather than GONE keeps the condition label's space in the layout.
            conditionLabel.setVisibility(View.INVISIBLE);
            // Because this block runs after the task block, the arrow's final visibility depends
            // only on whether conditions are empty, whatever the task result was.
            arrowImage.setVisibility(View.GONE);
            conditionList.setVisibility(View.GONE);
        } else {
            conditionLabel.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            conditionList.setVisibility(View.VISIBLE);
            conditionAdapter.setConditions(conditions);
        }
    }

    @Override
    public void showTip(String title, String tip) {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, title, tip, new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {

            }
        });
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.setTranslucentStatus(this, true);
    }

    @Override
    public void onBackPressed() {
        // Leaves through ActivityUtils.back with argument 4 instead of the default back handling;
        // the toolbar arrow also ends up here.
        ActivityUtils.back(this, 4);
    }

    @Override
    public void showTouchMaxCountLimit() {
        // Shows the touch-scene limit text in a dialog with an empty title, the "know" text as its
        // button and an empty second label.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.ty_scene_touch_max_count_limit),
                getString(R.string.ty_smart_scene_pop_know), "", false, new BooleanConfirmAndCancelListener() {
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
        // Same dialog as showTouchMaxCountLimit, but with the automation limit text.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.ty_scene_auto_max_count_limit),
                getString(R.string.ty_smart_scene_pop_know), "", false, new BooleanConfirmAndCancelListener() {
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
