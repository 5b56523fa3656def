/*
 * Holds one address record as mutable fields, each set and read through its own getter and setter,
 * with no validation, defaults or derived values. Every field except the two coordinates is a
 * String, so ids, the phone and the default flag stay as text and callers must do any parsing.
 * Unset String fields stay null. The coordinates are primitive doubles, so a record whose position
 * was never set reports 0.0 for both instead of null.
 */
package com.example.vanchun.vanchundealder.ConEvent.AddressEvent;

public class ChoiceAdsItemEntity {

    private String addr_id;
    private String attach_address;
    private String full_address;
    private String contact_phone;
    private String city_id;
    private String addr_name;
    /**
     * Kept as text rather than a boolean; getIs_default returns exactly what was set, and null
     * until then.
     */
    private String is_default;
    private String province_city_erea;//省-市-区（3个）

    /**
     * Primitive, so it reads 0.0 when never set, which callers cannot tell apart from a real zero
     * coordinate.
     */
    private double lng;
    private double lat;

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public String getProvince_city_erea() {
        return province_city_erea;
    }

    public void setProvince_city_erea(String province_city_erea) {
        this.province_city_erea = province_city_erea;
    }

    public String getAttach_address() {
        return attach_address;
    }

    public void setAttach_address(String attach_address) {
        this.attach_address = attach_address;
    }

    public String getFull_address() {
        return full_address;
    }

    public void setFull_address(String full_address) {
        this.full_address = full_address;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getAddr_name() {
        return addr_name;
    }

    public void setAddr_name(String addr_name) {
        this.addr_name = addr_name;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
