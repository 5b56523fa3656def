/*
 * Has a single text field holding the reason's content.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * One after-sale reason.
 */
public class TuoPatEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
