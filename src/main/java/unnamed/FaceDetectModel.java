/*
 * Fetches face person groups through SceneApi and reports them to the model's handler. It sends
 * the group list with code 4369 on success, or code 4370 with the response's error code and
 * message on failure. onDestroy releases the request object.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.condition.model.IFaceDetectModel;

import java.util.ArrayList;

public class FaceDetectModel extends BaseModel implements IFaceDetectModel {
    /**
     * One request object per model, created with the model and released in onDestroy.
     */
    private SceneApi personGroupRequest = new SceneApi();

    public FaceDetectModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        if (null != personGroupRequest) {
            personGroupRequest.onDestroy();
        }
    }

    @Override
    public void loadPersonGroups() {
        personGroupRequest.requestFacePersonGroups(new Business.ResultListener<ArrayList<FacePersonGroupBean>>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FacePersonGroupBean> persons, String apiName) {
                resultError(4370, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FacePersonGroupBean> persons, String apiName) {
                resultSuccess(4369, persons);
            }
        });
    }
}
