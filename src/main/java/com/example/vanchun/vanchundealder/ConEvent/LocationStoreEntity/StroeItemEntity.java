package com.example.vanchun.vanchundealder.ConEvent.LocationStoreEntity;

import java.io.Serializable;

/**
 * One offline store. Serializable: the store list travels to the map screen in an Intent.
 */
public class StroeItemEntity implements Serializable {

    private String id;
    private String store_name;
    private String store_addr;
    /**
     * Image path, relative to the host.
     */
    private String store_thumb;
    private String store_tel;
    /**
     * Opening hours, may hold "&nbsp;".
     */
    private String bus_hours;
    /**
     * Position of the store as "longitude,latitude".
     */
    private String coordinate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_addr() {
        return store_addr;
    }

    public void setStore_addr(String store_addr) {
        this.store_addr = store_addr;
    }

    public String getStore_thumb() {
        return store_thumb;
    }

    public void setStore_thumb(String store_thumb) {
        this.store_thumb = store_thumb;
    }

    public String getStore_tel() {
        return store_tel;
    }

    public void setStore_tel(String store_tel) {
        this.store_tel = store_tel;
    }

    public String getBus_hours() {
        return bus_hours;
    }

    public void setBus_hours(String bus_hours) {
        this.bus_hours = bus_hours;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }
}
