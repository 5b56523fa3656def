/*
 * Sends a multipart/form-data POST over HttpURLConnection. Plain fields go first, each as a
 * boundary line, a Content-Disposition header, a blank line and the value. Each file follows as a
 * part with its file name and an octet-stream type, then its raw bytes. A closing boundary ends
 * the body. The full response is read back and returned as UTF-8 text.
 */
package com.example.vanchun.vanchundealder.utils;

import com.example.vanchun.vanchundealder.ConEvent.FormFieldKeyValuePair;
import com.example.vanchun.vanchundealder.ConEvent.UploadFileItem;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 模拟浏览器提交 multipart/form-data 表单（普通字段 + 文件）
 */
public class HttpPostEmulator {

    // 每个字段之间的分隔线
    private static final String BOUNDARY = "----------HttpPostEmulatorBoundary7d4a6d158c9";

    /**
     * 发送 multipart POST 请求
     *
     * @param serverUrl        地址
     * @param generalFormFields 普通字段
     * @param filesToBeUploaded 文件字段
     * @return 返回的内容
     */
    public String sendHttpPostRequest(String serverUrl,
                                      ArrayList<FormFieldKeyValuePair> generalFormFields,
                                      ArrayList<UploadFileItem> filesToBeUploaded) throws Exception {
        URL url = new URL(serverUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        // Timeouts are in milliseconds: 15 s to connect and 30 s for each read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");
        // The boundary declared here must match the one written before each part, where it is
        // prefixed with "--".
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        try {
            // 普通字段
            if (generalFormFields != null) {
                for (FormFieldKeyValuePair ffkvp : generalFormFields) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("--").append(BOUNDARY).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=\"").append(ffkvp.getKey()).append("\"\r\n\r\n");
                    // A null value is sent as an empty part, not skipped.
                    sb.append(ffkvp.getValue() == null ? "" : ffkvp.getValue()).append("\r\n");
                    out.write(sb.toString().getBytes("UTF-8"));
                }
            }
            // 文件字段
            if (filesToBeUploaded != null) {
                for (UploadFileItem ufi : filesToBeUploaded) {
                    File file = new File(ufi.getFilePath());
                    StringBuilder sb = new StringBuilder();
                    sb.append("--").append(BOUNDARY).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=\"").append(ufi.getFormFieldName())
                            .append("\"; filename=\"").append(file.getName()).append("\"\r\n");
                    sb.append("Content-Type: application/octet-stream\r\n\r\n");
                    out.write(sb.toString().getBytes("UTF-8"));
                    // The file is streamed in 8 KB chunks rather than loaded whole. A missing file
                    // throws out of the method, and the finally below still closes the output.
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = fis.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        fis.close();
                    }
                    // The CRLF ends the file's bytes before the next boundary line.
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            // The trailing "--" after the boundary marks the end of the multipart body.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.flush();
        } finally {
            // The request body must be finished before the response is read below.
            out.close();
        }

        // For HTTP error statuses, getInputStream throws an IOException, so the caller gets an
        // exception instead of a body.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } finally {
            in.close();
            connection.disconnect();
        }
        // The whole response is held in memory before it is decoded.
        return bos.toString("UTF-8");
    }
}
