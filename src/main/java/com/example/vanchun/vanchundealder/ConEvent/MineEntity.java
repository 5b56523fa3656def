/*
 * Holds only a MineItemEntity payload in data, with no code or message field.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 我的页面返回 (MineInfo/index)
 */
public class MineEntity {

    private MineItemEntity data;

    public MineItemEntity getData() {
        return data;
    }

    public void setData(MineItemEntity data) {
        this.data = data;
    }
}
