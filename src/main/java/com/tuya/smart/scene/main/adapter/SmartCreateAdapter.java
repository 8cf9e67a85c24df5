/*
 * Provides a two-page pager for building a scene: page 0 lists trigger conditions and page 1 lists
 * actions, and each row forwards its click to one OnConditionAndActionClickListener method.
 * instantiateItem inflates the pages and keeps references to the action page and to the
 * device-status, face-detect and go-home rows, so setManualMode and setFaceDetectAndGoHome can
 * update them later. The face-detect and go-home flags live in fields, so values set before the
 * condition page exists are applied when it is inflated. The listener is read at click time, so it
 * may be set before or after the pages are created.
 */
package com.tuya.smart.scene.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.R;

import unnamed.PhoneCodeUtil;
import unnamed.SceneHelper;

/**
 * 创建智能页面的条件与动作菜单项adapter
 */
public class SmartCreateAdapter extends PagerAdapter {

    private Context context;

    /**
     * Both rows stay hidden until setFaceDetectAndGoHome turns them on.
     */
    private boolean showFaceDetect = false;
    private boolean showMemberGoHome = false;

    /**
     * These stay null until the matching page is inflated, which is why both setters check for
     * null before using them.
     */
    private View faceDetectView;
    private View goHomeView;
    private View actionView;
    private View deviceStatusView;

    public SmartCreateAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        // Every position other than 0 gets the action page; getCount returns 2, so only 0 and 1
        // occur.
        if (position == 0) {
            view = View.inflate(context, R.layout.scene_view_create_condition, null);
            bindConditionClicks(view);
        } else {
            view = View.inflate(context, R.layout.scene_view_create_action, null);
            // Kept so setManualMode can restyle rows on this page after it is shown.
            actionView = view;
            bindActionClicks(view);
        }
        // The view is also returned as the page key; isViewFromObject compares by identity, so key
        // and view must be the same object.
        container.addView(view);
        return view;
    }

    private void bindActionClicks(View view) {
        view.findViewById(R.id.ll_execute_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) listener.onExecuteDevice();
            }
        });
        view.findViewById(R.id.ll_execute_smart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) listener.onExecuteScene();
            }
        });
        view.findViewById(R.id.ll_send_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) listener.onSendMessage();
            }
        });
        view.findViewById(R.id.ll_delay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) listener.onDelayClick();
            }
        });
    }

    /**
     * 如果当前是手动模式，"发送消息"显示为禁用状态。
     *
     * @param isManual 是否是手动模式
     */
    public void setManualMode(boolean isManual) {
        // Only an action page that already exists is changed; the mode is not stored, so calling
        // this before page 1 is inflated has no lasting effect.
        if (null != actionView) {
            View ll_send_message = actionView.findViewById(R.id.ll_send_message);
            // With isManual true, the send-message row drops to 40% opacity, the disable icon
            // shows and the arrow hides. Its click listener still fires either way.
            ll_send_message.setAlpha(isManual ? 0.4f : 1f);
            actionView.findViewById(R.id.iv_disable).setVisibility(isManual ? View.VISIBLE : View.GONE);
            actionView.findViewById(R.id.iv_arrow).setVisibility(isManual ? View.GONE : View.VISIBLE);
        }
    }

    private void bindConditionClicks(View view) {
        view.findViewById(R.id.ll_click_execute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) listener.onClickExecute();
            }
        });
        view.findViewById(R.id.ll_weather_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) listener.onWeatherChange();
            }
        });

        //国外并且配置了GoogleKey的，才显示位置变化；
        View positionChange = view.findViewById(R.id.ll_position_change);
        // If any of the three checks fails, the row keeps the visibility set in its layout, but
        // the click listener below is attached in every case.
        if (PhoneCodeUtil.isForeginAccount() && !TextUtils.isEmpty(SceneHelper.getMetaData("com.google.android.geo.API_KEY", context))
                && context.getResources().getBoolean(R.bool.is_geofence_support)) {
            positionChange.setVisibility(View.VISIBLE);
        }
        positionChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) listener.onPositionChange();
            }
        });
        view.findViewById(R.id.ll_timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) listener.onTimerClick();
            }
        });
        deviceStatusView = view.findViewById(R.id.ll_device_status_change);
        deviceStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) listener.onDeviceStatusChange();
            }
        });

        faceDetectView = view.findViewById(R.id.ll_device_face_detect);
        // Applies any flag value stored before this page existed.
        faceDetectView.setVisibility(showFaceDetect ? View.VISIBLE : View.GONE);
        faceDetectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) listener.onFaceDetectClick();
            }
        });
        goHomeView = view.findViewById(R.id.ll_device_family_go_home);
        goHomeView.setVisibility(showMemberGoHome ? View.VISIBLE : View.GONE);
        goHomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) listener.onGoHomeClick();
            }
        });
        // Runs again now that all three rows exist, so the background choice matches the stored
        // flags.
        setFaceDetectAndGoHome(showFaceDetect, showMemberGoHome);
    }

    /**
     * @param isShowFaceDetect    是否可以选择人脸识别
     * @param isShowMemberGoHome  是否可以选择成员回家
     */
    public void setFaceDetectAndGoHome(boolean isShowFaceDetect, boolean isShowMemberGoHome) {
        // Stored so that a condition page inflated later starts with these values.
        showFaceDetect = isShowFaceDetect;
        showMemberGoHome = isShowMemberGoHome;
        if (null != faceDetectView) faceDetectView.setVisibility(isShowFaceDetect ? View.VISIBLE : View.GONE);
        if (null != goHomeView) goHomeView.setVisibility(isShowMemberGoHome ? View.VISIBLE : View.GONE);
        // Without the condition page, only the flags and visibilities are updated; backgrounds
        // wait until bindConditionClicks calls this again.
        if (null == deviceStatusView) return;
        // With both flags true, go-home is the last row and gets the bottom background. With only
        // face detect true, face detect gets it instead. With go-home only, or neither,
        // backgrounds are left as they were.
        if (isShowFaceDetect && isShowMemberGoHome) {
            deviceStatusView.setBackgroundResource(R.drawable.scene_selector_item_bg);
            goHomeView.setBackgroundResource(R.drawable.scene_selector_item_bg_bottom);
        } else if (!isShowMemberGoHome && isShowFaceDetect) {
            faceDetectView.setBackgroundResource(R.drawable.scene_selector_item_bg_bottom);
            deviceStatusView.setBackgroundResource(R.drawable.scene_selector_item_bg);
        }
    }

    @Override
    public int getCount() {
        // The pager always has exactly two pages, conditions and actions.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The row fields and actionView still point at the removed view until that page is
        // inflated again.
        container.removeView((View) object);
    }

    /**
     * One callback per selectable row; conditions come first, followed by actions.
     */
    public interface OnConditionAndActionClickListener {
        void onClickExecute();

        void onWeatherChange();

        void onPositionChange();

        void onTimerClick();

        void onDeviceStatusChange();

        //execute device
        void onExecuteDevice();

        void onExecuteScene();

        void onSendMessage();

        void onDelayClick();

        //face detect
        void onFaceDetectClick();

        void onGoHomeClick();

    }

    /**
     * Read on each click, so it may be null and is checked there.
     */
    private OnConditionAndActionClickListener listener;

    public void setListener(OnConditionAndActionClickListener listener) {
        this.listener = listener;
    }
}
