/*
 * Lets the user choose how a scene notifies them, by push, phone call or SMS, and passes the items
 * to ScenePushPresenter when Next is pressed. The presenter loads the items, the remaining call
 * and SMS counts and the recipient lists, and reports them through the IPushOperatorView
 * callbacks. Choosing phone or SMS first requires a bound mobile number and then a remaining count
 * above 0. At 0 the buy screen opens, and the counts are reloaded on return. Chosen phone and SMS
 * rows get a subtitle listing recipients, and pendingSelection defers that when recipients arrive
 * before the items.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.PushOperateAdapter;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUser;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScenePushPresenter;
import unnamed.VoiceUserAdapter;

public class PushOperatorActivity extends BaseActivity implements IPushOperatorView {

    private RecyclerView recyclerView;
    private PushOperateAdapter adapter;
    private ScenePushPresenter presenter;
    /**
     * Remaining phone-call count, stored by showSmsTimes. While it is null, choosing phone neither
     * opens the buy screen nor sets a subtitle.
     */
    private MobileTimesCountBean phoneTimesCount;
    /**
     * Set when the buy screen is opened, so that onResume reloads both counts once on return.
     */
    private boolean needRefreshOnResume = false;
    private static final String TAG = PushOperatorActivity.class.getSimpleName();
    private TextView callToText;
    private RecyclerView userRecyclerView;
    private TextView serviceFromText;
    private VoiceUserAdapter userAdapter;
    /**
     * Phone-call recipients come from showVoiceUser; the user field holds the SMS recipients from
     * showUser.
     */
    private UserBean voiceUser;
    /**
     * True after the bind page reported RESULT_OK. It skips the no-mobile prompt even while the
     * SDK user still reports no number.
     */
    private boolean bindReturned = false;
    /**
     * The phone and SMS codes are also sent to PhoneBuyActivity as its "key" extra, where 1 and 2
     * pick the phone or SMS artwork.
     */
    private final byte TYPE_PUSH = 0;
    private final byte TYPE_PHONE = 1;
    private final byte TYPE_SMS = 2;
    private UserBean user;
    /**
     * Remaining SMS count from updateSmsTimes; the same null rule as for phoneTimesCount applies.
     */
    private MobileTimesCountBean smsTimesCount;
    private TextView saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_push_operator);
        initToolbar();
        // The save button must exist before initRecyclerViews runs, because that method sets its
        // text colour.
        initSaveButton();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_select_notice_way));
        initRecyclerViews();
        initPresenter();
    }

    private void initSaveButton() {
        // Next hands every item, together with its chosen flag, to the presenter, which decides
        // what happens next.
        saveButton = setDisplayRightRedSave(new View.OnClickListener() {
            public void onClick(View v) {
                List<OperateBean> dataBean = adapter.getItems();
                presenter.onOperatorsConfirmed(dataBean);
            }
        });
        saveButton.setText(R.string.next);
        saveButton.setContentDescription(getString(R.string.auto_test_toolbar_next));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so the reload runs once per return from the buy
        // screen.
        if (needRefreshOnResume && null != presenter) {
            needRefreshOnResume = false;
            presenter.loadVoiceTimes();
            presenter.loadSmsTimes();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }


    private void initRecyclerViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_func_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        callToText = (TextView) findViewById(R.id.tv_call_to);
        userRecyclerView = (RecyclerView) findViewById(R.id.rv_users);
        userRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        userAdapter = new VoiceUserAdapter(this);
        userRecyclerView.setAdapter(userAdapter);
        serviceFromText = (TextView) findViewById(R.id.tv_service_from);
        List<OperateBean> dataList = new ArrayList<>();
        adapter = new PushOperateAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        saveButton.setTextColor(getResources().getColor(R.color.primary_button_bg_color));

        adapter.setOnItemClickListener(new PushOperateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final OperateBean operateBean) {
                // Every key other than "push" and "phone" is treated as SMS.
                byte key;
                if (TextUtils.equals("push", (String)operateBean.getKey())) {
                    key = TYPE_PUSH;
                } else if (TextUtils.equals("phone", (String)operateBean.getKey())) {
                    key = TYPE_PHONE;
                } else {
                    key = TYPE_SMS;
                }
                if (key == TYPE_PHONE || key == TYPE_SMS) {
                    String mobile = TuyaHomeSdk.getUserInstance().getUser().getMobile();//如果没有手机号，则提示用户手机未绑定。
                    // No bound mobile: both dialog buttons unselect the row. Confirming opens the
                    // bind page with request code 50001, and onActivityResult records its result
                    // in bindReturned.
                    if (TextUtils.isEmpty(mobile) && !bindReturned) {
                        String tip;
                        if (key == TYPE_PHONE) {
                            tip = getString(R.string.scene_bind_phone_tips);
                        } else {
                            tip = getString(R.string.scene_bind_note_tips);
                        }
                        String title = getResources().getString(R.string.scene_usage_tip);
                        FamilyDialogUtils.showConfirmAndCancelDialog(PushOperatorActivity.this,
                                title,
                                tip,
                                getString(R.string.ty_bind_phone_num_now), getString(R.string.cancel),
                                false, new BooleanConfirmAndCancelListener() {
                                    public boolean onConfirm(Object data) {
                                        operateBean.setChoose(false);
                                        adapter.notifyDataSetChanged();
                                        UrlBuilder builder = new UrlBuilder(PushOperatorActivity.this, "bind_cellphonestyle1");
                                        builder.setRequestCode(50001);
                                        UrlRouter.execute(builder);
                                        return true;
                                    }

                                    public boolean onCancel(Object data) {
                                        operateBean.setChoose(false);
                                        adapter.notifyDataSetChanged();
                                        return true;
                                    }
                                });
                    } else {
                    //如果手机号已经绑定
                        if (key == TYPE_PHONE) {//是电话提醒，则判断剩余次数
                            // A null count means no count has been reported yet, and the tap then
                            // changes nothing beyond the adapter's own selection.
                            if (null != phoneTimesCount) {
                                // At 0 remaining, the buy screen opens with the phone byte and
                                // URL, needRefreshOnResume arranges a reload, and the row is
                                // unselected.
                                if (phoneTimesCount.getRemainingTimes() == 0) {//剩余次数为0，跳转购买界面。
                                    needRefreshOnResume = true;
                                    Intent intent = new Intent(PushOperatorActivity.this, PhoneBuyActivity.class);
                                    intent.putExtra("key", key);
                                    intent.putExtra("url",presenter.getPushUrl());
                                    ActivityUtils.startActivity(PushOperatorActivity.this, intent, 3, false);
                                    operateBean.setChoose(false);
                                } else {//剩余次数不为0，更新显示子title
                                    updateSubTitle(key, true);
                                }
                            }
                        } else {//是短信，则判断导剩余次数，
                            // Same flow for SMS, using smsTimesCount and the note URL.
                            if (null != smsTimesCount) {
                                if (smsTimesCount.getRemainingTimes() == 0) {//剩余次数为0，跳转购买界面。
                                    needRefreshOnResume = true;
                                    Intent intent = new Intent(PushOperatorActivity.this, PhoneBuyActivity.class);
                                    intent.putExtra("key", key);
                                    intent.putExtra("url", presenter.getNoteUrl());
                                    ActivityUtils.startActivity(PushOperatorActivity.this, intent, 3, false);
                                    operateBean.setChoose(false);
                                } else {//剩余次数不为0，更新显示子title
                                    updateSubTitle(key, true);
                                }
                            }
                        }
                    }
                } else {
                    // Push needs no checks; this only hides the service-source text.
                    updateSubTitle(key, false);
                }
            }
        });
    }

    private void initPresenter() {
        presenter = new ScenePushPresenter(this, this);
        // Data requests start only after the views exist, since their callbacks write into the
        // adapters.
        presenter.refresh();
        presenter.startVoiceSubscription();
        presenter.startSmsSubscription();
    }

    protected String getPageName() {
        return "PushOperatorActivity";
    }

    @Override
    public void showOperateItems(List<OperateBean> list) {
        adapter.setItems(list);
        // Recipients reported before the items set pendingSelection; once the items arrive, the
        // chosen phone and SMS rows get their subtitles here.
        if (pendingSelection) {
            pendingSelection = false;
            for (OperateBean operateBean : list) {
                if (TextUtils.equals((CharSequence) operateBean.getKey(), "phone") && operateBean.isChoose()) {
                    byte key = TYPE_PHONE;
                    updateSubTitle(key,true);
                }
                if (TextUtils.equals((CharSequence) operateBean.getKey(), "sms") && operateBean.isChoose()) {
                    byte key = TYPE_SMS;
                    updateSubTitle(key,true);
                }
            }
        }
    }

    @Override
    public void showSmsTimes(MobileTimesCountBean timesCountBean) {
        // Stores the count that the phone branch of the item click handler checks; the SMS count
        // arrives through updateSmsTimes.
        phoneTimesCount = timesCountBean;
        if (null != timesCountBean) {
            L.d(TAG, "last times：" + timesCountBean.getRemainingTimes());
        }
    }

    @Override
    public void updateSmsTimes(MobileTimesCountBean timesCountBean) {
        smsTimesCount = timesCountBean;
        if (null != timesCountBean) {
            L.d(TAG, "sms last times：" + timesCountBean.getRemainingTimes());
        }
    }

    /**
     * Set when recipients arrive while the adapter has no items, and consumed by showOperateItems.
     */
    private boolean pendingSelection = false;

    @Override
    public void showVoiceUser(UserBean o) {
        voiceUser = o;
        List<OperateBean> dataBean = adapter.getItems();
        // With items present the phone subtitle is refreshed now; otherwise the refresh waits for
        // showOperateItems.
        if (null != dataBean && !dataBean.isEmpty()) {
            for (OperateBean operateBean : dataBean) {
                if (TextUtils.equals((CharSequence) operateBean.getKey(), "phone") && operateBean.isChoose()) {
                    byte key = TYPE_PHONE;
                    updateSubTitle(key,true);
                }
            }
        } else {
            pendingSelection = true;
        }
    }

    @Override
    public void showUser(UserBean user) {
        this.user = user;
        List<OperateBean> dataBean = adapter.getItems();
        // SMS counterpart of showVoiceUser: it refreshes the chosen SMS rows now or defers them to
        // showOperateItems.
        if (null != dataBean && !dataBean.isEmpty()) {
            for (OperateBean operateBean : dataBean) {
                if (TextUtils.equals((CharSequence) operateBean.getKey(), "sms") && operateBean.isChoose()) {
                    byte key = TYPE_SMS;
                    updateSubTitle(key,true);
                }
            }
        } else {
            pendingSelection = true;
        }
    }

    /**
     * Builds a label followed by comma-separated recipient names and sets it as the subtitle of
     * the matching rows; with no recipients nothing changes. When isNeedShow is false the method
     * only hides serviceFromText.
     */
    private void updateSubTitle(byte key, boolean isNeedShow) {
        if (isNeedShow) {
            if (key == TYPE_PHONE) {
                if (null != voiceUser && null != voiceUser.getUserList() && !voiceUser.getUserList().isEmpty()) {
                    StringBuilder callto = new StringBuilder();
                    List<VoiceUser> userList = voiceUser.getUserList();
                    callto.append(getString(R.string.scene_call_to)).append(":");
                    for (VoiceUser voiceUser : userList) {
                        callto.append(voiceUser.getUsername()).append(",");
                    }
                    List<OperateBean> dataBean = adapter.getItems();
                    for (OperateBean operateBean : dataBean) {
                        if (TextUtils.equals((CharSequence) operateBean.getKey(),"phone") && !operateBean.isServiceError()) {
                            // The trailing comma is cut, so recipients A and B give label:A,B.
                            // Rows in service error are skipped, and unchosen rows get an empty
                            // subtitle.
                            String substring = callto.substring(0, callto.length() - 1);
                            operateBean.setSubTitle(operateBean.isChoose() ? substring : "");
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }
            if (key == TYPE_SMS) {
                if (null != user && null != user.getUserList() && !user.getUserList().isEmpty()) {
                    StringBuilder callto = new StringBuilder();
                    List<VoiceUser> userList = user.getUserList();
                    callto.append(getString(R.string.scene_note_to)).append(":");
                    for (VoiceUser voiceUser : userList) {
                        callto.append(voiceUser.getUsername()).append(",");
                    }
                    List<OperateBean> dataBean = adapter.getItems();
                    for (OperateBean operateBean : dataBean) {
                        if (TextUtils.equals((CharSequence) operateBean.getKey(),"sms") && !operateBean.isServiceError()) {
                            // Same as the phone case: the trailing comma is dropped, and only
                            // chosen rows without a service error show the text.
                            operateBean.setSubTitle(operateBean.isChoose() ? callto.substring(0, callto.length() - 1) : "");
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        }  else {
            serviceFromText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 50001 is the request code used when the no-mobile dialog opens the bind page.
        if (requestCode == 50001) {
            // Any other result clears the flag, so the bind prompt shows again.
            if (resultCode == RESULT_OK) {
                bindReturned = true;
            } else {
                bindReturned = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
