/*
 * Lists devices grouped by room in a tabbed pager and routes a tapped device to the next page
 * according to the requested type. onCreate sets up the toolbar, then the pager and adapter, then
 * initData. This order matters because the presenter's showRoomsAndDevices callback writes into
 * listAdapter and pagerController. initData reads the type and the Zigbee flags and chooses
 * whether devices are loaded per gateway or per type. onItemClick maps the type to a presenter
 * navigation call.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneDeviceListAdapter;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.List;

import unnamed.DeviceChoosePresenter;
import unnamed.RoomPagerAdapter;
import unnamed.ViewPagerContainer;

/**
 * 设备及功能选择页面
 */
public class DeviceChooseActivity extends BaseActivity implements SceneDeviceListAdapter.OnItemClickListener, IDeviceChooseView {

    private DeviceChoosePresenter presenter;

    private ViewPagerContainer pagerController;

    private RoomPagerAdapter listAdapter;
    private String gwId;
    private boolean isRnZigbee;
    private int deviceType;
    private StatService statService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_device_choose);

        initToolbar();
        setupPagers();
        initData();
    }

    private void setupPagers() {
        pagerController = new ViewPagerContainer(this);
        listAdapter = new RoomPagerAdapter(this);
        listAdapter.setOnItemClickListener(this);
        pagerController.setAdapter(listAdapter);
        PagerTab pagerTab = setPagerTabShow(pagerController.getViewPager());
        pagerController.setPagerTab(pagerTab);

        // The left icon calls BaseActivity's onBackPressed directly through super.
        setDisplayLeftFirstIcon(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceChooseActivity.super.onBackPressed();
            }
        });
        // The right placeholder keeps the toolbar balanced when there is no right action.
        setDisplayRightPlaceHolder();
        ((LinearLayout)findViewById(R.id.ll_content)).addView(pagerController.getView());
    }

    private void initData() {
        Intent intent = getIntent();

        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error err) {

        }

        deviceType = intent.getIntExtra("type", 0);
        isRnZigbee = intent.getBooleanExtra("isRNZigbee", false);
        boolean isAllDevices = intent.getBooleanExtra("create_scene_is_all_devices", false);
        // The gateway id is read only for RN Zigbee. Loading is per gateway only when RN Zigbee is
        // set and all-devices is not; for example, RN Zigbee with all-devices true falls back to
        // loadDevices(deviceType).
        if (isRnZigbee) {
            gwId = intent.getStringExtra("gwId");
        }

        presenter = new DeviceChoosePresenter(this, this);
        if (isRnZigbee && !isAllDevices) {
            presenter.loadDevicesByGateway(gwId);
        } else {
            presenter.loadDevices(deviceType);
        }
    }

    @Override
    public void showDeviceName(String error) {
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void showRoomsAndDevices(List<RoomUIBean> roomUIBeans, List<SceneDeviceBean> deviceBeans) {
        // The adapter is updated and notified before the indicator refresh, so the tabs match the
        // new room list.
        listAdapter.updateRooms(roomUIBeans, deviceBeans);
        listAdapter.notifyDataSetChanged();
        // 更新indicator
        pagerController.updateIndicator();
    }

    @Override
    protected String getPageName() {
        return "DeviceChooseActivity";
    }

    @Override
    public void onItemClick(SceneDeviceBean bean) {
        // Type 1 opens a device condition, type 9 face detection, type 11 door recognition; every
        // other type goes on to action creation.
        if (deviceType == 1) {
            presenter.gotoDeviceCondition(bean.getDevId(), bean.getRoomName());
        } else if (deviceType == 9) {
            presenter.gotoFaceDetect(bean.getDevId());
        } else if (deviceType == 11) {
            presenter.gotoDoorRecognition(bean.getDevId());
        } else {
            // A group without a device id cannot take actions, so the tap ends with a toast.
            if (bean.isGroup() && bean.getDevId() == null) {
                ToastUtil.shortToast(this, R.string.group_no_device);
                return;
            } else {
                if (deviceType == 1) {
                    if (statService != null) {
                        statService.event("4Uqc9amHXr3WllMNvFlOX");
                    }
                } else if (deviceType == 0) {
                    if (statService != null) {
                        statService.event("43zQ6Z5ko64Ba47eCFsrf");
                    }
                }
                presenter.gotoActionCreate(bean.getGroupName(), bean.getDevId(), bean.getRoomName(), bean.isGroup(), bean.getGroupId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The base class is torn down first, then the presenter and pager controller are released
        // and cleared. The adapter is only dropped.
        super.onDestroy();
        if ( null != presenter) {
            presenter.onDestroy();
            presenter = null;
        }
        if (null != listAdapter) {
            listAdapter = null;
        }
        if (null != pagerController) {
            pagerController.release();
            pagerController = null;
        }
    }
}
