package com.tuya.smart.scene.condition.view;

import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * City picker view: the city list, the located city, messages, and closing.
 */
public interface IPlaceChooseView {
    void showCities(List<PlaceFacadeBean> cities);

    void showLocation(PlaceFacadeBean place);

    void showToast(String message);

    void finishActivity();
}
