/*
 * Turns the condition wrappers held by the list model into a single task template for a scene
 * condition. createConditionModel makes the model and stores it in the shared conditionModel
 * field, and buildTaskTemp reads that model's wrappers. Wrappers with entity type 16 become
 * sunrise/sunset timer expressions; every other chosen wrapper is converted through
 * SceneWrapperUtils. onDestroy releases the model, so buildTaskTemp cannot be used after it.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.scene.condition.view.IConditionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ConditionListPresenter extends SceneConditionPresenter {

    public ConditionListPresenter(Activity activity, IConditionListView conditionListView) {
        super(activity, conditionListView);
    }

    @Override
    protected IConditionListModel createConditionModel() {
        // The model reports back through mHandler, and the same instance is kept in conditionModel
        // so buildTaskTemp and onDestroy work on it.
        conditionModel = new ConditionListModel(activity, mHandler);
        return conditionModel;
    }

    @Override
    protected TaskTemp buildTaskTemp() {
        String sub2Ids = null;
        String entityId = "";
        int entityType = 3;
        String iconUrl = "";
        String entityName = null;
        String subTitle = "";
        ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
        List<Object> exprs = new ArrayList<>();
        // Stays true only while no wrapper has a choose key; in that case buildTaskTemp returns
        // null instead of a template.
        boolean mIsChooseNothing = true;
        List<ConditionBeanWrapper> list = conditionModel.getConditionBeans();

        // Each wrapper with a choose key overwrites entity id, type, name, icon and subtitle, so
        // the last chosen wrapper decides them. Type 16 entries append to exprs, while other
        // entries replace exprs entirely.
        for (ConditionBeanWrapper bean : list) {
            Object ck = bean.getChooseKey();
            if (ck != null) {
                mIsChooseNothing = false;
                if (16 == bean.getEntityType()) {
                    entityType = 16;
                    sub2Ids = "sunsetriseTimer";
                    entityId = "sunsetriseTimer";
                    Map<String, Object> expItem = new HashMap<>();
                    expItem.put("cityId", bean.getEntityId());
                    // The chosen key (for example "sunset") doubles as the map key for the offset
                    // in minutes, and it is also stored under "type".
                    expItem.put(ck + "", bean.getMinutes());
                    expItem.put("type", ck);
                    exprs.add(expItem);

                    subTitle = bean.getName() + ":" + bean.getShowValue();

                } else {
                    entityType = 3;
                    // Both percent flags are looked up by the wrapper id as a string and may be
                    // null when no flag was recorded.
                    Boolean pm1 = percentFlags.get(String.valueOf(bean.getId()));
                    Boolean pm2 = percent1Flags.get(String.valueOf(bean.getId()));
                    String subEntityId = bean.getEntitySubId();
                    sub2Ids = subEntityId;
                    entityId = bean.getEntityId();
                    conditionExtraInfoBean = SceneWrapperUtils.buildConditionExtraInfo(bean, pm1, pm2, ck, subEntityId);
                    subTitle = bean.getName() + ":" + SceneWrapperUtils.getConditionChooseValue(bean, pm1, pm2);
                    exprs = SceneWrapperUtils.buildConditionExpression(bean, ck, "$", subEntityId);
                }
                entityName = bean.getEntityName();
                iconUrl = bean.getIconUrl();
            }

        }

        if (mIsChooseNothing) {
            return null;
        } else {
            TaskTemp tmp = new TaskTemp();
            tmp.setEntityType(entityType);
            tmp.setEntitySubIds(sub2Ids);
            tmp.setEntityId(entityId);
            tmp.setExtraInfo(conditionExtraInfoBean);
            tmp.setSubTitle(subTitle);
            tmp.setExpr(exprs);
            tmp.setEntityName(entityName);
            tmp.setIconUrl(iconUrl);
            return tmp;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ConditionListModel) conditionModel).onDestroy();
        conditionModel = null;
    }


}
