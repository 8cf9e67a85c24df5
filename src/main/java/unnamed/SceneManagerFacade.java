/*
 * Gives scene screens one entry point. Condition edits go to SceneConditionManager, task edits to
 * SceneTaskManager and precondition edits to PreConditionManager; scene lists, maps, loading and
 * cover data go to SceneCacheDataManager. It keeps no state of its own. The managers read the edit
 * scene back through getCurEditScene, so setCurEditScene must hold the scene whose id is passed
 * before any edit call, or the edit is skipped.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;

import java.util.List;
import java.util.Map;

public class SceneManagerFacade {
    static class SceneFacadeHolder{
        private static final SceneManagerFacade instance = new SceneManagerFacade();
    }

    public static SceneManagerFacade getInstance(){
        return SceneFacadeHolder.instance;
    }

    /**
     * An index above -1 replaces the condition at that position. -1 or below appends instead, with
     * addCondition's de-duplication for types 10 and 11.
     */
    public void updateCondition(String sceneId, SceneCondition sceneCondition, int index) {
        if (index > -1) {
            SceneConditionManager.getInstance().setConditionAt(sceneId, sceneCondition, index);
        } else {
            SceneConditionManager.getInstance().addCondition(sceneId, sceneCondition);
        }
    }
    public void removeCondition(String sceneId, int index) {
        SceneConditionManager.getInstance().removeConditionAt(sceneId, index);
    }

    public void updateConditions(String sceneId, List<SceneCondition> newCondition,int entityType){
        SceneConditionManager.getInstance().updateConditions(sceneId, newCondition, entityType);
    }

    public void removeDeviceCondition(String sceneId, String devId){
        SceneConditionManager.getInstance().removeDeviceConditions(sceneId, devId);
    }

    public Map<String, SceneIdBean> getSceneIdMap(){
        return SceneCacheDataManager.getInstance().getSceneIdMap();
    }

    public void setTaskAt(String sceneId, SceneTask sceneTask, int index){
        SceneTaskManager.getInstance().replaceTask(sceneId, sceneTask,index);
    }

    public void addTask(String sceneId, SceneTask sceneTask){
        SceneTaskManager.getInstance().addTask(sceneId, sceneTask);
    }

    public void removeTaskAt(String sceneId, int index){
        SceneTaskManager.getInstance().removeTask(sceneId, index);
    }

    public void updateTasks(String newSceneId, List<SceneTask> newTaskList, int type){
        SceneTaskManager.getInstance().replaceActionsByType(newSceneId, newTaskList, type);
    }

    public void setPreCondition(String sceneId, PreCondition preCondition) {
        PreConditionManager.getInstance().setPreCondition(sceneId, preCondition);
    }

    /**
     * Doesn't just read: it overwrites the edit scene's preconditions with a fresh all-day one and
     * returns that list, or returns null when sceneId isn't the edit scene.
     */
    public List<PreCondition> getPreConditions(String sceneId) {
        return PreConditionManager.getInstance().resetToAllDayPreCondition(sceneId);
    }

    public List<SmartSceneBean> getSceneBeans() {
        return SceneCacheDataManager.getInstance().getManualScenes();
    }

    /**
     * Returns the cache's recommended smart-scene list.
     */
    public List<SmartSceneBean> getEnabledScenes() {
        return SceneCacheDataManager.getInstance().getRecommendSmartScenes();
    }

    /**
     * Returns the cache's recommended manual-scene list.
     */
    public List<SmartSceneBean> getDisabledScenes() {
        return SceneCacheDataManager.getInstance().getRecommendManualScenes();
    }

    /**
     * Returns the cache's smart-scene list.
     */
    public List<SmartSceneBean> getLocalScenes() {
        return SceneCacheDataManager.getInstance().getSmartScenes();
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        return SceneCacheDataManager.getInstance().getSceneMap();
    }

    /**
     * Looks the id up in the cached scene map; the result is null when no scene with that id is
     * cached.
     */
    public SmartSceneBean getSceneById(String sceneId){
        return SceneCacheDataManager.getInstance().getSceneMap().get(sceneId);
    }

    public void removeScene(String sceneId){
        SceneCacheDataManager.getInstance().removeScene(sceneId);
    }

    /**
     * Keys the scene by its own id, so a scene already cached under that id is replaced.
     */
    public void putScene(SmartSceneBean mSmartSceneBean){
        SceneCacheDataManager.getInstance().getSceneMap().put(mSmartSceneBean.getId(), mSmartSceneBean);
    }

    public SmartSceneBean getCurEditScene(){
        return SceneCacheDataManager.getInstance().getEditScene();
    }

    public void setCurEditScene(SmartSceneBean curEditSmartSceneBean){
        SceneCacheDataManager.getInstance().setEditScene(curEditSmartSceneBean);
    }

    public void setSceneBeans(List<SceneBean> sceneBeans){
        SceneCacheDataManager.getInstance().cacheSceneList(sceneBeans);
    }

    public void requestScenes(SceneCacheDataManager.SceneDataRequestListener sceneDataListener){
        SceneCacheDataManager.getInstance().loadSceneList(sceneDataListener);
    }

    public void requestSceneDetail(String sceneId, SceneCacheDataManager.SceneDataDetailRequestListener sceneDataDetailListener){
        SceneCacheDataManager.getInstance().loadSceneDetail(sceneId, sceneDataDetailListener);
    }

    public void requestRecommendScenes(SceneCacheDataManager.SceneDataRequestListener sceneDataListener) {
        SceneCacheDataManager.getInstance().loadRecommendSceneList(sceneDataListener);
    }

    public void requestScenesByDevice(String devId, SceneCacheDataManager.SceneDataRequestListener sceneDataListener){
        SceneCacheDataManager.getInstance().loadDeviceRelatedScenes(devId, sceneDataListener);
    }

    /**
     * Stores uiid for devId in the cache; getDeviceSceneName reads the same value back.
     */
    public void removeDeviceScene(String devId, String uiid){
        SceneCacheDataManager.getInstance().setDeviceUiid(devId, uiid);
    }

    public String getDeviceSceneName(String devId){
        return SceneCacheDataManager.getInstance().getDeviceUiid(devId);
    }

    /**
     * Starts loading scene appearances, reporting to the given listener.
     */
    public void addAppearanceListener(SceneCacheDataManager.SceneAppearanceListener appearanceListener) {
        SceneCacheDataManager.getInstance().loadSceneAppearances(appearanceListener);
    }

    /**
     * Returns the cache's cover picture list.
     */
    public List<String> getSceneNames(){
        return SceneCacheDataManager.getInstance().getCoverPics();
    }

    /**
     * Returns the cache's cover color list.
     */
    public List<String> getSceneIds(){
        return SceneCacheDataManager.getInstance().getCoverColors();
    }

    /**
     * Returns the cache's cover icon list.
     */
    public List<String> getSceneTypes(){
        return SceneCacheDataManager.getInstance().getCoverIcons();
    }

    /**
     * Hands the sorted list to the cache to classify as recommended scenes.
     */
    public void setSortedScenes(List<SmartSceneBean> sortedSceneList){
        SceneCacheDataManager.getInstance().classifyRecommendScenes(sortedSceneList);
    }
}
