package com.example.vanchun.vanchundealder.ConEvent;

import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ChoiceAdsItemEntity;

import java.util.List;

/**
 * Reply of Order/addrAll as the address chooser reads it: code ("200" on success) and the saved
 * addresses.
 */
public class ChoiceMapEntity {

    private String code;
    private List<ChoiceAdsItemEntity> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ChoiceAdsItemEntity> getData() {
        return data;
    }

    public void setData(List<ChoiceAdsItemEntity> data) {
        this.data = data;
    }
}
