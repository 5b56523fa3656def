package com.example.vanchun.vanchundealder.ConEvent.AddressEvent;

/**
 * One region of Order/addrSelect. A province carries province_id, a city city_id, an area
 * area_id; code is the region code sent back to ask for the next level.
 */
public class ChoiceCityItemEntity {

    private String name;
    private String province_id;
    private String city_id;
    private String area_id;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
