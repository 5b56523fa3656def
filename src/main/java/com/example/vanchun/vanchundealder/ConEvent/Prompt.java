/*
 * Reply with a String code and a nested DataBean holding a single prompt String; unlike the other
 * replies it has no message field.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * Reply of Order/addrPrompt: {code, data:{prompt}}, the hint shown on the address forms.
 */
public class Prompt {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created without a Prompt instance.
     */
    public static class DataBean {
        private String prompt;

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }
    }
}
