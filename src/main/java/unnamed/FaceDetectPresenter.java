/*
 * Drives a screen for choosing face-recognition scene conditions for one device. The constructor
 * reads the device id, the scene id and any existing conditions from the launching intent, and
 * builds a model wired to mHandler. load() asks the model for person groups, and the reply comes
 * back through handleMessage, which hands the list to the view along with the existing conditions
 * when there are any. saveFaceConditions turns the faces the user picked into up to three scene
 * conditions and either updates the scene or removes the device's conditions. It then posts index
 * and refresh events so other screens reload.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.condition.model.IFaceDetectModel;
import com.tuya.smart.scene.condition.view.IFaceDetectView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class FaceDetectPresenter extends BasePresenter {

    private  Context context;
    private  IFaceDetectView view;
    private IFaceDetectModel model;
    /**
     * Conditions already on the scene, parsed from the intent JSON. Null or empty means the device
     * has none yet, and that decides which view method handleMessage calls.
     */
    private List<SceneCondition> conditions;
    private String devId;
    protected String sceneId;
    /**
     * The context must be an Activity, because the intent extras are read through a cast. Passing
     * mHandler to the model is what routes its results back into handleMessage.
     */
    public FaceDetectPresenter(Context context, IFaceDetectView view) {
        this.context= context;
        this.view=view;
        model=new FaceDetectModel(context,mHandler);
        devId=((Activity)this.context).getIntent().getStringExtra("devId");
        String condtionsData=((Activity)this.context).getIntent().getStringExtra("extra_condtions_data");
        sceneId=((Activity)this.context).getIntent().getStringExtra("extra_scene_id");
        conditions= JSONObject.parseArray(condtionsData,SceneCondition.class);
    }

    public void load() {
           // Asynchronous call: the result arrives later as message 4369 on mHandler, not as a
           // return value.
           model.loadPersonGroups();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Only code 4369 is handled here; every code still reaches the base handler.
            // result.obj must be an ArrayList of FacePersonGroupBean, or the casts below throw.
            case 4369:
                Result result= (Result) msg.obj;

                if(null==conditions||conditions.size()==0){
                    view.showFaces((ArrayList<FacePersonGroupBean>) result.obj);
                }else {
                    view.showFacesWithConditions((ArrayList<FacePersonGroupBean>) result.obj,conditions);
                }
                break;

        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Rebuilds every face condition for devId from the full current selection, not by adding to
     * the old ones. An empty list therefore removes the device's conditions from the scene.
     */
    public void saveFaceConditions(List<FacePersonGroupBean> faceList) {
        List<FacePersonGroupBean> personBeanNeedAddCondition=new ArrayList<>();
        List<FacePersonGroupBean> groupPersonBeanNeedAddCondition=new ArrayList<>();
        List<FacePersonGroupBean> strangerBeanNeedAddCondition=new ArrayList<>();
        List<SceneCondition> needAddCondition=new ArrayList<>();
        for(FacePersonGroupBean facePersonGroupBean:faceList){
            // Each bean's type must be non-null. "STRANGER" and "GROUP" get their own buckets, and
            // any other type counts as an individual person.
            if(facePersonGroupBean.getType().equals("STRANGER")){
                strangerBeanNeedAddCondition.add(facePersonGroupBean);
            }else if(facePersonGroupBean.getType().equals("GROUP")){
                groupPersonBeanNeedAddCondition.add(facePersonGroupBean);
            }else {
                personBeanNeedAddCondition.add(facePersonGroupBean);
            }
        }

        SceneCondition conditionStranger=null;
        SceneCondition conditionIndividual=null;
        SceneCondition conditionGroup=null;

        // A stranger condition has one expression, ["$bknow", "==", false], with entitySubIds
        // "bknow". It carries no face ids, so however many stranger beans were picked, they yield
        // a single condition.
        if(strangerBeanNeedAddCondition.size()>0){
            DeviceBean deviceBean=TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            List<Object> expr=new ArrayList<>();
            StringBuilder entitySubIds=new StringBuilder();
            List<Object> expr_strang=new ArrayList<>();
            expr_strang.add("$bknow");
            expr_strang.add("==");
            expr_strang.add(false);
            expr.add(expr_strang);
            entitySubIds.append("bknow");
            conditionStranger=new SceneCondition();
            ConditionExtraInfoBean extraInfoBean=new ConditionExtraInfoBean();
            extraInfoBean.setMembers(context.getString(R.string.scene_stranger));
            conditionStranger.setExtraInfo(extraInfoBean);
            conditionStranger.setExpr(expr);
            conditionStranger.setEntityType(9);
            conditionStranger.setExprDisplay(deviceBean.getName()+":"+context.getString(R.string.scene_face_detect));
            // Only the first stranger bean's name is used as the entity name.
            conditionStranger.setEntityName(strangerBeanNeedAddCondition.get(0).getName());
            conditionStranger.setEntityId(devId);
            conditionStranger.setEntitySubIds(entitySubIds.toString());
        }
         // An individual condition combines two expressions: known face is true, and faceId is in
         // the comma-joined id list. entitySubIds lists both, as "bknow,faceId".
         if(personBeanNeedAddCondition.size()>0){
             conditionIndividual=new SceneCondition();
             DeviceBean deviceBean=TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
             List<Object> expr=new ArrayList<>();
             StringBuilder entitySubIds=new StringBuilder();
             StringBuilder faceIds=new StringBuilder();
             List<Object> expr_know=new ArrayList<>();
             expr_know.add("$bknow");
             expr_know.add("==");
             expr_know.add(true);
             List<Object> expr_personIds=new ArrayList<>();
             expr_personIds.add("$faceId");
             expr_personIds.add("inRange");
             StringBuilder members=new StringBuilder();
             for(FacePersonGroupBean faceBean :personBeanNeedAddCondition){
                 faceIds.append(faceBean.getId()).append(",");
                 members.append(faceBean.getName()).append(",");
             }
             // Each id is appended with a trailing comma, and the last character is then cut off.
             // For ids 12 and 34 the builder holds "12,34," and this yields "12,34". The list is
             // non-empty here, so the length is at least one.
             expr_personIds.add(faceIds.substring(0,faceIds.length()-1));
             expr.add(expr_know);
             expr.add(expr_personIds);
             entitySubIds.append("bknow").append(",").append("faceId");
             ConditionExtraInfoBean extraInfoBean=new ConditionExtraInfoBean();
             // Member names are joined the same way, and that string serves as both the extra-info
             // members and the entity name.
             extraInfoBean.setMembers(members.substring(0,members.length()-1));
             conditionIndividual.setExtraInfo(extraInfoBean);
             conditionIndividual.setExpr(expr);
             conditionIndividual.setEntityType(9);
             conditionIndividual.setExprDisplay(deviceBean.getName()+":"+context.getString(R.string.scene_face_detect));
             conditionIndividual.setEntityName(members.substring(0,members.length()-1));
             conditionIndividual.setEntityId(devId);
             conditionIndividual.setEntitySubIds(entitySubIds.toString());
         }
        // The group condition mirrors the individual one but matches on "$goupId". Its
        // entitySubIds must be "bknow,goupId" to agree with that expression.
        if(groupPersonBeanNeedAddCondition.size()>0){
            conditionGroup=new SceneCondition();
            DeviceBean deviceBean=TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            List<Object> expr=new ArrayList<>();
            StringBuilder entitySubIds=new StringBuilder();
            StringBuilder faceIds=new StringBuilder();
            List<Object> expr_know=new ArrayList<>();
            expr_know.add("$bknow");
            expr_know.add("==");
            expr_know.add(true);
            List<Object> expr_groupIds=new ArrayList<>();
            expr_groupIds.add("$goupId");
            expr_groupIds.add("inRange");
            StringBuilder members=new StringBuilder();
            for(FacePersonGroupBean faceBean : groupPersonBeanNeedAddCondition){
                faceIds.append(faceBean.getId()).append(",");
                members.append(faceBean.getName()).append(",");
            }
            expr_groupIds.add(faceIds.substring(0,faceIds.length()-1));
            expr.add(expr_know);
            expr.add(expr_groupIds);
            entitySubIds.append("bknow").append(",").append("goupId");
            ConditionExtraInfoBean extraInfoBean=new ConditionExtraInfoBean();
            extraInfoBean.setMembers(members.substring(0,members.length()-1));
            conditionGroup.setExtraInfo(extraInfoBean);
            conditionGroup.setExpr(expr);
            conditionGroup.setEntityType(9);
            conditionGroup.setExprDisplay(deviceBean.getName()+":"+context.getString(R.string.scene_face_detect));
            conditionGroup.setEntityName(members.substring(0,members.length()-1));
            conditionGroup.setEntityId(devId);
            conditionGroup.setEntitySubIds(entitySubIds.toString());
        }

        // Conditions are added in a fixed order, individual, then group, then stranger, whatever
        // order the faces were picked in.
        if(null!=conditionIndividual){
            needAddCondition.add(conditionIndividual);
        }
        if(null!=conditionGroup){
            needAddCondition.add(conditionGroup);
        }
        if(null!=conditionStranger){
            needAddCondition.add(conditionStranger);
        }

        // If nothing was selected, the device's conditions are removed instead of replaced. Both
        // branches post the same deselect (-1) and refresh events.
        if(needAddCondition.isEmpty()){
            SceneManagerFacade.getInstance().removeDeviceCondition(sceneId,devId);
            SceneEventPoster.postIndexSelected(-1);
            SceneEventPoster.postRefreshEvent();
        }else {

            SceneManagerFacade.getInstance().updateConditions(sceneId, needAddCondition,9);
            SceneEventPoster.postIndexSelected(-1);
            SceneEventPoster.postRefreshEvent();
        }
    }
}
