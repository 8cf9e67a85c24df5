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
            case "tuya.m.ai.face.person.group.get":
                checkHome(params);
                return HomeStore.get().getFaceGroups();
            default:
                throw new ApiError("API_NOT_FOUND", "unknown API: " + params.getApiName());
        }
    }

    private static void checkHome(ApiParams params) {
        Object gid = params.getPostData().get("gid");
        if (gid == null || !HomeStore.get().isHome(Long.parseLong(String.valueOf(gid)))) {
            throw new ApiError("HOME_NOT_FOUND", "no such home: " + gid);
        }
    }
}
