/*
 * Lets the user pick household members for a lock-recognition scene condition and writes that
 * choice into the scene being edited. The constructor reads the device id, the scene id and an
 * optional serialized condition (with its temporary id) from the launching intent. loadDoors asks
 * MemberListModel to fetch members, and the results come back through handleMessage: what 5 passes
 * the list to the view and what 6 toasts the error. getMemberIds reads earlier picks out of the
 * condition so they can be preselected, and saveMembers rebuilds the expression and stores it
 * through SceneManagerFacade.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IDoorRecoginitionView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DoorRecognitionPresenter extends BasePresenter {

    private final MemberListModel doorModel;
    private Activity activity;
    private IDoorRecoginitionView view;
    private final String deviceId;
    private String sceneId;
    private SceneCondition condition;

    /**
     * Stays -1 unless a serialized condition came in the intent; it tells updateCondition and
     * removeCondition which condition of the edited scene is meant.
     */
    private int tempId = -1;

    public DoorRecognitionPresenter(Context context, IDoorRecoginitionView view) {
        this.activity = (Activity) context;
        this.view = view;
        // The model reports back by posting to mHandler, so loaded members and errors reach
        // handleMessage below rather than a return value.
        this.doorModel = new MemberListModel(context, mHandler);
        this.deviceId = activity.getIntent().getStringExtra("devId");
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        String conditionString = activity.getIntent().getStringExtra("extra_condtion_data");
        // Edit-mode state (tempId and the parsed condition) is filled only when a serialized
        // condition is present; otherwise condition stays null and saveMembers builds a new one.
        if (!TextUtils.isEmpty(conditionString)) {
            tempId = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);
            condition = JSONObject.parseObject(conditionString, SceneCondition.class);
        }
    }


    public void loadDoors() {
        doorModel.loadMembers();
    }

    /**
     * Reads the ids back from the shape saveMembers writes: the first expression entry must be a
     * three-element list whose third element is a comma-joined id string, e.g. "12,34" gives [12,
     * 34]. Any other shape, or no condition, returns an empty list.
     */
    public List<Long> getMemberIds() {
        List<Long> indexs = new ArrayList<>();
        if (null != condition) {
            List<Object> expr = condition.getExpr();
            if (null != expr && !expr.isEmpty()) {
                List<Object> o = (List<Object>) expr.get(0);
                if (null != o && o.size() == 3) {

                    String memberIds = (String) o.get(2);
                    String[] split = memberIds.split(",");

                    if (null != split && split.length > 0)
                        for (String s : split) {
                            indexs.add(Long.valueOf(s));
                        }
                }
            }
        }
        return indexs;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            case 5:
                result = (Result) msg.obj;
                // result.obj carries the member list loaded by MemberListModel.
                view.showMembers((List<MemberBean>) result.obj);
                break;
            case 6:
                result = (Result) msg.obj;
                ToastUtil.shortToast(activity, result.error);
                break;
            default:
                break;
        }
        // Both handled codes still go on to the base handler, and its return value is passed back.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the member model, which was built in the constructor around this presenter's
        // handler.
        doorModel.onDestroy();
    }

    /**
     * A null or empty selection removes the condition named by sceneId and tempId instead of
     * saving it. Any other selection is written into the condition's expression and stored with
     * updateCondition. Both paths then post index -1 and a refresh event.
     */
    public void saveMembers(List<MemberBean> chooseBeans) {
        String entitySubId = activity.getIntent().getStringExtra("entitySubId");
        if (null == chooseBeans || chooseBeans.size() == 0) {
            SceneManagerFacade.getInstance().removeCondition(sceneId, tempId);
            SceneEventPoster.postIndexSelected(-1);
            SceneEventPoster.postRefreshEvent();
            return;
        }
        // A new condition also gets entity type 11, the device id as entity, the sub id from the
        // intent, and a display text made of the member-back-home string and the device name.
        if (condition == null) {
            condition = new SceneCondition();
            condition.setEntitySubIds(entitySubId);
            // Each id and name is appended with a trailing comma, which the substring(0, length -
            // 1) calls below strip off; e.g. members 12 and 34 give "12,34," and are stored as
            // "12,34". The early return above guarantees that the builders are never empty here.
            StringBuilder memberIds = new StringBuilder();
            StringBuilder memberNames = new StringBuilder();
            for (MemberBean b : chooseBeans) {
                memberIds = memberIds.append(b.getMemberId() + ",");
                memberNames = memberNames.append(b.getNickName() + ",");
            }
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            List<Object> expr = new ArrayList<>();
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            List<String> doors = new ArrayList<>();
            List<Object> doors_recognizition = new ArrayList<>();
            // Expression shape: [["$devId", "lockRecognition", "$allData"], "inRange", "<ids>"].
            // getMemberIds relies on the ids being the third element.
            doors.add("$devId");
            doors.add("lockRecognition");
            doors.add("$allData");
            doors_recognizition.add(doors);
            doors_recognizition.add("inRange");
            doors_recognizition.add(memberIds.substring(0, memberIds.length() - 1));
            expr.add(doors_recognizition);
            extraInfoBean.setMembers(memberNames.substring(0, memberNames.length() - 1));
            condition.setExtraInfo(extraInfoBean);
            condition.setExpr(expr);
            condition.setEntityType(11);
            condition.setEntityName(memberNames.substring(0, memberNames.length() - 1));
            condition.setEntityId(deviceId);
            condition.setExprDisplay(activity.getString(R.string.ty_scene_member_back_home) + ":" + deviceBean.getName());
        } else {
            // For an existing condition, only the expression, the extra info and the entity name
            // are replaced; entity type, id, sub ids and display text keep the values parsed from
            // the intent.
            StringBuilder memberIds = new StringBuilder();
            StringBuilder memberNames = new StringBuilder();
            for (MemberBean b : chooseBeans) {
                memberIds = memberIds.append(b.getMemberId() + ",");
                memberNames = memberNames.append(b.getNickName() + ",");
            }
            List<Object> expr = new ArrayList<>();
            ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
            List<String> doors = new ArrayList<>();
            List<Object> doors_recognizition = new ArrayList<>();
            doors.add("$devId");
            doors.add("lockRecognition");
            doors.add("$allData");
            doors_recognizition.add(doors);
            doors_recognizition.add("inRange");
            doors_recognizition.add(memberIds.substring(0, memberIds.length() - 1));
            expr.add(doors_recognizition);
            extraInfoBean.setMembers(memberNames.substring(0, memberNames.length() - 1));
            condition.setExtraInfo(extraInfoBean);
            condition.setExpr(expr);
            condition.setEntityName(memberNames.substring(0, memberNames.length() - 1));
        }

        // For a freshly built condition, tempId is still -1 here.
        SceneManagerFacade.getInstance().updateCondition(sceneId, condition, tempId);
        SceneEventPoster.postIndexSelected(-1);
        SceneEventPoster.postRefreshEvent();
    }
}
