/*
 * Holds a shorter address record of five String fields (two ids, full address, phone and name),
 * each read and written through a plain getter and setter. Nothing is checked or derived, and each
 * field is null until its setter runs.
 */
package com.example.vanchun.vanchundealder.ConEvent.AddressEvent;

public class ShopComfirmItemEntity {

    /**
     * Ids are stored as text, so a caller needing a number must convert them.
     */
    private String city_id;
    private String addr_id;
    private String full_address;
    private String contact_phone;
    private String addr_name;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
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

    public String getAddr_name() {
        return addr_name;
    }

    public void setAddr_name(String addr_name) {
        this.addr_name = addr_name;
    }
}
