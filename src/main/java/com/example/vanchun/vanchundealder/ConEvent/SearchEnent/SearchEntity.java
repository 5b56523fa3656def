package com.example.vanchun.vanchundealder.ConEvent.SearchEnent;

/**
 * Reply of the goods lists (Search/search, Good/index, Good/more): code, message and one page of
 * goods in data.
 */
public class SearchEntity {

    private String code;
    private String message;
    private SearchItemEntity data;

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

    public SearchItemEntity getData() {
        return data;
    }

    public void setData(SearchItemEntity data) {
        this.data = data;
    }
}
