package com.example.vanchun.vanchundealder.ConEvent.AddressEvent;

import java.util.List;

/**
 * Reply of Order/addrAll: the member's saved addresses. code is "200" on success, otherwise
 * message says why.
 */
public class ChoiceAdsEntity {

    private String code;
    private String message;
    private List<ChoiceAdsItemEntity> data;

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

    public List<ChoiceAdsItemEntity> getData() {
        return data;
    }

    public void setData(List<ChoiceAdsItemEntity> data) {
        this.data = data;
    }
}
