/*
 * Stand-in for the cloud API client: each request is answered by the stand-in host's CloudApi from
 * the home store, by API name; the listener is called on the main thread.
 */
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.host.CloudApi;
import com.tuya.smart.host.HomeStore;

import java.util.ArrayList;

public class Business {
    private boolean destroyed;

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    public <T> void asyncRequest(ApiParams params, Class<T> type, ResultListener<T> listener) {
        request(params, listener, json -> JSON.parseObject(json, type));
    }

    public void asyncRequest(ApiParams params, ResultListener<JSONObject> listener) {
        request(params, listener, JSON::parseObject);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> type, ResultListener<ArrayList<T>> listener) {
        request(params, listener, json -> new ArrayList<>(JSON.parseArray(json, type)));
    }

    private interface Parser<T> {
        T parse(String json);
    }

    private <T> void request(ApiParams params, ResultListener<T> listener, Parser<T> parser) {
        final String name = params.getApiName();
        BusinessResponse response;
        T result = null;
        try {
            // The answer is computed by CloudApi.call right here on the calling thread, and no
            // request goes over the network, unlike the SDK, which sends the request to the cloud;
            // only the listener call is posted.
            result = parser.parse(JSON.toJSONString(CloudApi.call(params)));
            response = new BusinessResponse(true, null, null);
        } catch (CloudApi.ApiError e) {
            response = new BusinessResponse(false, e.code, e.getMessage());
        }
        final BusinessResponse answer = response;
        final T value = result;
        HomeStore.post(() -> {
            if (destroyed || listener == null) return;
            if (answer.isSuccess()) {
                listener.onSuccess(answer, value, name);
            } else {
                listener.onFailure(answer, null, name);
            }
        });
    }

    public void onDestroy() {
        destroyed = true;
    }
}
