/*
 * Wraps a list of scene conditions, stored by reference and with no getter to read it back.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

import java.util.List;

public class ConditionList {
    public ConditionList(List<SceneCondition> sceneConditions) {
        this.conditions = sceneConditions;
    }

    private List<SceneCondition> conditions;
}
