/*
 * Pairs a form field name with a local file path. It can be built empty and filled through
 * setters, or built in one step.
 */
package com.example.vanchun.vanchundealder.ConEvent;

/**
 * multipart 表单里的一个文件字段：字段名和本地文件路径
 */
public class UploadFileItem {
    private String formFieldName;
    private String filePath;

    public UploadFileItem() {
    }

    /**
     * Stores both values as given, with no check that the file exists.
     */
    public UploadFileItem(String formFieldName, String filePath) {
        this.formFieldName = formFieldName;
        this.filePath = filePath;
    }

    public String getFormFieldName() {
        return formFieldName;
    }

    public void setFormFieldName(String formFieldName) {
        this.formFieldName = formFieldName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
