/*
 * Wraps a list of BannerLeadBean entries in one public field, which stays null until assigned.
 */
package com.tuya.smart.scene.base.bean;

import java.util.List;

public class BannerLeadListWrapper {
    public List<BannerLeadBean> bannerLeadList;
}
