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

/**
 * Single entry point for scenes. Condition, task and precondition edits go to the managers, which
 * touch only the scene under edit. Cache access goes to SceneCacheDataManager.
 */
public class SceneManagerFacade {
    static class SceneFacadeHolder{
        private static final SceneManagerFacade instance = new SceneManagerFacade();
    }

    public static SceneManagerFacade getInstance(){
        return SceneFacadeHolder.instance;
    }

    public void updateCondition(String sceneId, SceneCondition sceneCondition, int index) {
        // Any index of 0 or more replaces in place. -1 or lower appends through addCondition(),
        // with its type-10 and type-11 replacement rules.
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
        return SceneCacheDataManager.a().h();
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
     * Despite its name, this is not a read: it overwrites the preconditions of the scene under
     * edit with an all-day check. It returns null when sceneId is not the scene under edit.
     */
    public List<PreCondition> getPreConditions(String sceneId) {
        return PreConditionManager.getInstance().resetToAllDayPreCondition(sceneId);
    }

    public List<SmartSceneBean> getSceneBeans() {
        return SceneCacheDataManager.a().b();
    }

    public List<SmartSceneBean> getEnabledScenes() {
        return SceneCacheDataManager.a().c();
    }

    public List<SmartSceneBean> getDisabledScenes() {
        return SceneCacheDataManager.a().d();
    }

    public List<SmartSceneBean> getLocalScenes() {
        return SceneCacheDataManager.a().e();
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        return SceneCacheDataManager.a().f();
    }

    public SmartSceneBean getSceneById(String sceneId){
        // Returns null when no scene has this id.
        return SceneCacheDataManager.a().f().get(sceneId);
    }

    public void removeScene(String sceneId){
        SceneCacheDataManager.a().a(sceneId);
    }

    public void putScene(SmartSceneBean mSmartSceneBean){
        // A scene with an id already in the map replaces the earlier entry. mSmartSceneBean must
        // be non-null.
        SceneCacheDataManager.a().f().put(mSmartSceneBean.getId(), mSmartSceneBean);
    }

    public SmartSceneBean getCurEditScene(){
        return SceneCacheDataManager.a().g();
    }

    public void setCurEditScene(SmartSceneBean curEditSmartSceneBean){
        SceneCacheDataManager.a().a(curEditSmartSceneBean);
    }

    public void setSceneBeans(List<SceneBean> sceneBeans){
        SceneCacheDataManager.a().a(sceneBeans);
    }

    public void requestScenes(SceneCacheDataManager.SceneDataRequestListener sceneDataListener){
        SceneCacheDataManager.a().a(sceneDataListener);
    }

    public void requestSceneDetail(String sceneId, SceneCacheDataManager.SceneDataDetailRequestListener sceneDataDetailListener){
        SceneCacheDataManager.a().a(sceneId, sceneDataDetailListener);
    }

    public void removeScenesListener(SceneCacheDataManager.SceneDataRequestListener sceneDataListener) {
        SceneCacheDataManager.a().b(sceneDataListener);
    }

    public void requestScenesByDevice(String devId, SceneCacheDataManager.SceneDataRequestListener sceneDataListener){
        SceneCacheDataManager.a().a(devId, sceneDataListener);
    }

    public void removeDeviceScene(String devId, String uiid){
        SceneCacheDataManager.a().a(devId, uiid);
    }

    public String getDeviceSceneName(String devId){
        return SceneCacheDataManager.a().b(devId);
    }

    public void addAppearanceListener(SceneCacheDataManager.SceneAppearanceListener appearanceListener) {
        SceneCacheDataManager.a().a(appearanceListener);
    }

    public List<String> getSceneNames(){
        return SceneCacheDataManager.a().i();
    }

    public List<String> getSceneIds(){
        return SceneCacheDataManager.a().j();
    }

    public List<String> getSceneTypes(){
        return SceneCacheDataManager.a().k();
    }

    public void setSortedScenes(List<SmartSceneBean> sortedSceneList){
        SceneCacheDataManager.a().c(sortedSceneList);
    }
}
