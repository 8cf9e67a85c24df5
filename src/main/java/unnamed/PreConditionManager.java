/*
 * Edits the precondition list of the scene currently being edited, which it reads through
 * SceneManagerFacade.getCurEditScene. Both methods act only when the given sceneId equals that
 * scene's id and otherwise change nothing, so the edit scene must be set before either is called.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class PreConditionManager {
    /**
     * The holder is initialized on the first getInstance call, and JVM class initialization runs
     * once, so every caller shares one instance.
     */
    static class PreConditionHolder{
        private static final PreConditionManager instance = new PreConditionManager();
    }

    public static PreConditionManager getInstance(){
        return PreConditionHolder.instance;
    }

    /**
     * Replaces any existing preconditions with a new one-element list, so afterwards the scene has
     * exactly this precondition.
     */
    public void setPreCondition(String sceneId, PreCondition preCondition) {
        SmartSceneBean curEditSmartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
        if (null != curEditSmartSceneBean && TextUtils.equals(curEditSmartSceneBean.getId(), sceneId)) {
            List<PreCondition> preConditions = new ArrayList<>();
            preConditions.add(preCondition);
            curEditSmartSceneBean.setPreConditions(preConditions);
        }
    }

    /**
     * Builds a whole-day timeCheck precondition from 00:00 to 23:59, with empty city fields and
     * the device's default time zone read at call time. It installs that as the scene's only
     * precondition and returns the list, or returns null when no edit scene matches sceneId.
     */
    public List<PreCondition> resetToAllDayPreCondition(String sceneId) {
        SmartSceneBean curEditSmartSceneBean = SceneManagerFacade.getInstance().getCurEditScene();
        if (null != curEditSmartSceneBean && TextUtils.equals(curEditSmartSceneBean.getId(), sceneId)) {
            PreCondition preCondition = new PreCondition();
            PreConditionExpr expr = new PreConditionExpr();
            expr.setCityName("");
            expr.setCityId("");
            expr.setStart("00:00");
            expr.setEnd("23:59");
            expr.setLoops("1111111");
            expr.setTimeInterval("allDay");
            preCondition.setCondType("timeCheck");
            expr.setTimeZoneId(TimeZone.getDefault().getID());
            preCondition.setExpr(expr);

            List<PreCondition> preConditions = new ArrayList<>();
            preConditions.add(preCondition);
            curEditSmartSceneBean.setPreConditions(preConditions);
            return preConditions;
        }
        return null;
    }
}
