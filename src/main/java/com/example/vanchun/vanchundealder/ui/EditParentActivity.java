/*
 * Lets the user view and edit a profile: avatar, nickname and sex, plus the member name shown in
 * the phone row. On creation, init posts the session fields from SPUtils and NetClient to a
 * profile endpoint and, when the reply's code is "200", fills the views and avatar. The nickname
 * is edited in ChangeNikeNameActivity and comes back through onActivityResult. Sex is picked in
 * ChangeSexDialog. A new avatar comes from the gallery or camera, is shrunk if large, saved as a
 * JPEG under App.getStorageDirectory(), and its path kept in pathImage. Submit sends the current
 * text of tvName and tvXingbie, plus that file, as a multipart form.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.EditParentItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.EitParentEntity;
import com.example.vanchun.vanchundealder.ConEvent.UploadImageNewEntity;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.ui.dialog.ChangeSexDialog;
import com.example.vanchun.vanchundealder.utils.BitmapLocation;
import com.example.vanchun.vanchundealder.utils.CircleImageView;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.StringToJson;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 编辑家长信息页面
 */
public class EditParentActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rlChangeImg;
    private RelativeLayout rlChangePhone;
    private RelativeLayout rlChangeName;
    private RelativeLayout rlChangeXingbie;

    private CircleImageView imgHead;
    private TextView tvName,tvPhone,tvXingbie;
    private TextView tvSubmit;
    private ImageView imgBack;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    /**
     * Request code for the nickname screen, also sent to it as the "code" extra.
     */
    private int responCode;

    /**
     * pathImage stays empty until an image is picked. After a successful pick it holds the path of
     * the saved JPEG, which submit uploads.
     */
    private String pathImage = "",md51;
    private String md52;
    private OkHttpClientUtils.Param param_memberId,param_merberName,param_sign,param_token;
    private EitParentEntity entity;
    private EditParentItemEntity itemEntity;
    /**
     * Static, so the last saved avatar path is shared by every instance of this activity.
     */
    private static String srcPath;
    /**
     * Request codes that let onActivityResult tell a gallery result from a camera result.
     */
    private final int IMAGE_OPEN = 1;//打开图片标记
    private final int REQUEST_CODE_CAMERA=2;
    private Bitmap bmp=null;

    private ArrayList<UploadImageNewEntity> imageList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_parent);
        init();
        initLlistenter();
    }

    /**
     * Replaces the current thread's StrictMode policy with one that detects every check and only
     * logs violations.
     */
    public static void closeStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
    }

    private void init()
    {
        rlChangeImg = (RelativeLayout) findViewById(R.id.rl_ChangeHead);
        rlChangePhone = (RelativeLayout) findViewById(R.id.rl_ChangePhone);
        rlChangeName = (RelativeLayout) findViewById(R.id.rl_ChangeName);
        rlChangeXingbie = (RelativeLayout) findViewById(R.id.rl_ChangeXingbie);

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgHead = (CircleImageView) findViewById(R.id.img_header);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvXingbie = (TextView) findViewById(R.id.tv_xingbie);


        md51 = MD5Utils32.getMD5Str("SIGN_KEY_PLACEHOLDER");
        md52 = MD5Utils32.getMD5Str(md51+"SIGN_SALT_PLACEHOLDER");



        // These params capture the session values once, at creation, for the load request below.
        // The submit request reads SPUtils again, so it sees current values.
        param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
        param_merberName = new OkHttpClientUtils.Param("member_name",SPUtils.getInstance(this).getMemberName());
        param_memberId = new OkHttpClientUtils.Param("member_key_id",SPUtils.getInstance(this).getMemberId());
        param_token = new OkHttpClientUtils.Param("token",SPUtils.getInstance(this).getToken());

        String url = "https://www.shop.example/Api/MineInfo/personalInfoSet";
        // The reply is parsed into EitParentEntity. On code "200" the views are filled from its
        // data; on any other code the server message is toasted. The empty onError leaves the
        // views as the layout defines them.
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.e("EditParentActivity-",response);
                entity = new Gson().fromJson(response,EitParentEntity.class);
                if(entity.getCode().equals("200"))
                {
                    itemEntity = entity.getData();
                    tvName.setText(itemEntity.getMember_nickname());
                    // The phone row shows member_name from the reply.
                    tvPhone.setText(itemEntity.getMember_name());
                    tvXingbie.setText(itemEntity.getMember_sex());
                    // Glide shows the launcher icon until the avatar URL loads. dontAnimate stops
                    // it fading into the circular view.
                    Glide.with(EditParentActivity.this).load(itemEntity.getMember_avatar()).dontAnimate().placeholder(R.mipmap.ic_launcher).into(imgHead);
                }else
                {
                    Toast.makeText(EditParentActivity.this,entity.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        },param_memberId,param_merberName,param_sign,param_token,new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()),new OkHttpClientUtils.Param("timeStamp",NetClient.timeStamp));
    }
    private void initLlistenter()
    {
        rlChangeImg.setOnClickListener(this);
        rlChangeName.setOnClickListener(this);
        rlChangePhone.setOnClickListener(this);
        rlChangeXingbie.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.img_back:
                finish();
                break;
            case R.id.tvSubmit:
                String url = "https://www.shop.example/Api/MineInfo/personalInfoSetHander";
                ArrayList<String> upImages = new ArrayList<>();
                // Only a non-empty path is queued, so a submit without a newly picked avatar sends
                // just the text fields.
                if (!pathImage.equals("") && pathImage.length() != 0)
                {
                    upImages.add(pathImage);
                }
                // Uploads while isBos is false. Otherwise it only tells the user to grant storage
                // permission.
                if (isBos == false) {
                    // Both upload callbacks dismiss this progress dialog, whether the request
                    // succeeds or fails.
                    Dialogs.shows(EditParentActivity.this, "请稍候......");
                    testUploadFile(url, upImages);
                } else {
                    Toast.makeText(EditParentActivity.this, "请在 设置-应用管理-鲜生友请-权限 中设置储存空间打开", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.rl_ChangeHead:
                // A chooser dialog with album, camera and cancel rows. steOnlistenter wires the
                // album and camera rows of the same inflated view, and each dismisses the dialog
                // after starting its intent.
                View view = LayoutInflater.from(this).inflate(R.layout.activity_change_headimg_dialog,null);
                builder = new AlertDialog.Builder(this);
                alertDialog = builder.create();
                alertDialog.setView(view);
                alertDialog.show();
                alertDialog.setCancelable(true);
                LinearLayout llCancle = (LinearLayout) view.findViewById(R.id.ll_cancle);
                llCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                steOnlistenter(view);
                break;
            case R.id.rl_ChangeName:
                // The nickname screen is started with request code 1. Its reply is recognised by
                // result code 1 in onActivityResult.
                responCode = 1;
                Intent intent = new Intent(EditParentActivity.this,ChangeNikeNameActivity.class);
                intent.putExtra("code",responCode);
                startActivityForResult(intent,responCode);
                break;
            case R.id.rl_ChangeXingbie:
                // The dialog gets the current sex text, and its callback writes the choice
                // straight into tvXingbie. That text is what submit sends as "sex".
                ChangeSexDialog dialog = new ChangeSexDialog(this, tvXingbie.getText().toString(), new ChangeSexDialog.ContentInterface() {
                    @Override
                    public void onContentClick(String string) {
                        tvXingbie.setText(string);
                    }
                });
                // The dialog window is anchored to the bottom of the screen and uses the
                // DialogBottom animation.
                Window salesDialogWindow = dialog.getWindow();
                salesDialogWindow.setGravity(Gravity.BOTTOM);
                salesDialogWindow.setWindowAnimations(R.style.DialogBottom);
                dialog.show();
                break;
        }
    }

    private void steOnlistenter(View view)
    {
        LinearLayout llPhoto = (LinearLayout) view.findViewById(R.id.ll_Photograph);
        LinearLayout llAmtub = (LinearLayout) view.findViewById(R.id.ll_Album);
        llAmtub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks from external images. The result arrives with request code IMAGE_OPEN and
                // a content URI in data.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, IMAGE_OPEN);
                alertDialog.dismiss();
            }
        });
        llPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //创建拍照intent
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                //开启打开相机的应用组件
                startActivityForResult(i,REQUEST_CODE_CAMERA);
                alertDialog.dismiss();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked before the request code, so any activity that returns 1 is
        // treated as a nickname reply, and its data must carry "NiceName".
        if(resultCode == 1)
        {
            String name = data.getStringExtra("NiceName");
            tvName.setText(name);
        }else if (resultCode == RESULT_OK && requestCode == IMAGE_OPEN) {

            Uri uri = data.getData();
            // Only URIs with an authority are queried. Any other URI leaves pathImage and the
            // avatar unchanged.
            if (!TextUtils.isEmpty(uri.getAuthority())) {
                //查询选择图片
                Cursor cursor = getContentResolver().query(
                        uri,
                        new String[] { MediaStore.Images.Media.DATA },
                        null,
                        null,
                        null);
                //返回 没找到选择图片
                if (null == cursor) {
                    return;
                }
                //光标移动至开头 获取图片路径
                cursor.moveToFirst();
                // pathImage is first set to the gallery file's path. If decoding fails below, the
                // method returns with that original path still set. If decoding succeeds, the path
                // is replaced by the saved copy's path.
                pathImage = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                Log.e("pathImage",pathImage);
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (IOException e1) {
                    Log.e("tag","报错");
                    e1.printStackTrace();
                }
                if (null == bitmap) {
                    Log.e("tag","===>false");
                    Toast.makeText(this, "图片选择错误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                imgHead.setImageBitmap(bitmap);

                double maxSize = 1000;
                if (bitmap == null) {
                    Log.e("ed", "false");
                    Toast.makeText(this, "图片选择错误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                //获取bitmap的大小
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Size is measured by compressing at quality 100 into memory. mid is kilobytes
                // from integer division before the conversion to double: for example, 2,500,000
                // bytes gives 2441.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] b = baos.toByteArray();
                double mid = b.length / 1024;

                // Example: mid 2441 is above 1000, so i = 2.441 and sqrt(i) ≈ 1.562. A 3000x4000
                // bitmap is passed to zoomImage as about 1920x2560, which cuts the pixel count by
                // a factor of i.
                if (mid > maxSize) {
                    double i = mid / maxSize;
                    bitmap = BitmapLocation.zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(i),
                            bitmap.getHeight() / Math.sqrt(i));
                }
                // The name comes from the current time to the second, so two picks within the same
                // second write to the same file.
                String name = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
                String fileName = "IMAGE"  + name + ".jpg";
                // saveBitmap writes at quality 80. pathImage is set to the file's path even if
                // saving failed, since saveBitmap only toasts on failure.
                saveBitmap(bitmap,fileName);
                srcPath = App.getStorageDirectory() + "/" + fileName;
                pathImage = srcPath;
                Log.e("--save from taking photos", srcPath);
            }


        }else if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_CAMERA)
        {
            // Without an output URI, the camera returns a thumbnail bitmap in the "data" extra. It
            // then goes through the same resize and save steps as the gallery branch.
            Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
            imgHead.setImageBitmap(bitmap);
            double maxSize = 1000;
            if (bitmap == null) {
                Log.e("ed", "false");
                Toast.makeText(this, "图片选择错误！", Toast.LENGTH_SHORT).show();
                return;
            }
            //获取bitmap的大小
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            double mid = b.length / 1024;

            if (mid > maxSize) {
                double i = mid / maxSize;
                bitmap = BitmapLocation.zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(i),
                        bitmap.getHeight() / Math.sqrt(i));
            }
            String name = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
            String fileName = "IMAGE"  + name + ".jpg";
            saveBitmap(bitmap,fileName);
            srcPath = App.getStorageDirectory() + "/" + fileName;
            pathImage = srcPath;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private boolean isBos = false;
    /**
     * Creates the storage directory if it is missing, then writes the bitmap as a JPEG at quality
     * 80. A missing file or write error is logged and toasted, and no exception reaches the
     * caller.
     */
    public void saveBitmap(Bitmap bitmap,String fileName) {
        File f = new File(App.getStorageDirectory());
        if (!f.exists()&&!f.isDirectory()) {
            f.mkdirs();
        }
        File file = new File(App.getStorageDirectory() + "/" + fileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
            Log.e("tag","保存成功");
        } catch (FileNotFoundException e) {
            Log.e("tag",e.toString());
            Toast.makeText(EditParentActivity.this, "请在 设置-应用管理-鲜生友请-权限 中设置储存空间打开", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("tag",e.toString());
            Toast.makeText(EditParentActivity.this, "请在 设置-应用管理-鲜生友请-权限 中设置储存空间打开", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }


    /**
     * Builds a multipart form with the nickname and sex text, the session fields and the version
     * fields. Each path in fileUrl becomes an "avatar" part, and the form is posted asynchronously
     * on a new OkHttpClient. OkHttp runs these callbacks off the main thread, which is why the
     * toasts go through runOnUiThread.
     */
    public void testUploadFile(String url,ArrayList<String> fileUrl)
    {
        ArrayList<OkHttpClientUtils.Param> list = new ArrayList<>();
        OkHttpClient mOkHttpClient = new OkHttpClient();

        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        builder.addFormDataPart("nickname",tvName.getText().toString())
                .addFormDataPart("member_key_id", SPUtils.getInstance(this).getMemberId())
                .addFormDataPart("token",SPUtils.getInstance(this).getToken())
                .addFormDataPart("member_name",SPUtils.getInstance(this).getMemberName())
                .addFormDataPart("sign",NetClient.MD5)
                .addFormDataPart("sex",tvXingbie.getText().toString())
                .addFormDataPart("timeStamp",NetClient.timeStamp)
                .addFormDataPart("version", App.getVersion())
                .addFormDataPart("osType","1");
        Log.e("fileurl","---->"+fileUrl.size());
        if (fileUrl != null && fileUrl.size() > 0) {
            for (int i = 0; i < fileUrl.size(); i++) {
                File file = new File(fileUrl.get(i));
                String fileName = file.getName();
                Log.e("fileName-->", fileName);
                // The MIME type is guessed from the file name's extension, not from the file's
                // content.
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
                // The Content-Disposition header is set by hand so the part is named "avatar" and
                // carries the file's own name.
                builder.addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"avatar\";filename=\"" + fileName + "\""),
                        fileBody);

            }
        }

        RequestBody requestBody = builder.build();
        //构建请求
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        //发送请求获取响应
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                Log.e("printStackTrace",request.body().toString());
                Dialogs.dismis();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EditParentActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Dialogs.dismis();
                final String body = response.body().string();
                Log.e("code",body);
                // The request counts as failed when the HTTP status is not successful or the JSON
                // code is not "200". The server's message is shown, or a generic network message
                // if that message is empty.
                if (!response.isSuccessful() || !StringToJson.CodeFromJson(body).equals("200")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String message = StringToJson.CodeFromJsonMsg(body);
                            Toast.makeText(EditParentActivity.this, message.isEmpty() ? "网络不给力" : message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // On success, MainActivity opens with SelectIndex 4. This activity is not finished
                // here.
                Intent intent_main = new Intent(EditParentActivity.this,MainActivity.class);
                intent_main.putExtra("SelectIndex",4);
                startActivity(intent_main);
            }
        });


    }

    /**
     * Looks the name's extension up in the platform file-name map, such as the .jpg of saved
     * avatars. Any name the map does not know falls back to application/octet-stream.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }
}
