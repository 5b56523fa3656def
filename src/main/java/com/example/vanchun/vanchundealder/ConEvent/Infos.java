/*
 * Two String fields with plain accessors; time is kept as text and is not parsed or checked in
 * this class.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 消息中心某一类消息的最新一条：时间和标题
 */
public class Infos {
    private String time;
    private String title;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
