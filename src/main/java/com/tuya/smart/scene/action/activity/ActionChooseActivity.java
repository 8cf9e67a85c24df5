/*
 * Shows the menu of action kinds that can be added to the scene being edited: executing a manual
 * scene, the touch-smart list, a message notice, a delay, or a device action. onCreate looks up
 * the statistics service, sets up the toolbar, and then runs findViews, initData and bindListeners
 * in that order, because initData writes into the views and bindListeners attaches to them.
 * initData reads the intent extras into fields and hides or dims rows to match. onClick reads the
 * same fields to decide whether a tap is handed to ScenePresenter for navigation or answered with
 * a toast.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneManagerFacade;
import unnamed.ScenePresenter;

/**
 * 手动执行选择页面子节点
 */
public class ActionChooseActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ActionChooseActivity.class.getSimpleName();

    private View executeLayout;
    private View touchSmartLayout;
    private View messageLayout;
    private View delayLayout;
    private View devicesLayout;

    private ImageView executeRightIcon;
    private ImageView messageRightIcon;
    private TextView executeText;
    private TextView messageText;

    private ScenePresenter actionPresenter;
    private List<SceneTask> manualTasks;
    private List<SceneTask> smartTasks;
    private int actionType;
    private String actionExecutor;
    private TextView executeSizeText;
    private TextView touchSizeText;
    private boolean isRnZigbee;
    private boolean isAllDevices;
    private StatService statService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_action);

        // The lookup is wrapped so that a thrown Error leaves statService null instead of crashing
        // the page. Every event call below checks for null first.
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error err) {

        }

        initToolbar();
        setDisplayHomeAsUpEnabled();
        findViews();
        initData();
        bindListeners();
    }

    private void findViews() {
        executeLayout = findViewById(R.id.ll_execute_secene);
        executeRightIcon = findViewById(R.id.iv_execute_right);
        executeText = findViewById(R.id.tv_execute_secene);
        touchSmartLayout = findViewById(R.id.ll_touch_smart);
        messageLayout = findViewById(R.id.ll_message_notice);
        messageRightIcon = findViewById(R.id.iv_message_right);
        messageText = findViewById(R.id.tv_message_notice);
        delayLayout = findViewById(R.id.ll_delay);
        devicesLayout = findViewById(R.id.ll_devices);
        executeSizeText = findViewById(R.id.tv_exe_size);
        touchSizeText = findViewById(R.id.tv_touch_size);
    }

    private void initData() {
        setTitle(R.string.scene_execute_smart);

        Intent intent = getIntent();
        actionType = intent.getIntExtra("type", 0);
        actionExecutor = intent.getStringExtra("extra_actionExecutor");
        isRnZigbee = getIntent().getBooleanExtra("isRNZigbee", false);
        isAllDevices = getIntent().getBooleanExtra("create_scene_is_all_devices", false);
        manualTasks = (ArrayList<SceneTask>) intent.getSerializableExtra("manualTask");
        smartTasks = (ArrayList<SceneTask>) intent.getSerializableExtra("smartTask");
        boolean messageExist = intent.getBooleanExtra("messageExist", false);

        // A missing task list counts as zero. For example, 3 manual tasks put the ty_will_exe text
        // in the row, with its "%s" replaced by "3". Zero leaves the counter text empty.
        int manualSize = null == manualTasks ? 0 : manualTasks.size();
        int smartSize = null == smartTasks ? 0 : smartTasks.size();

        if (manualSize == 0) {
            executeSizeText.setText("");
        } else {
            executeSizeText.setText(getString(R.string.ty_will_exe).replace("%s", manualSize + ""));
        }
        if (smartSize == 0) {
            touchSizeText.setText("");
        } else {
            touchSizeText.setText(getString(R.string.ty_will_touch).replace("%s", smartSize + ""));
        }
        // Type 0 keeps the message row visible but shows it at 40% alpha with the disabled icon;
        // onClick then answers a tap there with a toast. Types 2 and 9 hide every row except
        // devices.
        if (actionType == 0) {
            messageRightIcon.setImageResource(R.drawable.scene_disable_action_icon);
            messageText.setAlpha(0.4f);
        } else if (actionType == 2) {
            executeLayout.setVisibility(View.GONE);
            touchSmartLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        } else if (actionType == 9) {
            executeLayout.setVisibility(View.GONE);
            touchSmartLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        }
        // An existing message action hides the message row whatever the type, so a scene gets at
        // most one message action through this page.
        if (messageExist) {
            messageLayout.setVisibility(View.GONE);
        }
        // This runs after the type branch, so it can hide rows the type left visible, leaving only
        // the devices row. It assumes the facade has a scene currently being edited.
        if (isRnZigbee || isAllDevices || SceneManagerFacade.getInstance().getCurEditScene().isBoundForPanel()) {
            executeLayout.setVisibility(View.GONE);
            touchSmartLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
        }
        // "ruleTrigger" dims the execute row and hides message, delay and devices. "ruleEnable"
        // hides the same three rows but leaves execute fully active.
        if (TextUtils.equals(actionExecutor, "ruleTrigger")) {
            executeRightIcon.setImageResource(R.drawable.scene_disable_action_icon);
            executeText.setAlpha(0.4f);
            messageLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
            devicesLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(actionExecutor, "ruleEnable")) {
            messageLayout.setVisibility(View.GONE);
            delayLayout.setVisibility(View.GONE);
            devicesLayout.setVisibility(View.GONE);
        }

        // The presenter is created last; onClick and onDestroy both depend on it being set.
        actionPresenter = new ScenePresenter(this);
    }

    private void bindListeners() {
        executeLayout.setOnClickListener(this);
        touchSmartLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        delayLayout.setOnClickListener(this);
        devicesLayout.setOnClickListener(this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_execute_secene) {
            // The execute row forwards only for type 1 or a "ruleEnable" executor. Any other case,
            // such as type 0 with no executor, gets the not-supported toast.
            if (actionType == 1 || TextUtils.equals(actionExecutor, "ruleEnable")) {
                if (statService != null) {
                    statService.event("4ogkeFZHi5Nrhf1vPQwZR");
                }
                actionPresenter.gotoChooseManual(manualTasks);
            } else {
                ToastUtil.shortToast(this, getString(R.string.scene_manual_not_support_one_click_execute));
            }
        } else if (id == R.id.ll_touch_smart) {
            // The touch-smart row always navigates. The type only selects which statistics event
            // is logged.
            if (actionType == 1) {
                if (statService != null) {
                    statService.event("4AsKmiz6AxOqF4JNVYTqW");
                }
            } else {// 其他类型
                if (statService != null) {
                    statService.event("4hgX5gsToswUVkUaHRfWs");
                }
            }
            actionPresenter.gotoChooseSmart(smartTasks);
        } else if (id == R.id.ll_message_notice) {
            if (actionType == 1) {
                if (statService != null) {
                    statService.event("4RnpMkYs96bF83UeBrifT");
                }
                actionPresenter.gotoPushOperator();
            } else {
                ToastUtil.shortToast(this, getString(R.string.scene_manual_not_support_message));
            }
        } else if (id == R.id.ll_delay) {
            // The delay and devices rows forward without checks. Devices passes the type and both
            // flags so the next page can filter the same way.
            actionPresenter.gotoDelay();
        } else if (id == R.id.ll_devices) {
            actionPresenter.gotoDeviceChoose(actionType, isRnZigbee, isAllDevices);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and cleared before the base class tears down, and the null
        // check keeps a second call harmless.
        if (null != actionPresenter) {
            actionPresenter.onDestroy();
            actionPresenter = null;
        }
        super.onDestroy();
    }
}
