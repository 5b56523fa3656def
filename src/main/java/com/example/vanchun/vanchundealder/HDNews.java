/*
 * Data holder pairing a ConEvent.Infos payload with a new_status string, accessed through plain
 * getters and setters.
 */
package com.example.vanchun.vanchundealder;

import com.example.vanchun.vanchundealder.ConEvent.Infos;

public class HDNews {
    private Infos info;
    private String new_status;

    public Infos getInfo() {
        return info;
    }

    public void setInfo(Infos info) {
        this.info = info;
    }

    public String getNew_status() {
        return new_status;
    }

    public void setNew_status(String new_status) {
        this.new_status = new_status;
    }
}
