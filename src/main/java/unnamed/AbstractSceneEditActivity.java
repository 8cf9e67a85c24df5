/*
 * Screen logic for creating or editing a scene: a name, a list of conditions, a list of actions, a
 * style (color, icon and background image), an effective-period row and a show-home switch. A
 * subclass supplies layout-specific setup through initContent and the scene type through
 * getSceneType, and it also assigns the presenter. The presenter reads the intent and fills the
 * screen through the ISceneEditView callbacks below, such as showTasks, showConditions and
 * showLocation. Taps are forwarded to the presenter, except action reordering, which edits the
 * action list of the scene held by SceneManagerFacade directly. A shared saving flag stops a
 * second save from starting: the save paths set it before presenter.setupView, and the message,
 * dialog and limit callbacks clear it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneDeviceTaskAdapter;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.condition.adapter.SceneConditionAdapter;
import com.tuya.smart.scene.edit.activity.SceneZigbeeValidateActivity;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.OnListItemClickListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.wasabeef.recyclerview.animators.ScaleInBottomAnimator;

/**
 * Subclasses must implement initContent, may override getSceneType (default 0) and must assign
 * presenter before onCreate reaches initModeByType, because the type-3 setup and every listener
 * call into it. Several ISceneEditView callbacks near the end reset the saving flag, so a save
 * that ends in a message or dialog can be started again.
 */
@SuppressWarnings("unused")
public abstract class AbstractSceneEditActivity extends BaseActivity implements ISceneEditView {

    // View references
    protected ImageView addConditionIcon;
    protected TextView conditionTipText;
    protected View conditionLine;
    protected SwipeMenuRecyclerView conditionList;
    protected RelativeLayout effectivePeriodLayout;
    protected TextView effectivePeriodText;
    protected ImageView addActionIcon;
    protected TextView actionTipText;
    protected View actionLine;
    protected SwipeMenuRecyclerView actionList;
    private RelativeLayout showHomeLayout;
    protected SwitchButton showHomeSwitch;

    // Presenter and adapters
    protected SceneEditPresenter presenter;
    private SceneConditionAdapter conditionAdapter;
    protected SceneDeviceTaskAdapter taskAdapter;

    // Style data
    private String backgroundUrl;
    private String iconUrl;
    /**
     * Style color, stored with a leading "#" by showLocation, and the palette dialog only offers
     * "#"-prefixed values, so Color.parseColor can read it; getTimezoneId strips that "#" from
     * this field in place.
     */
    private String colorValue;

    private TextView deleteText;
    private RelativeLayout taskLayout;
    private RelativeLayout conditionLayout;
    private TextView conditionSelectorText;
    private RelativeLayout addConditionLayout;
    private RelativeLayout addActionLayout;
    private TextView updateTipsText;

    private StatService statService;
    private ScrollView scrollView;
    private TextView rightSaveText;

    private TextView sceneNameText;
    private RelativeLayout sceneNameLayout;
    private SimpleDraweeView backgroundImage;
    private ImageView colorBackgroundView;
    private SimpleDraweeView styleIconView;
    private RelativeLayout recoverStyleLayout;
    private View smartSceneTitle;
    private TextView addActionTipText;

    private TextView localSceneTipsText;
    private TextView smartLocalText;
    private View manualSceneTitle;

    // Bottom dialog reference field
    private CustomDialog bottomDialog;

    /**
     * The order matters. Views are looked up only after initContent. The mode setup needs those
     * views and, for type 3, the presenter. Both adapters are created before
     * presenter.initFromIntent, so any showTasks or showConditions call it triggers finds them in
     * place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_base_scene);
        com.tuya.smart.utils.CommonUtil.initSystemBarColor(this, getResources().getColor(R.color.transparent), false, true);

        // The stats service is optional: a lookup that throws an Error leaves statService null,
        // and every event call in this class checks for null first.
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error e) {
            // StatService not available
        }

        // initToolbarActions below uses mToolBar and the left and right title views, so the base
        // toolbar is set up first.
        initToolbar();
        hideTitleBarLine();
        initContent();
        initToolbarActions();

        findViews();
        initModeByType();

        bindBaseSettingListeners();
        initConditionList();
        initTaskList();
        presenter.initFromIntent();
        bindActionListeners();
    }

    /**
     * Called by onCreate before the views are looked up.
     */
    protected abstract void initContent();

