package com.example.vanchun.vanchundealder.ConEvent.AddressEvent;

import java.util.List;

/**
 * Reply of Order/addrDefault: the member's default address list. The order confirmation shows
 * the first entry.
 */
public class ShopComfirmEntity {

    private String code;
    private String message;
    private List<ShopComfirmItemEntity> data;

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

    public List<ShopComfirmItemEntity> getData() {
        return data;
    }

    public void setData(List<ShopComfirmItemEntity> data) {
        this.data = data;
    }
}
