/* Stand-in for the scene SDK's city bean: a city of the city list with its id, province, area and pinyin. */
package com.tuya.smart.home.sdk.bean.scene;

public class PlaceFacadeBean implements java.io.Serializable {
    private boolean choose;
    private String area;
    private String province;
    private String city;
    private long cityId;
    private String pinyin;

    public boolean isChoose() {
        return choose;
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
}
