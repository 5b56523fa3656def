/*
 * Reply wrapper with the usual code and message pair and a list of StroeItemEntity rows in data;
 * the list stays null until set, so check it before iterating.
 */
package com.example.vanchun.vanchundealder.ConEvent.LocationStoreEntity;

import java.util.List;

/**
 * Reply of Good/storeList and Good/searchStore: the offline stores.
 */
public class StoreEntity {

    private String code;
    private String message;
    private List<StroeItemEntity> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<StroeItemEntity> getData() {
        return data;
    }

    public void setData(List<StroeItemEntity> data) {
        this.data = data;
    }
}