    /**
     * The left title acts as Cancel and routes through onBackPressed, so it gets the same
     * unsaved-changes prompt. Its compound drawables are cleared so only the text shows. The
     * toolbar and its parent are made transparent.
     */
    protected void initToolbarActions() {
        TextView mLeftTitle = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mLeftTitle.setContentDescription(getResources().getString(R.string.auto_test_scene_cancel));
        mLeftTitle.setText(getResources().getString(R.string.cancel));
        mLeftTitle.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        mLeftTitle.setCompoundDrawables(null, null, null, null);

        rightSaveText = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The saving flag blocks a second setupView while one is in progress. It is
                // cleared again by the toast, error, dialog and limit callbacks further down.
                if (!saving) {
                    saving = true;
                    presenter.setupView();
                }
            }
        });
        rightSaveText.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        mToolBar.setBackgroundColor(Color.TRANSPARENT);
        ((ViewGroup) mToolBar.getParent()).setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Only true has an effect: the save label switches to the add-to-smart text and delete is
     * hidden. False leaves both as they are.
     */
    @Override
    public void setTitleEditable(boolean isEditable) {
        if (!isEditable) {
            return;
        }
        rightSaveText.setText(R.string.scene_recommend_add_to_smart);
        deleteText.setVisibility(View.GONE);
    }

    /**
     * True from the moment a save is started (toolbar save, bottom save, name prompt or back
     * prompt) until showToast, showErrorMessage, setLoadingVisible, showEmptyView, hideEmptyView
     * or setMenuVisible sets it back to false.
     */
    private boolean saving = false;

    /**
     * Looks up every view field that the class uses. It must run before any mode setup or listener
     * binding, since those dereference these fields. Both add icons are tinted with the primary
     * button color here.
     */
    private void findViews() {
        sceneNameText = (TextView) findViewById(R.id.tv_scene_name);
        sceneNameLayout = (RelativeLayout) findViewById(R.id.rl_scene_name);
        conditionSelectorText = (TextView) findViewById(R.id.tv_condition_selector);
        addConditionIcon = (ImageView) findViewById(R.id.add_condition);
        addConditionIcon.setColorFilter(getResources().getColor(R.color.primary_button_bg_color));
        addConditionLayout = (RelativeLayout) findViewById(R.id.rl_add_condition);
        smartSceneTitle = findViewById(R.id.smart_scene_title);
        conditionTipText = (TextView) findViewById(R.id.condition_tip);
        conditionLine = findViewById(R.id.condition_line);
        conditionList = (SwipeMenuRecyclerView) findViewById(R.id.condition_list);
        addActionIcon = (ImageView) findViewById(R.id.add_action);
        addActionIcon.setColorFilter(getResources().getColor(R.color.primary_button_bg_color));
        addActionLayout = (RelativeLayout) findViewById(R.id.rl_add_action);
        actionTipText = (TextView) findViewById(R.id.action_tip);
        actionLine = findViewById(R.id.action_line);
        actionList = (SwipeMenuRecyclerView) findViewById(R.id.action_list);
        updateTipsText = (TextView) findViewById(R.id.tv_update_tips);
        addActionTipText = (TextView) findViewById(R.id.tv_add_action_tip);
        showHomeLayout = (RelativeLayout) findViewById(R.id.show_home);
        showHomeSwitch = (SwitchButton) findViewById(R.id.show_home_switch);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        conditionLayout = (RelativeLayout) findViewById(R.id.rl_condition);
        taskLayout = (RelativeLayout) findViewById(R.id.rl_task);
        effectivePeriodLayout = (RelativeLayout) findViewById(R.id.effective_period);
        effectivePeriodText = (TextView) findViewById(R.id.tv_effective_period_setting);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        // Resets the scroll position to the top when the screen is created.
        scrollView.smoothScrollTo(0, 0);

        recoverStyleLayout = (RelativeLayout) findViewById(R.id.rl_scene_recover_style);
        backgroundImage = (SimpleDraweeView) findViewById(R.id.iv_bg_url);
        colorBackgroundView = (ImageView) findViewById(R.id.iv_style_color_bg);
        styleIconView = (SimpleDraweeView) findViewById(R.id.iv_style_icon);

        localSceneTipsText = (TextView) findViewById(R.id.tv_local_scene_tips);
        smartLocalText = (TextView) findViewById(R.id.tv_smart_local);
        manualSceneTitle = findViewById(R.id.manual_scene_title);
    }

    /**
     * Default scene type 0; subclasses override it. The action editor mode and the stats events
     * split types 0/1 from 2/3, while the validation screen's type extra splits 0/2 from 1/3.
     */
    protected int getSceneType() {
        return 0;
    }

    /**
     * Sets the title and picks one of four section layouts. Any value outside 0 to 3 leaves the
     * inflated layout unchanged and sets no title.
     */
    protected void initModeByType() {
        // scene types 1 and 3 edit an existing scene
        switch (getSceneType()) {
            case 0:
                setTitle(R.string.ty_smart_setting);
                setupSmartCreateMode();
                break;
            case 1:
                setTitle(R.string.edit);
                setupSmartEditMode();
                break;
            case 2:
                setTitle(R.string.ty_smart_setting);
                setupManualCreateMode();
                break;
            case 3:
                setTitle(R.string.edit);
                setupManualEditMode();
                break;
            default:
                break;
        }
    }

    /**
     * Binds the name row, the show-home switch, the match-type selector and the style row. None of
     * them saves anything; each only updates on-screen state or passes the choice to the
     * presenter.
     */
    private void bindBaseSettingListeners() {
        sceneNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != statService) {
                    statService.event("4GJIWBWQiQNzDIhEIamlx");
                }
                // The prompt starts empty when the name still shows the placeholder string, and
                // with the current name otherwise, so the placeholder is never offered as an
                // editable name.
                FamilyDialogUtils.showInputNotEmptyDialog(
                        AbstractSceneEditActivity.this,
                        getString(R.string.ty_update_name),
                        "",
                        getString(R.string.ty_input_name),
                        TextUtils.equals(sceneNameText.getText().toString(), getString(R.string.scene_please_enter_name)) ? "" : sceneNameText.getText().toString(),
                        new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String name){
                        // An empty name shows a notice and returns false instead of accepting it.
                        // A non-empty name only updates the on-screen text, which getCityName
                        // reads later.
                        if (TextUtils.isEmpty(name)) {
                            FamilyDialogUtils.showConfirmAndCancelDialog(AbstractSceneEditActivity.this, getString(R.string.scene_name_not_empty), "", new FamilyDialogUtils.ConfirmListener() {
                                @Override
                                public void onConfirmClick() {

                                }
                            });
                            return false;
                        } else {
                            sceneNameText.setText(name);
                            return true;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        showHomeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != statService) {
                    statService.event("48Q0dcOvjmHKXZLizsqcY");
                }
                // isChecked is read inside the click handler, so the presenter receives the state
                // after the toggle.
                boolean isOnline = showHomeSwitch.isChecked();
                presenter.setSwitchChecked(isOnline);
            }
        });

        conditionSelectorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FamilyDialogUtils.showBottomChooseDialog(AbstractSceneEditActivity.this,
                        new String[]{getString(R.string.scene_condition_type_and),
                                getString(R.string.scene_condition_type_or)},
                        new FamilyDialogUtils.SingleChooseListener() {
                            @Override
                            public void onChoose(int chooseId) {
                                // The choice index and the match type differ. Index 0 (the "and"
                                // label) sends 2 and index 1 (the "or" label) sends 1, which
                                // matches showSceneType, where only 2 shows the "and" label.
                                if (chooseId == 0) {
                                    if (null != statService) {
                                        statService.event("4MZhFBLuaGyQcpnWFBSwP");
                                    }
                                    presenter.setMatchType(2);
                                } else if (chooseId == 1) {
                                    if (null != statService) {
                                        statService.event("4se0csIYqDvL1DxvgL3VI");
                                    }
                                    presenter.setMatchType(1);
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
            }
        });

        // Builds up to three tabs in the order color, icon, image. A tab is added only when its
        // source list from SceneManagerFacade is non-null and non-empty, and the icon tab also
        // needs presenter.isValidScene() to be true.
        recoverStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ContentViewPagerBean> list = new ArrayList<>();

                ContentViewPagerBean contentColor = new ContentViewPagerBean();
                contentColor.setContentType(ContentTypeEnum.TYPE_PALETTE);
                contentColor.setTitle(getString(R.string.scene_color));
                contentColor.setIconUri(Uri.parse("res:///" + R.drawable.scene_style_color));
                ContentTypePaletteBean paletteBean = new ContentTypePaletteBean();
                // Each palette entry gets a "#" prefix, so an entry "63A993" is offered as
                // "#63A993".
                List<String> sceneColors = SceneManagerFacade.getInstance().getSceneIds();
                if (null != sceneColors && !sceneColors.isEmpty()) {
                    String[] colors = new String[sceneColors.size()];
                    for (int i = 0; i < sceneColors.size(); i++) {
                        colors[i] = "#" + sceneColors.get(i);
                    }

                    paletteBean.setColors(colors);
                    contentColor.setContentTypeViewBean(paletteBean);
                    // With no color chosen yet, a random palette entry is preselected.
                    // nextInt(size) stays within 0..size-1, so the get cannot go out of range on
                    // this non-empty list.
                    if (!TextUtils.isEmpty(colorValue)) {
                        paletteBean.setCurrentObject(colorValue);
                    } else {
                        Random random = new Random();
                        paletteBean.setCurrentObject("#" + sceneColors.get(random.nextInt(sceneColors.size())));
                    }
                    list.add(contentColor);
                }

                // The icon tab follows the same rules as the color tab: the current icon is
                // preselected, or a random one when iconUrl is empty.
                if (presenter.isValidScene()) {
                    ContentViewPagerBean contentIcon = new ContentViewPagerBean();
                    contentIcon.setContentType(ContentTypeEnum.TYPE_CHOOSE_ICON);
                    contentIcon.setTitle(getString(R.string.scene_icon));
                    contentIcon.setIconUri(Uri.parse("res:///" + R.drawable.scene_style_icon));
                    ContentTypeChooseImageBean contentTypeIcons = new ContentTypeChooseImageBean();
                    List<String> sceneIcons = SceneManagerFacade.getInstance().getSceneTypes();
                    if (null != sceneIcons && !sceneIcons.isEmpty()) {
                        String[] icons = new String[sceneIcons.size()];
                        sceneIcons.toArray(icons);
                        contentTypeIcons.setImageUris(icons);
                        contentIcon.setContentTypeViewBean(contentTypeIcons);
                        if (!TextUtils.isEmpty(iconUrl)) {
                            contentTypeIcons.setCurrentObject(iconUrl);
                        } else {
                            Random random = new Random();
                            contentTypeIcons.setCurrentObject(sceneIcons.get(random.nextInt(sceneIcons.size())));
                        }
                        list.add(contentIcon);
                    }
                }

                ContentViewPagerBean contentImage = new ContentViewPagerBean();
                contentImage.setContentType(ContentTypeEnum.TYPE_CHOOSE_PIC);
                contentImage.setTitle(getString(R.string.scene_image));
                contentImage.setIconUri(Uri.parse("res:///" + R.drawable.scene_style_image));
                ContentTypeChooseImageBean image = new ContentTypeChooseImageBean();
                List<String> sceneBgs = SceneManagerFacade.getInstance().getSceneNames();
                if (null != sceneBgs && !sceneBgs.isEmpty()) {
                    String[] urls = new String[sceneBgs.size()];
                    sceneBgs.toArray(urls);
                    image.setImageUris(urls);
                    contentImage.setContentTypeViewBean(image);
                    // Unlike color and icon, the image tab has no random default. With no
                    // background chosen, no current item is set.
                    if (!TextUtils.isEmpty(backgroundUrl)) {
                        image.setCurrentObject(backgroundUrl);
                    }
                    list.add(contentImage);
                }

                // When all three source lists are empty there is nothing to choose, so a short
                // toast is shown instead of the dialog.
                if (list.isEmpty()) {
                    ToastUtil.shortToast(getApplicationContext(), "background is empty");
                } else {
                    FamilyDialogUtils.showBottomColorfulTabDialog(AbstractSceneEditActivity.this, list, new FamilyDialogUtils.SimpleChooseReturnListener() {
                        @Override
                        public void onChange(Map<Integer, String> chooseList) {
                            // The result map is read by position. Two entries are read as color
                            // then background, which is the tab order when the icon tab is left
                            // out. Three entries are read as color, icon, background. Any other
                            // size keeps the previous style values, but refreshBackground still
                            // runs.
                            if (chooseList.size() == 2) {
                                colorValue = chooseList.get(Integer.valueOf(0));
                                backgroundUrl = chooseList.get(Integer.valueOf(1));
                            } else if (chooseList.size() == 3) {
                                colorValue = chooseList.get(Integer.valueOf(0));
                                iconUrl = chooseList.get(Integer.valueOf(1));
                                backgroundUrl = chooseList.get(Integer.valueOf(2));
                            }
                            refreshBackground();
                        }
                    });
                }
            }
        });
    }

    /**
     * Applies the three style fields to the header views. An empty background hides the image
     * view. An empty icon or color leaves the current icon or tint as it is rather than clearing
     * it.
     */
    protected void refreshBackground() {

        if (!TextUtils.isEmpty(backgroundUrl)) {
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.setImageURI(backgroundUrl);
        } else {
            backgroundImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            styleIconView.setImageURI(iconUrl);
            styleIconView.setColorFilter(Color.WHITE);
        }
        if (!TextUtils.isEmpty(colorValue)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
            // catch prints the trace and keeps the previous tint.
            try {
                L.d("BaseSceneActivity", " Color string:" + colorValue);
                colorBackgroundView.setColorFilter(Color.parseColor(colorValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prompts for the scene name and, once a non-empty name is confirmed, stores it and starts the
     * save again. saving is cleared on entry, so cancelling the prompt leaves no save marked as
     * running.
     */
    @Override
    public void setLoadingVisible(final boolean isSaveButtonEnabled) {
        saving = false;
        FamilyDialogUtils.showInputNotEmptyDialog(
                this,
                getString(R.string.ty_update_name),
                "",
                getString(R.string.ty_input_name),
                TextUtils.equals(sceneNameText.getText().toString(), getString(R.string.scene_please_enter_name)) ? "" : sceneNameText.getText().toString(),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String name){
                        if (TextUtils.isEmpty(name)) {
                            FamilyDialogUtils.showConfirmAndCancelDialog(AbstractSceneEditActivity.this, getString(R.string.scene_name_not_empty), "", new FamilyDialogUtils.ConfirmListener() {
                                @Override
                                public void onConfirmClick() {

                                }
                            });
                            return false;
                        } else {
                            // The name is written to the view before setupView runs, so anything
                            // that reads getCityName during the save sees the new value.
                            sceneNameText.setText(name);
                            saving = true;
                            presenter.setupView();

                            return true;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Conditions get swipe-to-delete and tap-to-edit but, unlike actions, no drag reordering. A
     * tap passes the condition and its adapter position to openConditionEditor.
     */
    private void initConditionList() {
        conditionAdapter = new SceneConditionAdapter(this);
        conditionList.setSwipeMenuItemClickListener(conditionItemClickListener);
        conditionList.setSwipeMenuCreator(swipeMenuCreator);
        conditionList.setAdapter(conditionAdapter);
        conditionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        applyListAnimation(conditionList);

        conditionAdapter.setOnItemClickListener(new SceneConditionAdapter.OnSceneConditionItemClickListener() {
            @Override
            public void onItemClick(SceneCondition bean, int position) {
                presenter.openConditionEditor(bean, position);
            }
        });
    }

    /**
     * Shared by both lists. Each list is marked fixed-size and finally given a
     * ScaleInBottomAnimator.
     */
    public void applyListAnimation(RecyclerView mRecyclerView) {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.getItemAnimator().setAddDuration(300);
        mRecyclerView.getItemAnimator().setRemoveDuration(300);
        mRecyclerView.getItemAnimator().setMoveDuration(300);
        mRecyclerView.getItemAnimator().setChangeDuration(300);

        mRecyclerView.setItemAnimator(new ScaleInBottomAnimator());
    }

    /**
     * Actions can be reordered by long-press drag. Each move is written straight into the current
     * edit scene's action list, and itemStateListener re-reads that list when the drag ends.
     */
    private void initTaskList() {
        actionList.setLongPressDragEnabled(true);

        actionList.setSwipeMenuItemClickListener(actionItemClickListener);
        actionList.setSwipeMenuCreator(swipeMenuCreator);
        actionList.setOnItemStateChangedListener(itemStateListener);
        actionList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Returning false refuses the move when source and target have different view
                // types, so a row only swaps with rows of the same kind.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                    return false;
                }
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                SmartSceneBean curEditSmartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
                // The swap runs only when the scene and its action list exist and the list is
                // longer than both positions. For example, moving 0 to 2 needs at least 3 actions;
                // a shorter list would make Collections.swap throw IndexOutOfBoundsException.
                if (null != curEditSmartSceneBean && null != curEditSmartSceneBean.getActions() && curEditSmartSceneBean.getActions().size() > Math.max(fromPosition, toPosition)) {
                    Collections.swap(curEditSmartSceneBean.getActions(), fromPosition, toPosition);
                }
                // The adapter move and markChanged happen even when the swap was skipped. The idle
                // branch of itemStateListener later reloads the adapter from the scene's list.
                taskAdapter.notifyItemMoved(fromPosition, toPosition);
                presenter.markChanged();
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });
        taskAdapter = new SceneDeviceTaskAdapter(this);
        actionList.setAdapter(taskAdapter);
        actionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        applyListAnimation(actionList);
        taskAdapter.setOnSceneTaskItemClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemClickListener() {
            @Override
            public void onTaskClick(SceneTask bean, int position) {
                // For a group action the entity id is parsed as a long group id, and
                // Long.parseLong throws NumberFormatException on a non-numeric id. A missing
                // group, or a group with no devices, stops with a toast before any editor opens.
                if (TextUtils.equals("deviceGroupDpIssue", bean.getActionExecutor())) {
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(bean.getEntityId()));
                    if (groupBean == null || null == groupBean.getDeviceBeans() || groupBean.getDeviceBeans().isEmpty()) {
                        ToastUtil.shortToast(getApplicationContext(), R.string.group_no_device);
                        return;
                    }
                }
                // The same entity id is then looked up as a device. Only a ZigBee sub-device that
                // reports offline is blocked; an id with no matching device goes on to the editor.
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId());
                if (null != dev && dev.isZigBeeSubDev() && !dev.getIsOnline()) {
                    ToastUtil.shortToast(getApplicationContext(), R.string.scene_zigbee_offline);
                } else {
                    // Editor mode 0 is used for types 0 and 1, and mode 1 for every other type,
                    // including 2 and 3.
                    if (getSceneType() != 0 && getSceneType() != 1) {
                        presenter.openActionEditor(bean, 1, position);
                    } else {
                        presenter.openActionEditor(bean, 0, position);
                    }
                }
            }
        });
    }

    /**
     * One creator is shared by both lists. Each row gets a single right-side delete item, dp_68
     * wide and as tall as the row; no left-side item is added.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_68);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(AbstractSceneEditActivity.this)
                    .setBackground(R.drawable.scene_shape_delete_red)
                    .setText(R.string.ty_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener actionItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            // -1 is the right-hand menu, 1 the left-hand one
            if (direction == -1) {
                // Deleting the action of an offline ZigBee sub-device is refused with a toast.
                // Otherwise the task and its position go to presenter.updateTask.
                SceneTask bean = taskAdapter.getTask(adapterPosition);
                String entityId = bean.getEntityId();
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                if (null != dev && dev.isZigBeeSubDev() && !dev.getIsOnline()) {
                    ToastUtil.shortToast(getApplicationContext(), R.string.scene_zigbee_offline);
                } else {
                    presenter.updateTask(bean, adapterPosition);
                }
            } else if (direction == 1) {
                ToastUtil.shortToast(getApplicationContext(), "list " + adapterPosition + "; left " + menuPosition);
            }
        }
    };

    private SwipeMenuItemClickListener conditionItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            // A right-menu delete passes the condition to presenter.updateCondition. Then, if
            // presenter.isValidScene() returns true, the manual flag is cleared and the header
            // switches to the non-manual layout.
            if (direction == -1) {
                presenter.updateCondition(conditionAdapter.getCondition(adapterPosition), adapterPosition);
                if (presenter.isValidScene()) {
                    presenter.setManualCondition(false);
                    updateModeViews(false);
                }
            } else if (direction == 1) {
                ToastUtil.shortToast(getApplicationContext(), "list " + adapterPosition + "; left " + menuPosition);
            }
        }
    };

    /**
     * Drag feedback. While dragging (state 2) the row gets the drag background and its parent may
     * intercept touches again. When the row goes idle (state 0) the normal selector comes back and
     * the adapter is reloaded from the scene's action list, so the rows match the swaps made in
     * onItemMove.
     */
    private OnItemStateChangedListener itemStateListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // 2 = dragging, 0 = idle
            if (actionState == 2) {
                viewHolder.itemView.getParent().requestDisallowInterceptTouchEvent(false);
                viewHolder.itemView.setBackgroundResource(R.drawable.scene_bg_drag);
            } else if (actionState == 0) {
                ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.scene_selector_drag_white));
                SmartSceneBean curEditSmartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
                List<SceneTask> actions = curEditSmartSceneBean.getActions();
                if (null != actions) {
                    taskAdapter.setTaskList(actions);
                    taskAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Binds the add-condition and add-action rows, their empty-state tip texts, the delete text
     * and the effective-period row. Each tip text does the same thing as its add row.
     */
    private void bindActionListeners() {
        addConditionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddConditionDialog();
            }
        });

        conditionTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddConditionDialog();
            }
        });

        addActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add-action routing is checked in order. If presenter.isZigbeeSubDevice() is
                // true, the device chooser opens. Otherwise, if presenter.isBoundForWiFiPanel2()
                // is true, the device action opens directly with "dpIssue". Only when both are
                // false is the action-type dialog shown.
                if (presenter.isZigbeeSubDevice()) {
                    presenter.openDeviceChooser();
                } else if (presenter.isBoundForWiFiPanel2()) {
                    presenter.openAction("dpIssue");
                } else {
                    showAddActionDialog();
                }
            }
        });

        actionTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.isZigbeeSubDevice()) {
                    presenter.openDeviceChooser();
                } else if (presenter.isBoundForWiFiPanel2()) {
                    presenter.openAction("dpIssue");
                } else {
                    showAddActionDialog();
                }
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm text puts the scene name, wrapped in quotes, in place of "%s"; for a
                // name Evening the text contains "Evening". An empty name leaves an empty pair of
                // quotes.
                FamilyDialogUtils.showDeleteConfirmDialog(
                        AbstractSceneEditActivity.this,
                        getString(R.string.ty_sure_delete_scene).replace("%s", "\"" + getCityName() + "\""),
                        getString(R.string.ty_delete_scene_tips),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                // Type 3 and type 1 each log their own event before
                                // presenter.saveScene is called on confirm; other types log
                                // nothing.
                                if (getSceneType() == 3) {
                                    if (statService != null) {
                                        statService.event("4jqvdOq4Eqj6blCQBhEa6");
                                    }
                                } else if (getSceneType() == 1 && statService != null) {
                                    statService.event("428GW0VwesvXd2VIf0BAv");
                                }
                                presenter.saveScene();
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
            }
        });

        effectivePeriodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openEffectivePeriod();
            }
        });

    }

    /**
     * When presenter.isValidScene() is true, no condition can be added and only a toast appears.
     * Otherwise a single-tab list dialog of condition types is built and kept in bottomDialog so
     * the item listener can dismiss it.
     */
    private void showAddConditionDialog() {

        if (null != statService) {
            statService.event("42QSz8eYDiJoQavgHOwjD");
        }

        if (presenter.isValidScene()) {
            ToastUtil.shortToast(getApplicationContext(), R.string.scene_maunal_execute_not_add_condition);

        } else {
            List<ContentViewPagerBean> list = new ArrayList<>();

            List<ContentTypeListItem.ListItemBean> listItemBeans = new ArrayList<>();

            ContentTypeListItem.ListItemBean listItemBeanManual = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean listItemBeanWeather = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean listItemBeanGeo = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean listItemBeanTimer = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean listItemBeanDevice = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean listItemBeanFace = new ContentTypeListItem.ListItemBean();
            ContentTypeListItem.ListItemBean listItemBeanDoor = new ContentTypeListItem.ListItemBean();
            listItemBeans.add(listItemBeanManual);
            listItemBeans.add(listItemBeanWeather);
            // The location item is offered only when all three checks pass: the account counts as
            // foreign, SceneHelper.getMetaData returns a non-empty com.google.android.geo.API_KEY
            // value, and the geofence support boolean resource is true.
            if (PhoneCodeUtil.isForeginAccount()
                    && !TextUtils.isEmpty(SceneHelper.getMetaData("com.google.android.geo.API_KEY", this))
                    && getResources().getBoolean(R.bool.is_geofence_support)) {
                listItemBeans.add(listItemBeanGeo);
            }
            listItemBeans.add(listItemBeanTimer);
            listItemBeans.add(listItemBeanDevice);
            if (presenter.isFaceDetectExist()) {
                listItemBeans.add(listItemBeanFace);
            }
            if (presenter.isDoorRecognitionExist()) {
                listItemBeans.add(listItemBeanDoor);
            }

            List<SceneCondition> conditions = SceneManagerFacade.getInstance().getCurEditScene().getConditions();
            List<SceneTask> actions = SceneManagerFacade.getInstance().getCurEditScene().getActions();
            // Scans the actions for any of four executors: ruleTrigger, smsSend, appPushTrigger
            // and mobileVoiceSend. The first match stops the scan; null tasks are skipped.
            boolean isDisable = false;
            if (null != actions && !actions.isEmpty()) {
                for (SceneTask task : actions) {
                    if (null != task) {
                        String actionExecutor = task.getActionExecutor();
                        if (TextUtils.equals(actionExecutor, "ruleTrigger")
                                || TextUtils.equals(actionExecutor, "smsSend")
                                || TextUtils.equals(actionExecutor, "appPushTrigger")
                                || TextUtils.equals(actionExecutor, "mobileVoiceSend")) {
                            isDisable = true;
                            break;
                        }
                    }
                }
            }

            // The manual item stays in the list but is disabled when the scene already has
            // conditions or holds one of those actions. bottomConditionItemListener then tells the
            // user which case applies.
            if ((null != conditions && !conditions.isEmpty()) || isDisable) {
                listItemBeanManual.setDisabled(true);
            }

            listItemBeanManual.setImage(Uri.parse("res:///" + R.drawable.scene_click_execute));
            listItemBeanManual.setTitle(getString(R.string.scene_click_execute));
            // Each tag is the int later passed to presenter.addCondition, and manual's 99 is also
            // the entity type that showConditions treats as a manual condition. The tags are set
            // after the items were added to the list, which works because the list holds the same
            // objects.
            listItemBeanManual.setTag(99);
            listItemBeanWeather.setImage(Uri.parse("res:///" + R.drawable.scene_weather_change));
            listItemBeanWeather.setTitle(getString(R.string.scene_weather_change));
            listItemBeanWeather.setTag(3);
            listItemBeanGeo.setImage(Uri.parse("res:///" + R.drawable.scene_geofence_location));
            listItemBeanGeo.setTitle(getString(R.string.scene_position_change));
            listItemBeanGeo.setTag(10);
            listItemBeanTimer.setImage(Uri.parse("res:///" + R.drawable.scene_timer));
            listItemBeanTimer.setTitle(getString(R.string.timer));
            listItemBeanTimer.setTag(6);
            listItemBeanDevice.setImage(Uri.parse("res:///" + R.drawable.scene_device_status_change));
            listItemBeanDevice.setTitle(getString(R.string.scene_device_status_change));
            listItemBeanDevice.setTag(1);
            listItemBeanFace.setImage(Uri.parse("res:///" + R.drawable.scene_face_detect));
            listItemBeanFace.setTitle(getString(R.string.scene_recognize_face));
            listItemBeanFace.setTag(9);
            listItemBeanDoor.setImage(Uri.parse("res:///" + R.drawable.scene_family_member_go_home));
            listItemBeanDoor.setTitle(getString(R.string.ty_scene_member_back_home));
            listItemBeanDoor.setTag(11);

            ContentTypeListItem item = new ContentTypeListItem();
            item.setListItemBeans(listItemBeans);

            ContentViewPagerBean viewPagerBean = new ContentViewPagerBean();
            viewPagerBean.setContentType(ContentTypeEnum.TYPE_LIST_ITEM);
            viewPagerBean.setContentTypeViewBean(item);
            viewPagerBean.setTitle(getString(R.string.satisfy_following_conditions));

            list.add(viewPagerBean);
            bottomDialog =  FamilyDialogUtils.showBottomTabDialog(this, true, list, bottomConditionItemListener);
        }

    }

    /**
     * Logs one of two stats events depending on presenter.isValidScene() and the type. It then
     * shows four action types (device, smart, message and delay), whose string tags go to
     * presenter.openAction.
     */
    private void showAddActionDialog() {

        if (presenter.isValidScene()) {
            if (null != statService) {
                statService.event("4T2ZmIoUCTvxdfjncDSg1");
            }
        } else if (getSceneType() == 2 || getSceneType() == 3) {
            if (null != statService) {
                statService.event("4lv1hVttYrkNwo0xiaFOK");
            }
        }

        List<ContentViewPagerBean> list = new ArrayList<>();

        List<ContentTypeListItem.ListItemBean> listItemBeans = new ArrayList<>();

        ContentTypeListItem.ListItemBean listItemBeanDevice = new ContentTypeListItem.ListItemBean();
        listItemBeanDevice.setImage(Uri.parse("res:///" + R.drawable.scene_execute_device));
        listItemBeanDevice.setTitle(getString(R.string.scene_execute_device));
        listItemBeanDevice.setTag("dpIssue");
        listItemBeans.add(listItemBeanDevice);

        ContentTypeListItem.ListItemBean listItemBeanSmart = new ContentTypeListItem.ListItemBean();
        listItemBeanSmart.setImage(Uri.parse("res:///" + R.drawable.scene_execute_smart));
        listItemBeanSmart.setTitle(getString(R.string.scene_execute_smart));
        listItemBeanSmart.setTag("ruleEnable");
        listItemBeans.add(listItemBeanSmart);

        ContentTypeListItem.ListItemBean listItemBeanPush = new ContentTypeListItem.ListItemBean();
        listItemBeanPush.setImage(Uri.parse("res:///" + R.drawable.scene_push));
        listItemBeanPush.setTitle(getString(R.string.scene_send_message));
        listItemBeanPush.setTag("appPushTrigger");
        // Only the message item can be disabled here, and only when presenter.isValidScene() is
        // true.
        listItemBeanPush.setDisabled(presenter.isValidScene());
        listItemBeans.add(listItemBeanPush);

        ContentTypeListItem.ListItemBean listItemBeanDelay = new ContentTypeListItem.ListItemBean();
        listItemBeanDelay.setImage(Uri.parse("res:///" + R.drawable.scene_delay));
        listItemBeanDelay.setTitle(getString(R.string.scene_delay));
        listItemBeanDelay.setTag("delay");
        listItemBeans.add(listItemBeanDelay);

        ContentTypeListItem item = new ContentTypeListItem();
        item.setListItemBeans(listItemBeans);

        ContentViewPagerBean viewPagerBean = new ContentViewPagerBean();
        viewPagerBean.setContentType(ContentTypeEnum.TYPE_LIST_ITEM);
        viewPagerBean.setContentTypeViewBean(item);
        viewPagerBean.setTitle(getString(R.string.add_execute_action));

        list.add(viewPagerBean);
        bottomDialog = FamilyDialogUtils.showBottomTabDialog(this, true, list, bottomActionItemListener);
    }

    private OnListItemClickListener bottomConditionItemListener = new OnListItemClickListener() {
        @Override
        public void onItemClick(ContentTypeListItem.ListItemBean listItemBean) {
            // The int cast needs every tag to be an Integer, which holds for every item built in
            // showAddConditionDialog. For the disabled manual item, the toast says either that
            // manual cannot coexist with other conditions or that an existing action does not
            // support it, depending on whether the scene has conditions.
            if (listItemBean.isDisabled() && (int) listItemBean.getTag() == 99) {
                if (null != SceneManagerFacade.getInstance().getCurEditScene().getConditions() && !SceneManagerFacade.getInstance().getCurEditScene().getConditions().isEmpty()) {
                    ToastUtil.shortToast(getApplicationContext(), R.string.scene_maunal_execute_not_exsit_with_other);
                } else {
                    ToastUtil.shortToast(getApplicationContext(), R.string.scene_action_not_support_this_condition);
                }
            } else {
                presenter.addCondition((int) listItemBean.getTag());
            }
            // The dialog is dismissed after any tap, including a tap on a disabled item.
            if (null != bottomDialog) {
                bottomDialog.dismiss();
            }
        }
    };

    private OnListItemClickListener bottomActionItemListener = new OnListItemClickListener() {
        @Override
        public void onItemClick(ContentTypeListItem.ListItemBean listItemBean) {
            // Disabled items show a custom toast instead of opening anything; the String cast
            // matches the string tags set in showAddActionDialog.
            if (!listItemBean.isDisabled()) {
                presenter.openAction((String) listItemBean.getTag());
            } else {
                View toastRoot = LayoutInflater.from(AbstractSceneEditActivity.this).inflate(R.layout.scene_view_toast, null);
                TextView tv_suc = (TextView) toastRoot.findViewById(R.id.tv_suc);
                tv_suc.setText(getString(R.string.scene_manual_not_support_message));

                Toast familyToast = new Toast(AbstractSceneEditActivity.this);
                ToastNougat.hook(familyToast);
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    int height = wm.getDefaultDisplay().getHeight();
                    // Gravity.TOP with a y offset of half the screen height minus dip2px(120)
                    // places the toast above the middle. For example, a 1920px-high screen with
                    // dip2px returning 360 gives 960 − 360 = 600px from the top. A null window
                    // service shows no toast.
                    familyToast.setGravity(Gravity.TOP, 0, (height / 2 - DensityUtil.dip2px(AbstractSceneEditActivity.this, 120)));
                    familyToast.setDuration(Toast.LENGTH_SHORT);
                    familyToast.setView(toastRoot);
                    familyToast.show();
                }
            }
            if (null != bottomDialog) {
                bottomDialog.dismiss();
            }
        }
    };

    /**
     * Switches the header between the manual and non-manual layouts. If no icon has been chosen,
     * the first icon URL ending in label.png becomes iconUrl and is shown tinted white; later
     * calls keep it because iconUrl is no longer empty.
     */
    public void updateModeViews(boolean isManualMode) {
        showHomeLayout.setVisibility(isManualMode ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(iconUrl)) {
            List<String> sceneIcons = SceneManagerFacade.getInstance().getSceneTypes();
            if (null != sceneIcons && !sceneIcons.isEmpty()) {
                for (String sceneIcon : sceneIcons) {
                    if (sceneIcon.endsWith("label.png")) {
                        iconUrl = sceneIcon;
                        styleIconView.setImageURI(iconUrl);
                        styleIconView.setColorFilter(Color.WHITE);
                        break;
                    }
                }
            }
        }
        styleIconView.setVisibility(isManualMode ? View.VISIBLE : View.GONE);
        // Manual mode dims the add-condition icon to 20% opacity, hides the effective-period row
        // and makes the match-type selector INVISIBLE, which keeps its space in the layout, unlike
        // GONE.
        addConditionIcon.setAlpha(isManualMode ? 0.2f : 1f);
        effectivePeriodLayout.setVisibility(isManualMode ? View.GONE : View.VISIBLE);
        conditionSelectorText.setVisibility(isManualMode ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Smart create: the action list and its line start hidden, delete is hidden, the condition
     * block gets a 16dp bottom padding, and updateModeViews(true) applies the manual header
     * layout.
     */
    private void setupSmartCreateMode() {
        actionLine.setVisibility(View.GONE);
        actionList.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
        conditionLayout.setPadding(conditionLayout.getPaddingLeft(), conditionLayout.getPaddingTop(), conditionLayout.getPaddingRight(), DensityUtil.dip2px(this, 16));
        effectivePeriodLayout.setVisibility(View.GONE);
        updateModeViews(true);
    }

    /**
     * The same as smart create, except that the delete text stays visible.
     */
    private void setupSmartEditMode() {
        actionLine.setVisibility(View.GONE);
        actionList.setVisibility(View.GONE);
        conditionLayout.setPadding(conditionLayout.getPaddingLeft(), conditionLayout.getPaddingTop(), conditionLayout.getPaddingRight(), DensityUtil.dip2px(this, 16));
        effectivePeriodLayout.setVisibility(View.GONE);
        updateModeViews(true);
    }

    /**
     * Manual create hides both lists and their divider lines, the show-home row and delete; unlike
     * the other three modes it does not call updateModeViews.
     */
    private void setupManualCreateMode() {
        conditionLine.setVisibility(View.GONE);
        conditionList.setVisibility(View.GONE);
        actionLine.setVisibility(View.GONE);
        actionList.setVisibility(View.GONE);
        showHomeLayout.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
    }

    /**
     * Manual edit hides both empty-state tips and the show-home row, then picks the header layout
     * from presenter.isValidScene(), so the presenter must already be set when initModeByType
     * runs.
     */
    private void setupManualEditMode() {
        conditionTipText.setVisibility(View.GONE);
        actionTipText.setVisibility(View.GONE);
        showHomeLayout.setVisibility(View.GONE);
        updateModeViews(presenter.isValidScene());
    }

    /**
     * Returns the fixed name BaseSceneActivity for every subclass that does not override it.
     */
    protected String getPageName() {
        return "BaseSceneActivity";
    }

    /**
     * With unsaved changes, asks whether to save. Save starts setupView unless a save is already
     * running. Not-save, like the path with no changes, sets RESULT_CANCELED and leaves through
     * ActivityUtils.back.
     */
    @Override
    public void onBackPressed() {
        if (presenter.hasUnsavedChanges()) {

            FamilyDialogUtils.showConfirmAndCancelDialog(
                    this,
                    "",
                    getString(R.string.is_save_smart_update),
                    getString(R.string.save),
                    getString(R.string.not_save),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            if (!saving) {
                                if (getSceneType() == 2 || getSceneType() == 3) {
                                    if (null != statService) {
                                        statService.event("4dKK12y8znX9q3jCvwFoT");
                                    } else if ((getSceneType() == 0 || getSceneType() == 1) && statService != null) {
                                        statService.event("4ZKJYy2aKCnD3dFfZUMOF");
                                    }
                                }
                                saving = true;
                                presenter.setupView();
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            if (getSceneType() == 2 || getSceneType() == 3) {
                                if (null != statService) {
                                    statService.event("4XXQzOcNSvcNSiyGIV49b");
                                } else if ((getSceneType() == 1 || getSceneType() == 0) && statService != null) {
                                    statService.event("4B4oY13VplwkBRosMNYUP");
                                }
                            }
                            // The cancel result is set before leaving, so the calling screen
                            // receives RESULT_CANCELED.
                            setResult(Activity.RESULT_CANCELED);
                            ActivityUtils.back(AbstractSceneEditActivity.this, 4);
                        }
                    }
                    );
        } else {
            setResult(Activity.RESULT_CANCELED);
            ActivityUtils.back(this, 4);
            if (getSceneType() == 2 && statService != null) {
                statService.event("efa837b09dbfdfd8f1cc57088b32c71e");
            }
        }
    }

    /**
     * Tasks whose executor is empty and whose entity id has no device in the home data are removed
     * from data itself through the iterator. Tasks with rule, push or any other non-empty executor
     * always stay, and the adapter then receives a copy of what remains.
     */
    @Override
    public void showTasks(List<SceneTask> data) {
        Iterator<SceneTask> iterator = data.iterator();
        List<SceneTask> list = new ArrayList<>();
        while (iterator.hasNext()) {
            SceneTask next = iterator.next();
            String devId = next.getEntityId();
            String actionExecutor = next.getActionExecutor();
            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (!TextUtils.isEmpty(actionExecutor)) {
                if (actionExecutor.startsWith("rule")) {
                    if (null != next.getActionDisplayNew() && next.getActionDisplayNew().size() > 1) {
                        list.add(next);
                    }

                } else if (TextUtils.equals(actionExecutor, "appPushTrigger")) {
                    list.add(next);
                }
            } else if (dev == null) {
                iterator.remove();
            } else {
                if (null != next.getActionDisplayNew() && next.getActionDisplayNew().size() > 1) {
                    list.add(next);
                }
            }

        }
        // For example, a ruleEnable task, a device task whose device is known and a device task
        // whose device is unknown leave two entries. When nothing remains, the add-action tip
        // shows and the list and its line are hidden.
        List<SceneTask> beans = new ArrayList<>();
        beans.addAll(data);
        if (beans.size() == 0) {
            actionTipText.setVisibility(View.VISIBLE);
            actionLine.setVisibility(View.GONE);
            actionList.setVisibility(View.GONE);
        } else {
            actionTipText.setVisibility(View.GONE);
            actionLine.setVisibility(View.VISIBLE);
            actionList.setVisibility(View.VISIBLE);
            taskAdapter.setTaskList(beans);
            taskAdapter.notifyDataSetChanged();
            // With tasks present, the task block's bottom padding is set to 0.
            taskLayout.setPadding(taskLayout.getPaddingLeft(), taskLayout.getPaddingTop(), taskLayout.getPaddingRight(), 0);
        }
        // An empty name text after the tasks are shown triggers presenter.refreshSceneDisplay.
        if (TextUtils.isEmpty(sceneNameText.getText().toString())) {
            presenter.refreshSceneDisplay();
        }
    }

    /**
     * Null is replaced by an empty list, so the adapter never receives null. An empty list still
     * replaces the adapter data but skips notifyDataSetChanged, and the list view is hidden.
     */
    @Override
    public void showConditions(List<SceneCondition> data) {
        if (null == data) {
            data = new ArrayList<>();
        }
        if (data.size() == 0) {
            conditionAdapter.setData(data);
            conditionTipText.setVisibility(View.VISIBLE);
            conditionLine.setVisibility(View.GONE);
            conditionList.setVisibility(View.GONE);
        } else {
            conditionTipText.setVisibility(View.GONE);
            conditionLine.setVisibility(View.VISIBLE);
            conditionList.setVisibility(View.VISIBLE);
            conditionAdapter.setData(data);
            conditionAdapter.notifyDataSetChanged();
            conditionLayout.setPadding(conditionLayout.getPaddingLeft(), conditionLayout.getPaddingTop(), conditionLayout.getPaddingRight(), 0);
            // Exactly one condition with entity type 99, the tag of the manual item in the
            // add-condition dialog, switches the screen to manual mode. Two or more conditions
            // never switch it here.
            if (data.size() == 1) {
                SceneCondition condition = data.get(0);
                if (condition.getEntityType() == 99) {
                    presenter.setManualCondition(true);
                    updateModeViews(true);
                }
            }
        }
    }

    /**
     * Only updates the on-screen text, which getCityName reads back.
     */
    @Override
    public void showSceneName(String cityName) {
        sceneNameText.setText(cityName);
    }

    /**
     * Returns the on-screen name as shown; the check maps empty text to "", so the result is never
     * null.
     */
    @Override
    public String getCityName() {
        return TextUtils.isEmpty(sceneNameText.getText().toString()) ? "" : sceneNameText.getText().toString();
    }

    /**
     * Fills the style fields from stored values. A given color gains a "#". Without one, a random
     * palette color is picked, or the fixed fallback when the palette list is null or empty. Icon
     * and background are overwritten only when non-empty, so earlier choices are kept.
     */
    @Override
    public void showLocation(String sceneColor, String sceneIconUrl, String sceneBackground) {
        if (!TextUtils.isEmpty(sceneColor)) {
            colorValue = "#" + sceneColor;
        } else {
            List<String> sceneColors = SceneManagerFacade.getInstance().getSceneIds();
            if (null != sceneColors && !sceneColors.isEmpty()) {
                Random random = new Random();
                colorValue = "#" + sceneColors.get(random.nextInt(sceneColors.size()));
            } else {
                colorValue = "#63A993";
            }
        }

        if (!TextUtils.isEmpty(sceneIconUrl)) {
            iconUrl = sceneIconUrl;
        }

        if (!TextUtils.isEmpty(sceneBackground)) {
            backgroundUrl = sceneBackground;
        }
        refreshBackground();
    }

    /**
     * Closes the screen through ActivityUtils.back without setting a result, unlike the back
     * paths.
     */
    @Override
    public void finishActivity() {
        ActivityUtils.back(this, 4);
    }

    /**
     * The activity's own teardown runs first, then presenter.onDestroy, and then the reference is
     * dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
    }

    /**
     * Returns the background image URL chosen in the style dialog or set by showLocation; it is
     * null when neither has set one.
     */
    @Override
    public String getSceneDescription() {
        return backgroundUrl;
    }

    /**
     * Both showToast overloads clear saving after showing the message, so the save buttons respond
     * again after a result is reported.
     */
    @Override
    public void showToast(String msg) {
        super.showToast(msg);
        saving = false;
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
        saving = false;
    }

    /**
     * Builds the same centered custom toast as the disabled action item, here on the application
     * context, then clears saving.
     */
    @Override
    public void showErrorMessage(String msg) {
        View toastRoot = LayoutInflater.from(AbstractSceneEditActivity.this).inflate(R.layout.scene_view_toast, null);
        TextView tv_suc = (TextView) toastRoot.findViewById(R.id.tv_suc);
        tv_suc.setText(msg);

        Toast familyToast = new Toast(getApplicationContext());
        ToastNougat.hook(familyToast);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            int height = wm.getDefaultDisplay().getHeight();
            familyToast.setGravity(Gravity.TOP, 0, (height / 2 - DensityUtil.dip2px(AbstractSceneEditActivity.this, 120)));
            familyToast.setDuration(Toast.LENGTH_SHORT);
            familyToast.setView(toastRoot);
            familyToast.show();
        }
        saving = false;
    }

    /**
     * Sets the show-home switch state; isLoading reads the same switch back, so the two carry the
     * show-home state in both directions.
     */
    @Override
    public void setSaveButtonEnabled(boolean isSaveButtonEnabled) {
        showHomeSwitch.setCheckedImmediately(isSaveButtonEnabled);
    }

    @Override
    public boolean isLoading() {
        return showHomeSwitch.isChecked();
    }

    /**
     * 2 shows the "and" label and any other value the "or" label, mirroring the match types the
     * selector dialog sends.
     */
    @Override
    public void showSceneType(int sceneType) {
        if (sceneType == 2) {
            conditionSelectorText.setText(R.string.scene_condition_type_and);
        } else {
            conditionSelectorText.setText(R.string.scene_condition_type_or);
        }
    }

    /**
     * Holds the most recent validation or deletion progress dialog. showEmptyView and
     * hideEmptyView each replace it with a new Dialog, and showSavingDialog dismisses whatever it
     * holds.
     */
    Dialog zigbeeDialog = null;

    /**
     * Clears saving, then shows a progress dialog with the scene name and the
     * anim_scene_zigbee_alpha animation on its image.
     */
    @Override
    public void showEmptyView() {
        saving = false;
        zigbeeDialog = new Dialog(this);
        //加载布局
        View inflate = View.inflate(this, R.layout.scene_dialog_zigbee_validate, null);
        TextView tv_scene_name = (TextView) inflate.findViewById(R.id.tv_scene_name);
        ImageView iv_validate_anim = (ImageView) inflate.findViewById(R.id.iv_validate_anim);
        String name = sceneNameText.getText().toString();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_scene_zigbee_alpha);
        iv_validate_anim.startAnimation(animation);
        tv_scene_name.setText(name);
        //设置布局
        zigbeeDialog.setContentView(inflate);
        zigbeeDialog.show();
        // With setCanceledOnTouchOutside(false), taps outside do not close it; showSavingDialog is
        // the path in this class that dismisses it.
        zigbeeDialog.setCanceledOnTouchOutside(false);
        zigbeeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void hideEmptyView() {
        saving = false;
        zigbeeDialog = new Dialog(this);
        //加载布局
        View inflate = View.inflate(this, R.layout.scene_dialog_zigbee_validate, null);
        TextView tv_is_validating = (TextView) inflate.findViewById(R.id.tv_is_validating);
        // Works like showEmptyView, except that the status text is replaced with the
        // scene-is-deleting string.
        tv_is_validating.setText(R.string.scene_is_deleting);
        TextView tv_scene_name = (TextView) inflate.findViewById(R.id.tv_scene_name);
        ImageView iv_validate_anim = (ImageView) inflate.findViewById(R.id.iv_validate_anim);
        String name = sceneNameText.getText().toString();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_scene_zigbee_alpha);
        iv_validate_anim.startAnimation(animation);
        tv_scene_name.setText(name);
        //设置布局
        zigbeeDialog.setContentView(inflate);
        zigbeeDialog.show();
        zigbeeDialog.setCanceledOnTouchOutside(false);
        zigbeeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Dismisses the progress dialog, then starts SceneZigbeeValidateActivity with the params as
     * the zigbeeTask extra and request code 0.
     */
    @Override
    public void showSceneParams(Map<String, Object> params) {
        showSavingDialog();
        Intent intent = new Intent(this, SceneZigbeeValidateActivity.class);
        // The cast requires the map's runtime class to be Serializable, as HashMap is; otherwise
        // it throws ClassCastException.
        intent.putExtra("zigbeeTask", (Serializable) params);
        // Type 20 is sent for scene types 0 and 2, and 30 for every other type.
        if (getSceneType() != 0 && getSceneType() != 2) {
            intent.putExtra("type", 30);
        } else {
            intent.putExtra("type", 20);
        }
        ActivityUtils.startActivity(this, intent, 0, false);
    }

    /**
     * Dismisses the progress dialog and asks the presenter to save.
     */
    @Override
    public void showDeviceParams(Map<String, Object> params) {

        showSavingDialog();

        presenter.doSave();
    }

    /**
     * Reveals the local-smart label; tapping it shows an info dialog whose confirm handler does
     * nothing.
     */
    @Override
    public void showTaskPage() {
        smartLocalText.setVisibility(View.VISIBLE);
        smartLocalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyDialogUtils.showConfirmAndCancelDialog(AbstractSceneEditActivity.this, getString(R.string.scene_local_smart_info), "", new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
            }
        });
    }

    /**
     * Reveals the local-manual tip, with the same kind of info dialog on tap.
     */
    @Override
    public void showConditionPage() {
        localSceneTipsText.setVisibility(View.VISIBLE);
        localSceneTipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyDialogUtils.showConfirmAndCancelDialog(AbstractSceneEditActivity.this, getString(R.string.scene_local_manual_info), "", new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });
            }
        });
        // Sets the manual title's top margin to 4dp. The cast requires its parent to be a
        // LinearLayout, or a ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)manualSceneTitle.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dip2px(this, 4);
        manualSceneTitle.setLayoutParams(layoutParams);
    }

    /**
     * Dismisses the validation or deletion dialog if one was ever created; the field keeps the
     * reference after the dismissal.
     */
    @Override
    public void showSavingDialog() {
        if (null != zigbeeDialog) {
            zigbeeDialog.dismiss();
        }
    }

    @Override
    public void dismissDialog() {
        // Only the first precondition is read, and an unknown timeInterval leaves the text
        // unchanged. For "custom", the start and end (formatted in 12-hour mode, else raw) are
        // joined by an em dash, with a space before the day label, as in "08:00—18:00 " followed
        // by the label.
        List<PreCondition> conditions = SceneManagerFacade.getInstance().getCurEditScene().getPreConditions();
        // A null or empty precondition list leaves the effective-period text as it is.
        if (conditions != null && conditions.size()>0) {
            PreConditionExpr preConditionExpr = conditions.get(0).getExpr();
            if(TextUtils.equals(preConditionExpr.getTimeInterval(), "custom")){
                if (CommonUtil.isTimeMode12Hour(getApplicationContext())) {
                    effectivePeriodText.setText(TimeUtil.formatTime12h(preConditionExpr.getStart()) + "\u2014"
                            + TimeUtil.formatTime12h(preConditionExpr.getEnd()) + " " + TimeUtil.getDayLabel(this,preConditionExpr.getStart(),preConditionExpr.getEnd()));
                } else {
                    effectivePeriodText.setText(preConditionExpr.getStart() + "\u2014" + preConditionExpr.getEnd() + " " + TimeUtil.getDayLabel(this,preConditionExpr.getStart(),preConditionExpr.getEnd()));
                }
            } else if(TextUtils.equals(preConditionExpr.getTimeInterval(),"allDay")){
                effectivePeriodText.setText(getResources().getString(R.string.scene_all_day));
            } else if(TextUtils.equals(preConditionExpr.getTimeInterval(),"daytime")){
                effectivePeriodText.setText(getResources().getString(R.string.scene_day));
            } else if(TextUtils.equals(preConditionExpr.getTimeInterval(),"night")){
                effectivePeriodText.setText(getResources().getString(R.string.scene_night));
            }
        }
    }

    /**
     * Toggles the update tips text between VISIBLE and GONE.
     */
    @Override
    public void setAddTaskVisible(boolean isVisible) {
        updateTipsText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the chosen icon URL, which is null when none has been set.
     */
    @Override
    public String getAreaName() {
        return iconUrl;
    }

    /**
     * Returns the color without its "#", so "#63A993" becomes "63A993". The strip is written back
     * into colorValue, so repeated calls return the same bare string.
     */
    @Override
    public String getTimezoneId() {
        if (!TextUtils.isEmpty(colorValue) && colorValue.startsWith("#")) {
            colorValue = colorValue.substring(1);
        }
        return colorValue;
    }

    /**
     * Hides the smart-scene title and switches the add-action tip to the one-click-execute text.
     */
    @Override
    public void finishPage() {
        smartSceneTitle.setVisibility(View.GONE);
        addActionTipText.setText(R.string.scene_one_click_execute_actions);
    }

    /**
     * Moves saving to a bottom bar. The toolbar save and delete are hidden, the show-home and
     * effective-period rows get a 91dp bottom margin, and the bottom bar is shown with a button
     * that copies the toolbar save label and uses the same saving guard.
     */
    @Override
    public void showDeleteDialog() {
        rightSaveText.setVisibility(View.GONE);
        deleteText.setVisibility(View.GONE);
        LinearLayout.LayoutParams mShowHomelayoutParams = (LinearLayout.LayoutParams) showHomeLayout.getLayoutParams();
        mShowHomelayoutParams.bottomMargin = DensityUtil.dip2px(getApplicationContext(), 91);
        showHomeLayout.setLayoutParams(mShowHomelayoutParams);
        LinearLayout.LayoutParams mEffectivePeriodlayoutParams = (LinearLayout.LayoutParams) effectivePeriodLayout.getLayoutParams();
        mEffectivePeriodlayoutParams.bottomMargin = DensityUtil.dip2px(getApplicationContext(), 91);
        effectivePeriodLayout.setLayoutParams(mEffectivePeriodlayoutParams);
        setTitle(R.string.ty_smart_setting);
        findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        TextView tv_bottom_save = (TextView)findViewById(R.id.tv_bottom_save);
        tv_bottom_save.setText(rightSaveText.getText());
        tv_bottom_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!saving) {
                    saving = true;
                    presenter.setupView();
                }
            }
        });
    }

    /**
     * Shows a yes/no prompt about the created scene. Yes calls presenter.deleteCondition and no
     * calls presenter.deleteAction, each with the scene id. Both then call finishWithResult with
     * 1, show the saved toast and return true.
     */
    @Override
    public void showSceneInfo(final SceneBean sceneBean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                getString(R.string.scene_create_auto_status_tip),
                "", getString(R.string.scene_auto_status_yes),
                getString(R.string.scene_auto_status_no),
                false,
                new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object o) {
                        presenter.deleteCondition(sceneBean.getId());
                        presenter.finishWithResult(sceneBean, 1);
                        ToastUtil.showFaimlyToast(getApplicationContext(), R.string.save_success);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        presenter.deleteAction(sceneBean.getId());
                        presenter.finishWithResult(sceneBean, 1);
                        ToastUtil.showFaimlyToast(getApplicationContext(), R.string.save_success);
                        return true;
                    }
                });
    }

    /**
     * Clears saving, then shows the manual or automatic limit message with a single acknowledge
     * button. Confirm returns true and cancel returns false.
     */
    @Override
    public void setMenuVisible(boolean isManual) {
        saving = false;
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this,
                "",
                isManual ? getString(R.string.ty_scene_touch_max_count_limit) : getString(R.string.ty_scene_auto_max_count_limit),
                getString(R.string.ty_smart_scene_pop_know),
                "",
                false,
                new BooleanConfirmAndCancelListener() {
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
