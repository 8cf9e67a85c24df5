/* Stand-in for the host's city bean: a city with its id, province, area and pinyin, listed and searched by name. */
package com.tuyasmart.stencil.bean;

import com.tuya.smart.uispecs.component.contact.ContactItemInterface;
import com.tuya.smart.uispecs.component.searchview.ISearchBean;

public class PlaceFacadeBean implements ContactItemInterface, ISearchBean {
    private boolean choose;
    private String area;
    private String province;
    private String city;
    private long cityId;
    private String pinyin;
    private String address;

    @Override
    public String getItemForIndex() {
        return pinyin == null || pinyin.isEmpty() ? city : pinyin;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
