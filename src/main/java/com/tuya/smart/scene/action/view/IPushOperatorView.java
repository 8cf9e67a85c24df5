/*
 * View contract for the push operator screen: it lists operate items, shows or refreshes the SMS
 * counts, and shows the chosen user and voice user.
 */
package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.UserBean;

import java.util.List;

public interface IPushOperatorView {
    void showOperateItems(List<OperateBean> operates);
    void showSmsTimes(MobileTimesCountBean timesCountBean);
    void updateSmsTimes(MobileTimesCountBean timesCountBean);
    void showVoiceUser(UserBean voiceUserBean);
    void showUser(UserBean userBean);
}
