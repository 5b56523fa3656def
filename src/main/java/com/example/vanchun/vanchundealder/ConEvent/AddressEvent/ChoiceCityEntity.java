package com.example.vanchun.vanchundealder.ConEvent.AddressEvent;

import java.util.List;

/**
 * Reply of Order/addrSelect: one level of regions (provinces, cities or areas, by the request's
 * type). code is "200" on success, otherwise message says why.
 */
public class ChoiceCityEntity {

    private String code;
    private String message;
    private List<ChoiceCityItemEntity> data;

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

    public List<ChoiceCityItemEntity> getData() {
        return data;
    }

    public void setData(List<ChoiceCityItemEntity> data) {
        this.data = data;
    }
}
