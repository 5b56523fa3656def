/*
 * Wraps a list of ImageJson entries under file_data. The setter keeps the caller's list reference
 * and the getter returns that same list, which is null until set.
 */
package com.example.vanchun.vanchundealder.ConEvent.ShopDetileEvent;

import com.example.vanchun.vanchundealder.ConEvent.ImageJson;

import java.util.List;

public class ImageJsons {
    private List<ImageJson> file_data;

    public List<ImageJson> getFile_data() {
        return file_data;
    }

    public void setFile_data(List<ImageJson> file_data) {
        this.file_data = file_data;
    }
}
