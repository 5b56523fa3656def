/*
 * Uploads a list of files to one server endpoint one at a time on a background thread started by
 * upLoad(). Each request carries the userId form field and one file under imageName. The reply is
 * Base64-decoded as UTF-8 and parsed with Gson, and a code of "0" adds the reply's message to
 * completePath. Image uploads (fileType 1) first go through BitmapUtils and a temporary file that
 * is deleted after a successful upload. curCompleteIndex and completePath are instance state, so
 * calling upLoad again on the same object starts at curCompleteIndex and keeps adding to the same
 * list.
 */
package com.example.vanchun.vanchundealder.utils;

import Decoder.BASE64Decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.example.vanchun.vanchundealder.ConEvent.FormFieldKeyValuePair;
import com.example.vanchun.vanchundealder.ConEvent.SetTypeNullDataNewEntity;
import com.example.vanchun.vanchundealder.ConEvent.UploadFileItem;
import com.example.vanchun.vanchundealder.Constants;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UploadFileUtils {
    private static final String TAG = "UploadFileUtils";
    private String serverUrl = "https://www.shop.example/Api/imageStore/uploadSale.htm";
    private ArrayList<String> filePath;
    /**
     * 文件类型
     * 0.文件 1.图片
     */
    private int fileType = 0;
    private Context mContext;
    /**
     * Holds the server messages of successful uploads in upload order; failed files leave no
     * entry, so positions need not match filePath.
     */
    private ArrayList<String> completePath = new ArrayList<>();
    /**
     * 当前上传的索引，已经完成多少
     */
    private int curCompleteIndex = 0;
    /**
     * 上传完成监听器
     */
    private OnUpLoadCompleteListener onUpLoadCompleteListener = null;

    /**
     * 上传文件
     */
    Runnable upLoadFile = new Runnable() {
        @Override
        public void run() {
            /**======构建请求参数列表========*/
            String requestURL = serverUrl;
            ArrayList<FormFieldKeyValuePair> parameters = new ArrayList<>();
            parameters.add(new FormFieldKeyValuePair("userId", SPUtils.getInstance
                    (mContext).getUserId()));
            Log.e(TAG, "TXJ_____startUploadFile");
            // Reused for every request and cleared after each reply, so each request carries a
            // single file.
            ArrayList<UploadFileItem> list = new ArrayList<UploadFileItem>();
            HttpPostEmulator emul = new HttpPostEmulator();
            try {
                // 上传文件
                while (curCompleteIndex < filePath.size()) {
                    String requestString = "";
                    String path = "";
                    if (fileType == 1) {
                        // The image is decoded with the limits 480 and 800, then written to a
                        // temporary file named with the current time and the index, so files saved
                        // within the same second still differ.
                        Bitmap bitmap = BitmapUtils.convertToBitmap(filePath.get(curCompleteIndex),
                                480, 800);
                        path = FileUtils.saveBitmap(bitmap, "imageTemp" + Constants
                                .getCurTime("yyyyMMddHHmmss") + curCompleteIndex);
                        Log.e("TXJ", "path=" + path);
                    } else {
                        path = filePath.get(curCompleteIndex);
                    }
                    list.add(new UploadFileItem("imageName", path));
                    requestString = emul.sendHttpPostRequest(requestURL, parameters,
                            list);

                    // The reply body is Base64 text; decoding it yields the JSON parsed below.
                    BASE64Decoder base64de = new BASE64Decoder();
                    byte[] b = base64de.decodeBuffer(requestString);
                    String requestStringFromBase64 = new String(b, "utf-8");
                    Log.e(TAG, "completeReturn: " + requestStringFromBase64);

                    SetTypeNullDataNewEntity completeReturn = new Gson().fromJson
                            (requestStringFromBase64, SetTypeNullDataNewEntity.class);

                    // 清空之前加入的文件数据
                    list.clear();
                    // 返回成功
                    if (completeReturn.getCode().equals("0")) {
                        completePath.add(completeReturn.getMessage());
                        if (fileType == 1) {
                            // Only temporary image files are deleted; original paths given for
                            // fileType 0 are left alone.
                            FileUtils.delFile(path);
                        }
                        Log.e(TAG, "curCompleteIndex success:" + curCompleteIndex);
                    } else {
                        // A failed reply is logged and skipped, with no retry.
                        Log.e(TAG, "curCompleteIndex fail: " + curCompleteIndex);
                    }

                    curCompleteIndex++;
                }
                // The listener runs on the upload thread, not the UI thread, and must be set
                // before upLoad() or this throws NullPointerException. Any exception ends the
                // whole run and hands the listener the paths uploaded so far.
                if (curCompleteIndex == filePath.size()) {
                    Log.e(TAG, "TXJ_____endUploadFile");
                    onUpLoadCompleteListener.onUpLoadComplete(completePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // curCompleteIndex still points at the file that threw, so a later upLoad on this
                // object starts again with that file.
                onUpLoadCompleteListener.onUpLoadComplete(completePath);
            }

        }
    };

    public UploadFileUtils(Context context, ArrayList<String> filePath, int fileType) {
        this.mContext = context;
        this.filePath = filePath;
        this.fileType = fileType;
    }

    public interface OnUpLoadCompleteListener {
        void onUpLoadComplete(ArrayList<String> completePath);
    }

    public void setOnUpLoadCompleteListener(OnUpLoadCompleteListener onUpLoadCompleteListener) {
        this.onUpLoadCompleteListener = onUpLoadCompleteListener;
    }

    /**
     * 上传
     */
    public void upLoad() {
        new Thread(upLoadFile).start();
    }
}
