/* Stand-in for the home SDK's member manager: the members of the home store's home. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.host.HomeStore;

import java.util.List;

public class MemberInstance {

    public void queryMemberList(long homeId, final ITuyaGetMemberListCallback callback) {
        if (!HomeStore.get().isHome(homeId)) {
            HomeStore.post(() -> callback.onError(SceneManager.NO_HOME, "no such home: " + homeId));
            return;
        }
        final List<MemberBean> members = HomeStore.copyList(HomeStore.get().getMembers(), MemberBean.class);
        HomeStore.post(() -> callback.onSuccess(members));
    }
}
