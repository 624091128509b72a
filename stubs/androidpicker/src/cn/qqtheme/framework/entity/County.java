// Stand-in for AndroidPicker's cn.qqtheme.framework.entity.County: a county/district (with its city id).
package cn.qqtheme.framework.entity;

public class County extends Area {
    private String cityId;

    public County() {
    }

    public County(String areaName) {
        super(areaName);
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
