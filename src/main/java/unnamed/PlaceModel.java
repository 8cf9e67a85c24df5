/*
 * Resolves cities for scene location conditions through the home SDK scene manager and reports
 * them as stencil PlaceFacadeBean objects. loadCityByLocation and loadAddressByLatLng ask for the
 * city at a coordinate, and loadCityList asks for the cities of a country code. Each converts SDK
 * beans with convertPlace before calling resultSuccess. loadAddressByLatLng also reverse-geocodes
 * the point with Android's Geocoder to add an address and to fill province and city when the
 * server gave no city. Success codes are 2, 4 and 7; error codes are 1 and 3.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaceModel extends BaseModel {

    public PlaceModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void loadCityByLocation(String longitude, String latitude) {
        // Both coordinates must be non-empty strings; otherwise no request is made and a
        // location-permission toast is shown.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            TuyaHomeSdk.getSceneManagerInstance().getCityByLatLng(longitude, latitude, new ITuyaResultCallback<PlaceFacadeBean>() {

                @Override
                public void onSuccess(PlaceFacadeBean placeFacadeBean) {
                    resultSuccess(2, convertPlace(placeFacadeBean));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1, errorCode, errorMessage);
                }
            });
        } else {
            ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.location_permission));
        }
    }

    /**
     * Copies the choose flag, area, province, city, city id and pinyin; the address stays unset
     * here and is filled only by loadAddressByLatLng.
     */
    private com.tuyasmart.stencil.bean.PlaceFacadeBean convertPlace(com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean placeFacadeBean) {
        com.tuyasmart.stencil.bean.PlaceFacadeBean item = new com.tuyasmart.stencil.bean.PlaceFacadeBean();
        item.setChoose(placeFacadeBean.isChoose());
        item.setArea(placeFacadeBean.getArea());
        item.setProvince(placeFacadeBean.getProvince());
        item.setCity(placeFacadeBean.getCity());
        item.setCityId(placeFacadeBean.getCityId());
        item.setPinyin(placeFacadeBean.getPinyin());
        return item;
    }

    public void loadCityList(String countryCode) {
        // Each SDK bean is converted in order; an empty response reports an empty list with code
        // 4.
        TuyaHomeSdk.getSceneManagerInstance().getCityListByCountryCode(countryCode, new ITuyaResultCallback<List<com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean>>() {
            @Override
            public void onSuccess(List<PlaceFacadeBean> placeFacadeBeans) {
                List<com.tuyasmart.stencil.bean.PlaceFacadeBean> placeFacadeBeen = new ArrayList<>();
                for (com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean place : placeFacadeBeans) {
                    placeFacadeBeen.add(convertPlace(place));
                }
                resultSuccess(4, placeFacadeBeen);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(3, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    public void loadAddressByLatLng(final LatLng latLng, final Context context) {
        // mContext is cast to Activity, so this model must be built with an Activity; the
        // permission request is issued and the lookup below continues without waiting for its
        // outcome.
        CheckPermissionUtils.requestPermission((Activity) mContext, Manifest.permission.ACCESS_COARSE_LOCATION, 1, "");
        if (!TextUtils.isEmpty(String.valueOf(latLng.longitude)) && !TextUtils.isEmpty(String.valueOf(latLng.latitude))) {
            TuyaHomeSdk.getSceneManagerInstance().getCityByLatLng(String.valueOf(latLng.longitude), String.valueOf(latLng.latitude), new ITuyaResultCallback<PlaceFacadeBean>() {

                @Override
                public void onSuccess(PlaceFacadeBean placeFacadeBean) {
                    com.tuyasmart.stencil.bean.PlaceFacadeBean placeCityBean = convertPlace(placeFacadeBean);
                    Geocoder gc = new Geocoder(context);
                    List<Address> lstAddress = null;
                    Address item = null;
                    String addressLine = "";
                    try {
                        // Asks for at most one address; Geocoder takes latitude first, while the
                        // SDK call above takes longitude first.
                        lstAddress = gc.getFromLocation(latLng.latitude, latLng.longitude, 1);
                        if (null != lstAddress && !lstAddress.isEmpty()) {
                            item = lstAddress.get(0);
                            for (int i = 0; i <= item.getMaxAddressLineIndex(); i++) {
                                addressLine += i == 0 ? item.getAddressLine(i) : "" + item.getAddressLine(i);
                            }
                            // Geocoder data fills province and city only when the server returned
                            // no city; locality is preferred and admin area is the fallback.
                            if (TextUtils.isEmpty(placeCityBean.getCity())) {
                                placeCityBean.setProvince(item.getAdminArea());
                                if (!TextUtils.isEmpty(item.getLocality())) {
                                    placeCityBean.setCity(item.getLocality());
                                } else {
                                    placeCityBean.setCity(item.getAdminArea());
                                }
                            }
                            placeCityBean.setAddress(addressLine);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Reported with code 7, separate from the code 2 used by loadCityByLocation.
                    resultSuccess(7, placeCityBean);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1, errorCode, errorMessage);
                }
            });
        } else {
            ToastUtil.shortToast(mContext, mContext.getResources().getString(R.string.location_permission));
        }
    }
}
