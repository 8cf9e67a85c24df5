/*
 * Asks the scene API whether a product can be bought and turns the reply into a result for the
 * caller. queryCommodityStatus sends the request for a product id, and the anonymous listener
 * routes the reply to handleError or handleSuccess. Those report through the base model's
 * resultError and resultSuccess. Both failure paths report code 38 and success reports 37, so a
 * receiver tells the outcomes apart by those codes. onDestroy must be called to release the API.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.main.model.IRecommandModel;

public class CommodityStatusModel extends BaseModel implements IRecommandModel {

    /**
     * Created once in the constructor and released in onDestroy.
     */
    private SceneApi api;

    public CommodityStatusModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        api = new SceneApi();
    }

    public void queryCommodityStatus(String pid) {
        api.requestCommodityUrl(pid, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject data, String errorMessage) {
                handleError(bizResponse, data, errorMessage);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject data, String errorMessage) {
                handleSuccess(bizResponse, data, errorMessage);
            }
        });

    }

    protected void handleError(BusinessResponse bizResponse, JSONObject data, String errorMessage) {
        resultError(38, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
    }

    /**
     * A null payload reports nothing at all. A status of 0 becomes an error with code "1001" and
     * the localized no-product text. Any other status, for example 1, hands the "path" value on as
     * the success result.
     */
    protected void handleSuccess(BusinessResponse bizResponse, JSONObject jsonObject, String errorMessage) {
        if (null != jsonObject) {
            int commodityStatus = (Integer) jsonObject.get("commodityStatus");
            String url = (String) jsonObject.get("path");
            if (commodityStatus == 0) {
                resultError(38, "1001", mContext.getString(R.string.scene_no_product));
            } else {
                resultSuccess(37, url);
            }
        }
    }

    @Override
    public void onDestroy() {
        api.onDestroy();
    }
}
