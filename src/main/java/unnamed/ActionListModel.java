/*
 * Loads the functions that a device, or a device group when isGroup is set, offers as scene
 * actions, and answers queries on that list. addActionTask starts the SDK request. Its callback
 * replaces the stored wrappers and reports through the handler with message 1201 on success or
 * 1202 on failure, so the getters only return fetched data after 1201 arrives. The getters and
 * checkActionValid all read the same wrappers list that the callbacks fill.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.action.model.IActionListModel;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActionListModel extends BaseModel implements IActionListModel {
    private SceneApi functionHelper;
    /**
     * Filled only by the request callbacks and cleared at the start of each successful reply, so
     * it holds the result of whichever reply arrived last.
     */
    private List<FunctionListBeanWrapper> wrappers;
    /**
     * Fixed at construction; it makes addActionTask call the group endpoint instead of the
     * single-device one.
     */
    private boolean isGroup;

    public ActionListModel(Context context, SafeHandler handler, boolean isGroup) {
        super(context, handler);
        functionHelper = new SceneApi();
        wrappers = new ArrayList<>();
        this.isGroup = isGroup;
    }

    @Override
    public void onDestroy() {
        functionHelper.onDestroy();
    }

    @Override
    public void addActionTask(String deviceId, SceneTask task) {
        // An empty or null id returns without a request, so neither 1201 nor 1202 is sent and the
        // caller gets no reply at all.
        if (TextUtils.isEmpty(deviceId)) return;

        if (isGroup) {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionListByGoup(deviceId, new ITuyaResultCallback<List<FunctionListBean>>() {
                @Override
                public void onSuccess(List<FunctionListBean> functionListBeans) {
                    wrappers.clear();

                    List<SceneTask> actions = new ArrayList<>();
                    // A non-null task is passed as a one-item action list so the built wrappers
                    // can reflect that existing task; with null, plain wrappers are built.
                    if (task != null) {
                        actions.add(task);

                        wrappers.addAll(SceneWrapperUtils.buildFunctionWrappersWithActions(functionListBeans, actions));
                    } else {
                        wrappers.addAll(SceneWrapperUtils.buildFunctionWrappers(functionListBeans));
                    }

                    mHandler.sendEmptyMessage(1201);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(1202, errorCode, errorMsg);
                }
            });
        } else {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionList(deviceId, new ITuyaResultCallback<List<FunctionListBean>>() {
                @Override
                public void onSuccess(List<FunctionListBean> functionListBeans) {

                    wrappers.clear();

                    List<SceneTask> actions = new ArrayList<>();
                    if (task != null) {
                        actions.add(task);

                        wrappers.addAll(SceneWrapperUtils.buildFunctionWrappersWithActions(functionListBeans, actions));
                    } else {
                        wrappers.addAll(SceneWrapperUtils.buildFunctionWrappers(functionListBeans));
                    }

                    mHandler.sendEmptyMessage(1201);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(1202, errorCode, errorMsg);
                }
            });
        }

    }

    @Override
    public List<ActionBeanWrapper> getActionList() {
        // A new list holding the same wrapper objects: callers may add or remove entries without
        // touching the stored list, but changes made to an entry are shared.
        List<ActionBeanWrapper> result = new ArrayList<>();
        result.addAll(wrappers);
        return result;
    }

    @Override
    public List<ActionBeanWrapper> getActionListByType(int id) {
        List<ActionBeanWrapper> result = new ArrayList<>();

        // Keeps every wrapper whose id equals the argument; the result is empty when none match or
        // nothing has loaded yet.
        for (ActionBeanWrapper wrapper : wrappers) {
            if (id == wrapper.getId()) {
                result.add(wrapper);
            }
        }

        return result;
    }

    @Override
    public boolean checkActionValid(ActionBeanWrapper wrapper) {

        // Only the first stored wrapper with the same id gets the chooseKey copied onto it; false
        // means no stored wrapper has that id, as is the case before the list loads.
        for (ActionBeanWrapper actionWrapper : wrappers) {

            if (wrapper.getId() == actionWrapper.getId()){

                actionWrapper.setChooseKey(wrapper.getChooseKey());
                return true;
            }
        }

        return false;
    }
}
