package com.tuya.smart.scene.main.model;

/**
 * Asks for the commodity status of a recommended scene's product.
 */
public interface IRecommandModel {

    void queryCommodityStatus(String pid);
}
