/* Stand-in for the home SDK's entry: scenes, device data and homes, all over the home store. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class TuyaHomeSdk {
    /**
     * These managers are built once when the class loads, so every getter works with no init call
     * first, unlike the real SDK, which must be initialised with the application before use.
     */
    private static final SceneManager sceneManager = new SceneManager();
    private static final HomeDataManager dataManager = new HomeDataManager();
    private static final MemberManager memberManager = new MemberManager();
    private static final UserInstance userInstance = new UserInstance();

    public static UserInstance getUserInstance() {
        return userInstance;
    }

    private static final SigMeshManager sigMeshManager = new SigMeshManager();

    public static SigMeshManager getSigMeshInstance() {
        return sigMeshManager;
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

    public static SceneInstance newSceneInstance(String sceneId) {
        return new SceneInstance(sceneId);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new DeviceInstance(devId);
    }

    public static ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return new DeviceInstance(meshId);
    }

    public static ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return new DeviceInstance(meshId);
    }

    public static MemberManager getMemberInstance() {
        return memberManager;
    }
}
