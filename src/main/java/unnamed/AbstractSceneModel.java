/*
 * Base model for creating and editing one scene. It keeps the scene bean and the editor's task
 * lists, reads conditions and actions from the shared edit scene in SceneManagerFacade, and sends
 * create, update, delete, enable and local-config requests through the home SDK. Results never
 * come back as return values: each asynchronous outcome is posted through resultSuccess or
 * resultError with a numeric code, so callers listen on the handler. The constructor calls the
 * subclass hooks initSceneBean and initSceneMap. mergeTasks or setTasks fill LocalSceneHolder and
 * the success and fail lists, which setSelectedIndex later retries, until onDestroy clears the
 * holder.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.statapi.StatService;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSceneModel extends BaseModel implements IBaseSceneModel {
    /**
     * Set from initSceneBean during construction, and replaced by a wrapper of the server's copy
     * after a successful updateScene.
     */
    protected SmartSceneBean sceneBean;
    /**
     * Created before initSceneBean runs, so SceneEditModel can copy the edit scene's actions into
     * it; getDelayTasks returns this list.
     */
    protected List<SceneTask> actionTasks;
    protected List<PreCondition> preConditions;
    /**
     * Filled by initSceneMap during construction; stays null for SceneCreateModel.
     */
    protected Map<String, SmartSceneBean> sceneMap;
    protected SceneApi sceneHelper;
    /**
     * Set to true by setTask, updateScene, setCondition and reset, and reported by isValid.
     */
    private boolean modified = false;

    /**
     * The lists are created before the two hooks run because a subclass hook may fill them, as
     * SceneEditModel's initSceneBean does with actionTasks.
     */
    public AbstractSceneModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        // A lookup failure is swallowed here. statService then stays null, and the event in
        // createScene is skipped.
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error error) {
        }
        actionTasks = new ArrayList<>();
        preConditions = new ArrayList<>();
        sceneBean = initSceneBean();
        sceneMap = initSceneMap();
        sceneHelper = new SceneApi();
        registerAppearanceListener();
    }

    /**
     * Posts each appearance update from the shared scene cache as result 20005 with its string
     * list; errors are ignored.
     */
    private void registerAppearanceListener() {
        SceneManagerFacade.getInstance().addAppearanceListener(new SceneCacheDataManager.SceneAppearanceListener() {
            @Override
            public void onSuccess(ArrayList<String> result) {
                resultSuccess(20005, result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    //初始化场景数据，从SceneManager传递过来
    protected abstract SmartSceneBean initSceneBean();

    /**
     * Supplies sceneMap during construction and may return null.
     */
    protected abstract Map<String, SmartSceneBean> initSceneMap();


    /**
     * Set by commitScene, which setTask also calls, and reported by isChanged.
     */
    protected boolean finished = false;
    private StatService statService;

    @Override
    public void commitScene() {
        finished = true;
    }

    @Override
    public boolean isChanged() {
        return finished;
    }

    /**
     * Reads actions from the shared edit scene rather than from sceneBean, and gives a new empty
     * list when they are null so callers can iterate without a check.
     */
    @Override
    public List<SceneTask> getTasks() {
        List<SceneTask> actions = SceneManagerFacade.getInstance().getCurEditScene().getActions();
        return null != actions ? actions : new ArrayList<>();
    }

    /**
     * wapperBean is not used: the task at adapterPosition is removed from the scene whose id is
     * sceneBean's, after marking the model committed and modified.
     */
    @Override
    public void setTask(SceneTask wapperBean, int adapterPosition) {
        commitScene();
        modified = true;
        SceneManagerFacade.getInstance().removeTaskAt(sceneBean.getId(), adapterPosition);
    }

    /**
     * Deletes the whole scene on the server. On success it also drops the scene from the facade's
     * cache and posts 1104 with sceneBean; on failure it posts 1105 with the server's code and
     * message.
     */
    @Override
    public void clearTasks() {
        TuyaHomeSdk.newSceneInstance(sceneBean.getId()).deleteScene(
                new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        resultError(1105, errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        SceneManagerFacade.getInstance().removeScene(sceneBean.getId());
                        resultSuccess(1104, sceneBean);
                    }
                }
        );
    }

    /**
     * Removes the scene from the current home's recommended scenes. The id is parsed as a long, so
     * a null or non-numeric id throws before any request. Posts the same codes as clearTasks but
     * leaves the cache untouched.
     */
    @Override
    public void initScene() {
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneRemove(SceneHelper.getCurrentHomeId(), Long.parseLong(sceneBean.getId()), null, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1105, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1104, sceneBean);
            }
        });
    }

    @Override
    public String getSceneName() {
        return sceneBean.getName() == null ? "" : sceneBean.getName();
    }

    /**
     * Mutates the caller's bean before sending it. When the lone condition is dropped, the scene
     * is also forced enabled, which saveRecommendScene and updateScene do not do. Success caches
     * the server's scene and posts 1102, and failure posts 1103.
     */
    @Override
    public void createScene(final SmartSceneBean bean) {
        //a lone condition of entity type 99 is dropped
        if (null != bean.getConditions() && bean.getConditions().size() == 1 && bean.getConditions().get(0).getEntityType() == 99) {
            bean.setConditions(null);
            bean.setEnabled(true);
        }
        TuyaHomeSdk.getSceneManagerInstance().createScene(SceneHelper.getCurrentHomeId(), bean.getName(), bean.isTop(), bean.getBackground(), bean.getCoverColor(), bean.getCoverIcon(),
                bean.getConditions(), bean.getActions(),
                bean.getPreConditions(),
                bean.getMatchType(), new ITuyaResultCallback<SceneBean>() {

                    @Override
                    public void onSuccess(SceneBean sceneBean) {
                        // Caches a wrapper of the SceneBean returned by the server.
                        SceneManagerFacade.getInstance().putScene(new SmartSceneBean(sceneBean));
                        // The cache is updated before the result is posted, so a handler that
                        // reads SceneManagerFacade in response finds the new scene.
                        resultSuccess(1102, sceneBean);
                        if (statService != null) {
                            statService.event("3dc882b1117ac292453db90538944c24");
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        resultError(1103, errorCode, errorMsg);
                    }
                }
        );
    }


    /**
     * Copies the edit bean field by field into an SDK SceneBean, with the cover colour going to
     * displayColor, and saves it as a recommended scene of the current home. The id must parse as
     * a long. Unlike updateScene, it copies no disableTime, leaves modified alone and does not
     * cache the result. Posts 1102 with the copied bean, or 1103.
     */
    @Override
    public void saveRecommendScene(final SmartSceneBean smartSceneBean) {
        //a lone condition of entity type 99 is dropped
        if (null != smartSceneBean.getConditions() && smartSceneBean.getConditions().size() == 1 && smartSceneBean.getConditions().get(0).getEntityType() == 99) {
            smartSceneBean.setConditions(null);
        }
        final SceneBean bean = new SceneBean();
        bean.setActions(smartSceneBean.getActions());
        bean.setBackground(smartSceneBean.getBackground());
        bean.setCode(smartSceneBean.getCode());
        bean.setConditions(smartSceneBean.getConditions());
        bean.setEnabled(smartSceneBean.isEnabled());
        bean.setStickyOnTop(smartSceneBean.isTop());
        bean.setId(smartSceneBean.getId());
        bean.setName(smartSceneBean.getName());
        bean.setMatchType(smartSceneBean.getMatchType());
        bean.setBoundForPanel(smartSceneBean.isBoundForPanel());
        bean.setPreConditions(smartSceneBean.getPreConditions());
        bean.setNewLocalScene(smartSceneBean.isNewLocalScene());
        bean.setLocalLinkage(smartSceneBean.isLocalLinkage());
        bean.setStickyOnTop(smartSceneBean.isTop());
        bean.setDisplayColor(smartSceneBean.getCoverColor());
        bean.setCoverIcon(smartSceneBean.getCoverIcon());
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneSave(SceneHelper.getCurrentHomeId(), Long.parseLong(bean.getId()), bean, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1103, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1102, bean);
            }
        });
        new SceneApi();
    }

    /**
     * Builds the same copy as saveRecommendScene plus disableTime and sends it to modifyScene.
     * modified is set before the request, so isValid turns true even if the update fails. On
     * success the returned bean is wrapped, cached and posted as 1106, and then becomes sceneBean.
     * Failures post 1107.
     */
    @Override
    public void updateScene(final SmartSceneBean smartSceneBean) {
        //a lone condition of entity type 99 is dropped
        if (null != smartSceneBean.getConditions() && smartSceneBean.getConditions().size() == 1 && smartSceneBean.getConditions().get(0).getEntityType() == 99) {
            smartSceneBean.setConditions(null);
        }
        final SceneBean bean = new SceneBean();
        bean.setActions(smartSceneBean.getActions());
        bean.setBackground(smartSceneBean.getBackground());
        bean.setCode(smartSceneBean.getCode());
        bean.setConditions(smartSceneBean.getConditions());
        bean.setEnabled(smartSceneBean.isEnabled());
        bean.setStickyOnTop(smartSceneBean.isTop());
        bean.setId(smartSceneBean.getId());
        bean.setName(smartSceneBean.getName());
        bean.setMatchType(smartSceneBean.getMatchType());
        bean.setBoundForPanel(smartSceneBean.isBoundForPanel());
        bean.setPreConditions(smartSceneBean.getPreConditions());
        bean.setNewLocalScene(smartSceneBean.isNewLocalScene());
        bean.setLocalLinkage(smartSceneBean.isLocalLinkage());
        bean.setStickyOnTop(smartSceneBean.isTop());
        bean.setCoverIcon(smartSceneBean.getCoverIcon());
        bean.setDisplayColor(smartSceneBean.getCoverColor());
        bean.setDisableTime(smartSceneBean.getDisableTime());
        modified = true;
        TuyaHomeSdk.newSceneInstance(bean.getId()).modifyScene(bean, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean sceneBean) {
                SmartSceneBean smartSceneBean = new SmartSceneBean(sceneBean);
                SceneManagerFacade.getInstance().putScene(smartSceneBean);
                resultSuccess(1106, sceneBean);
                AbstractSceneModel.this.sceneBean = smartSceneBean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(1107, errorCode, errorMsg);
            }
        });
    }

    /**
     * No copy is made: this returns exactly what getTasks returns.
     */
    @Override
    public List<SceneTask> getTaskSnapshot() {
        return getTasks();
    }

    /**
     * wapperBean is not used. The condition at position is removed from the shared edit scene. A
     * null list or a position at or past the end leaves the list unchanged but still marks the
     * model modified, while a negative position throws.
     */
    @Override
    public void setCondition(SceneCondition wapperBean, int position) {
        modified = true;
        List<SceneCondition> conditions = SceneManagerFacade.getInstance().getCurEditScene().getConditions();
        if (null != conditions && conditions.size() > position)
            conditions.remove(position);

    }

    /**
     * Marks the model modified and restores no scene data.
     */
    @Override
    public void reset() {
        modified = true;
    }

    @Override
    public List<SceneCondition> getConditionSnapshot() {
        return getConditions();
    }

    /**
     * Collects the edit scene's conditions of entity type 9, the type refresh reports under
     * "extra_exist_faceDetect", whose entity id equals devId. A condition with a null entity id
     * throws, while a null devId matches nothing.
     */
    @Override
    public List<SceneCondition> filterConditions(String devId) {
        List<SceneCondition> allFaceCondtions = new ArrayList<>();
        List<SceneCondition> conditions = SceneManagerFacade.getInstance().getCurEditScene().getConditions();
        if (null != conditions) {
            for (SceneCondition condition : conditions) {
                if (condition.getEntityType() == 9 && condition.getEntityId().equals(devId)) {
                    allFaceCondtions.add(condition);
                }
            }
        }

        return allFaceCondtions;
    }

    @Override
    public SmartSceneBean getSceneBean() {
        return sceneBean;
    }

    /**
     * Like getTasks, this substitutes a new empty list for a null one.
     */
    @Override
    public List<SceneCondition> getConditions() {
        List<SceneCondition> conditions = SceneManagerFacade.getInstance().getCurEditScene().getConditions();
        return conditions == null ? new ArrayList<SceneCondition>() : conditions;
    }

    @Override
    public boolean isValid() {
        return modified;
    }

    /**
     * Clears the LocalSceneHolder state that mergeTasks and setTasks created, and releases
     * sceneHelper.
     */
    @Override
    public void onDestroy() {
        sceneHelper.onDestroy();
        LocalSceneHolder.clear();
    }

    /**
     * Reads the bean's top flag, which createScene sends as isTop and the save and update copies
     * send as stickyOnTop.
     */
    @Override
    public boolean isEditing() {
        return sceneBean.isTop();
    }

    @Override
    public void setSyncEnabled(boolean isChecked) {
        sceneBean.setTop(isChecked);
    }

    /**
     * The match type is sent as-is by createScene, saveRecommendScene and updateScene.
     */
    @Override
    public int getSceneType() {
        return sceneBean.getMatchType();
    }

    @Override
    public void setSceneType(int matchType) {
        sceneBean.setMatchType(matchType);
    }

    @Override
    public List<SceneTask> getDelayTasks() {
        return actionTasks;
    }

    /**
     * These hold the outcome of the last mergeTasks or setTasks, and setSelectedIndex moves
     * retried tasks between them. The result maps hold these same list objects, so later calls
     * change what earlier receivers see.
     */
    private List<SceneTask> successTasks = new ArrayList<>();
    private List<SceneTask> failTasks = new ArrayList<>();

    /**
     * Both lists are copied for LocalSceneHolder, but the callback edits the caller's addTasks and
     * the SDK's list. Tasks reported as configured leave addTasks, so the remainder counts as
     * failed, and successes also present in deleteTasks are dropped. Example: add [A, B], delete
     * [C], reported [A, C] gives success [A] and fail [B].
     */
    @Override
    public void mergeTasks(List<SceneTask> addTasks, final List<SceneTask> deleteTasks) {
        final List<SceneTask> add = new ArrayList<>();
        add.addAll(addTasks);
        final List<SceneTask> delete = new ArrayList<>();
        delete.addAll(deleteTasks);
        LocalSceneHolder.create(add, delete);
        ITuyaZigBeeLocalScene tuyaZigBeeLocalScene = LocalSceneHolder.getLocalScene();
        tuyaZigBeeLocalScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> errorCode) {
                Map<String, Object> map = new HashMap<>();
                addTasks.removeAll(list);
                //remove delete task also exists in success task
                list.removeAll(deleteTasks);

                successTasks.clear();
                failTasks.clear();

                successTasks.addAll(list);
                failTasks.addAll(addTasks);

                // First pass: gwId, gid and sid come from the last successful task whose
                // extraProperty has a gwId that is neither empty nor the text "null"; gid and sid
                // are taken with it as they are.
                String gwId = "";
                String gid = "";
                String sid = "";
                for (SceneTask suc : list) {
                    Map<String, Object> extraProperty = suc.getExtraProperty();
                    if (null != extraProperty) {
                        String gw = (String) extraProperty.get("gwId");
                        if (!TextUtils.isEmpty(gw) && !TextUtils.equals(gw, "null")) {
                            gwId = gw;
                            gid = (String) extraProperty.get("gid");
                            sid = (String) extraProperty.get("sid");
                        }
                    }
                }
                // Second pass: a task keeps its own id only when gwId, gid and sid are all
                // non-empty and gwId is not "null". Any other task gets a new id bean built from
                // the values above, provided a gwId was found.
                for (SceneTask sucTask : list) {
                    if (null != sucTask.getSceneIdBean() && !TextUtils.isEmpty(sucTask.getSceneIdBean().getGwId())
                            && !TextUtils.isEmpty(sucTask.getSceneIdBean().getGid()) && !TextUtils.isEmpty(sucTask.getSceneIdBean().getSid())
                            && !TextUtils.equals(sucTask.getSceneIdBean().getGwId(), "null")) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(gwId)) {
                        SceneIdBean idBean = new SceneIdBean();
                        idBean.setGwId(gwId);
                        idBean.setGid(gid);
                        idBean.setSid(sid);
                        sucTask.setSceneId(idBean);
                    }
                }
                map.put("sucTasks", successTasks);
                map.put("failTasks", failTasks);
                map.put("errorCode", errorCode);
                // 1112 is posted only when the success list, the fail list and the error codes are
                // all empty; any other outcome posts 1108 with the map.
                if (successTasks.isEmpty() && failTasks.isEmpty() && errorCode.isEmpty()) {
                    resultSuccess(1112, map);
                } else {
                    resultSuccess(1108, map);
                }
            }
        });
    }

    /**
     * Runs local config with no tasks to add and a copy of deleteTasks. Tasks reported back leave
     * the caller's deleteTasks and the rest count as failed; for example, delete [A, B] with [A]
     * reported gives success [A] and fail [B]. Posts 1110 with no error codes.
     */
    @Override
    public void setTasks(List<SceneTask> deleteTasks) {
        final List<SceneTask> delete = new ArrayList<>();
        delete.addAll(deleteTasks);
        LocalSceneHolder.create(new ArrayList<SceneTask>(), delete);
        ITuyaZigBeeLocalScene tuyaZigBeeLocalScene = LocalSceneHolder.getLocalScene();

        tuyaZigBeeLocalScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> errorCode) {
                Map<String, List<SceneTask>> map = new HashMap<>();
                deleteTasks.removeAll(list);
                successTasks.clear();
                failTasks.clear();

                successTasks.addAll(list);
                failTasks.addAll(deleteTasks);
                map.put("sucTasks", successTasks);
                map.put("failTasks", failTasks);
                resultSuccess(1110, map);
            }
        });
    }

    /**
     * Retries the current failTasks on the local scene that LocalSceneHolder already holds, so
     * mergeTasks or setTasks must have run first. The SDK gets a copy, so the callback's removals
     * from failTasks do not touch the list it was given. Reported tasks join successTasks without
     * duplicates and leave failTasks. A type of 60 posts 1111 and any other value posts 1109.
     */
    @Override
    public void setSelectedIndex(final int type) {
        List<SceneTask> fail = new ArrayList<>();
        fail.addAll(failTasks);
        LocalSceneHolder.getLocalScene().retrySendCommandTask(fail, new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> errorCode) {
                for (SceneTask task : list) {
                    if (!successTasks.contains(task))
                        successTasks.add(task);
                }
                failTasks.removeAll(list);
                Map<String, Object> map = new HashMap<>();
                map.put("sucTasks", successTasks);
                map.put("failTasks", failTasks);
                map.put("errorCode", errorCode);
                if (type == 60) {
                    resultSuccess(1111, map);
                } else {
                    resultSuccess(1109, map);
                }
            }
        });
    }

    /**
     * The base answer is false; SceneEditModel overrides it.
     */
    @Override
    public boolean isSaveEnabled() {
        return false;
    }

    /**
     * 刷新
     */
    @Override
    public void refresh() {
        // Fetches every condition type of the current home, passing the temperature unit. It posts
        // 1120 with two flags: whether entity type 9 is present, under "extra_exist_faceDetect",
        // and whether type 11 is present, under "extra_exist_doorreconition". A null list gives
        // both false, and an error posts nothing.
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(SceneHelper.getCurrentHomeId(), TempUnitUtil.isFahrenheit(), "", new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> conditionListBeans) {
                boolean existFace = false;
                boolean existDoor = false;
                if (null != conditionListBeans) {
                    for (ConditionListBean listBean : conditionListBeans) {
                        if (listBean.getEntityType() == 9) {
                            existFace = true;
                        } else if (listBean.getEntityType() == 11) {
                            existDoor = true;
                        }
                    }
                }

                Map<String, Boolean> map = new HashMap<>();
                map.put("extra_exist_faceDetect", existFace);
                map.put("extra_exist_doorreconition", existDoor);

                resultSuccess(1120, map);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Enables the scene with the given id. It asks for a UI refresh before posting 1121 with the
     * id, or 1122 on failure.
     */
    @Override
    public void setSceneName(final String sceneId) {
        TuyaHomeSdk.newSceneInstance(sceneId).enableScene(sceneId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                EventSender.sendUIUpdateRequest();
                resultError(1122, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                EventSender.sendUIUpdateRequest();
                resultSuccess(1121, sceneId);
            }
        });
    }

    /**
     * Disables the scene with the given id and posts the same codes as setSceneName, so a receiver
     * cannot tell enable from disable by code alone.
     */
    @Override
    public void setSceneDesc(final String sceneId) {
        TuyaHomeSdk.newSceneInstance(sceneId).disableScene(sceneId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                EventSender.sendUIUpdateRequest();
                resultError(1122, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                EventSender.sendUIUpdateRequest();
                resultSuccess(1121, sceneId);
            }
        });
    }

}
