package com.tuya.smart.scene.condition.view;

/**
 * The map screen: shows the name of the place under the map's center, in the given text color.
 */
public interface IPlaceLocationView {

    void showLocationName(String cityName, int textColor);
}
