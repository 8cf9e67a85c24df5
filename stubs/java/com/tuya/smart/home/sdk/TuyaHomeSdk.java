/* Stand-in for the home SDK's entry: scenes, device data and homes, all over the home store. */
package com.tuya.smart.home.sdk;

public class TuyaHomeSdk {
    private static final SceneManager sceneManager = new SceneManager();
    private static final HomeDataManager dataManager = new HomeDataManager();
    private static final MemberManager memberManager = new MemberManager();

    public static SceneManager getSceneManagerInstance() {
        return sceneManager;
    }

    public static HomeDataManager getDataInstance() {
        return dataManager;
    }

    public static HomeInstance newHomeInstance(long homeId) {
        return new HomeInstance(homeId);
    }

    public static MemberManager getMemberInstance() {
        return memberManager;
    }
}
