/*
 * Turns the task template chosen on the condition list into a SceneCondition and stores it in the
 * current scene. onConditionChanged builds a plain condition for entity type 16 and a
 * createWeatherCondition result for every other type. It then copies the expression, icon, extra
 * info and subtitle before handing the condition to SceneManagerFacade.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.condition.view.IConditionListView;

import java.util.List;

public class ConditionSubmitPresenter extends ConditionListPresenter {
    public ConditionSubmitPresenter(Activity context, IConditionListView view) {
        super(context, view);
    }

    /**
     * Reloads through the list model cast to ConditionListModel, so conditionModel must be of that
     * type.
     */
    @Override
    public void refreshView() {
        ((ConditionListModel) conditionModel).loadConditions();
    }

    @Override
    protected void onConditionChanged() {
        TaskTemp conditionData = buildTaskTemp();
        if (conditionData == null) {
            return;
        }
        PlaceFacadeBean bean = new PlaceFacadeBean();
        // Only entity type 16 skips parsing; every other type needs a numeric entity id, or
        // Long.parseLong throws.
        if (conditionData.getEntityType() != 16) {
            bean.setCityId(Long.parseLong(conditionData.getEntityId()));
        }
        bean.setCity(conditionData.getEntityName());
        SceneCondition condition = null;
        if(conditionData.getEntityType() == 16){
            condition = new SceneCondition();
            condition.setEntityName(bean.getCity());
            condition.setEntitySubIds(conditionData.getEntitySubIds());
            condition.setEntityId(conditionData.getEntityId());
            condition.setEntityType(conditionData.getEntityType());
        }else {
            // The rule value is the third element of the first expression entry, so expr must
            // start with a list of at least three items.
            condition = SceneCondition.createWeatherCondition(bean, conditionData.getEntitySubIds(),
                    EnumRule.newInstance(conditionData.getEntitySubIds(), String.valueOf(((List) conditionData.getExpr().get(0)).get(2))));
        }

        condition.setExpr(conditionData.getExpr());
        condition.setIconUrl(conditionData.getIconUrl());
        ConditionExtraInfoBean extraInfo = conditionData.getExtraInfo();
        condition.setExtraInfo(extraInfo);
        condition.setExprDisplay(conditionData.getSubTitle());
        // Stored with template id -1, then the list selection is reset.
        SceneManagerFacade.getInstance().updateCondition(sceneId, condition, -1);
        SceneEventPoster.postIndexSelected(-1);
    }
}
