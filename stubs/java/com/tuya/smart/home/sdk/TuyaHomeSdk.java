/* Stand-in for the home SDK's entry: scenes, device data and homes, all over the home store. */
package com.tuya.smart.home.sdk;

public class TuyaHomeSdk {
    private static final SceneManager sceneManager = new SceneManager();
    private static final HomeDataManager dataManager = new HomeDataManager();
    private static final UserInstance userInstance = new UserInstance();
    private static final MemberInstance memberInstance = new MemberInstance();

    public static UserInstance getUserInstance() {
        return userInstance;
    }

    public static MemberInstance getMemberInstance() {
        return memberInstance;
    }

    public static SceneManager getSceneManagerInstance() {
        return sceneManager;
    }

    public static HomeDataManager getDataInstance() {
        return dataManager;
    }

    public static HomeInstance newHomeInstance(long homeId) {
        return new HomeInstance(homeId);
    }
}
