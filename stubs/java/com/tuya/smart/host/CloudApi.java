/*
 * The stand-in host's cloud: answers the cloud API by name from the home store. An unknown name
 * answers an error.
 */
package com.tuya.smart.host;

import com.tuya.smart.android.base.ApiParams;

public class CloudApi {

    public static class ApiError extends RuntimeException {
        public final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static Object call(ApiParams params) {
        switch (params.getApiName()) {
            default:
                throw new ApiError("API_NOT_FOUND", "unknown API: " + params.getApiName());
        }
    }
}
