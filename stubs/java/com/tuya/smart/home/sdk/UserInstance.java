/* Stand-in for the user SDK's user object: the home store's signed-in user. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.host.HomeStore;

public class UserInstance {

    public User getUser() {
        return HomeStore.get().getUser();
    }
}
