package com.tuya.smart.scene.condition.view;

import com.tuya.smart.home.sdk.bean.MemberBean;

import java.util.List;

/**
 * The door recognition screen: shows the home's members to pick from.
 */
public interface IDoorRecoginitionView {
    void showMembers(List<MemberBean> members);
}
