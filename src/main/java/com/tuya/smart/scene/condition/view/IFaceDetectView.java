package com.tuya.smart.scene.condition.view;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The face recognition screen: shows the home's face groups, with the saved ones preselected.
 */
public interface IFaceDetectView {
    void showFaces(ArrayList<FacePersonGroupBean> beans);

    void showFacesWithConditions(ArrayList<FacePersonGroupBean> beans, List<SceneCondition> conditions);
}
