/*
 * Collects and submits a refund or return request for one order. onCreate takes the order at index
 * "idsStr" of the passed list and reads ChannelId. init lists that order's goods and its paid
 * amount, and for ChannelId 2 also shows the type picker and the photo grid. The bottom dialogs
 * write the shared fields type and reason, and the grid works on imageList, which holds picked
 * photos plus a trailing "+" tile. On submit, any photos are uploaded first and their returned
 * paths are joined. submit then posts everything to the endpoint for the channel; on code "200" it
 * opens TuiHuomentDetail and closes this screen.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.UploadImageNewEntity;
import com.example.vanchun.vanchundealder.ConEvent.orderevent.OrderItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.adapters.SalesExChangeGridviewAdapter;
import com.example.vanchun.vanchundealder.adapters.TuiPayMentAdapter;
import com.example.vanchun.vanchundealder.ui.dialog.TuiPayWhyDialog;
import com.example.vanchun.vanchundealder.ui.dialog.TuihuoStyleDialog;
import com.example.vanchun.vanchundealder.utils.Dialogs;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.example.vanchun.vanchundealder.utils.UploadFileUtils;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款/退货 for the order at "idsStr" of the passed order list. ChannelId 1 (去退款) asks for a
 * refund only (OrderManagement/requestArefundOne); ChannelId 2 (去退货) asks for an after-sale
 * (OrderManagement/requestArefund) of the kind picked in TuihuoStyleDialog ("0" 退货退款, "1"
 * 仅退款), with photos uploaded through UploadFileUtils. Both need a reason from TuiPayWhyDialog.
 */
public class TuiPayTuihuomentActivity extends Activity implements View.OnClickListener {
    /**
     * Request code of the gallery pick, checked again in onActivityResult.
     */
    private static final int IMAGE_OPEN = 1;
    /** 最多上传的图片数 */
    private static final int MAX_IMAGE = 3;
    private ImageView imgBack;
    private TextView tvTitle;
    private ListView listView;
    private LinearLayout llStyle, llWhy, llImage;
    private TextView tvStyle, tvWhy, tvMoney, tvSubmit;
    private EditText etExplain;
    private GridView gridView;
    private TuiPayMentAdapter adapter;
    private SalesExChangeGridviewAdapter imageAdapter;
    /**
     * Grid tiles: picked photos in the order they were picked, then a "+" tile only while fewer
     * than MAX_IMAGE photos are held, so the list never grows past MAX_IMAGE tiles.
     */
    private ArrayList<UploadImageNewEntity> imageList;
    private List<OrderItemEntity> mData;
    /**
     * The order chosen from mData; its goods and pay money drive the screen, and its goods are
     * handed to TuiHuomentDetail.
     */
    private OrderItemEntity orderItem;
    /**
     * Index into mData from the "idsStr" extra; it must be within range, or mData.get throws in
     * onCreate.
     */
    private int position;
    private String OrderId;
    /**
     * 2 selects the return flow; any other value, including the default 1 when the extra is
     * absent, runs the refund-only flow.
     */
    private int channelId;
    /** 售后类型: "0" 退货退款, "1" 仅退款 */
    private String type = "";
    /**
     * Reason text picked in TuiPayWhyDialog. It stays empty until a pick, which blocks submit.
     */
    private String reason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_pay_tuihuoment);
        if (getIntent() != null) {
            // Unchecked cast: the sender must store a list of OrderItemEntity under
            // Constants.KDATA.
            mData = (List<OrderItemEntity>) getIntent().getExtras().getSerializable(Constants.KDATA);
            position = getIntent().getExtras().getInt("idsStr");
            OrderId = getIntent().getExtras().getString("OrderId");
            channelId = getIntent().getIntExtra("ChannelId", 1);
        }
        // The order is picked before init because init reads its goods and pay money; mData must
        // not be null here.
        orderItem = mData.get(position);
        init();
        initListenter();
    }

    private void init() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_tuipay_title);
        listView = (ListView) findViewById(R.id.tuipay_listview);
        llStyle = (LinearLayout) findViewById(R.id.ll_tuipay_style);
        tvStyle = (TextView) findViewById(R.id.tv_tuipay_style);
        llWhy = (LinearLayout) findViewById(R.id.ll_tuipay_why);
        tvWhy = (TextView) findViewById(R.id.tv_tuipay_why);
        tvMoney = (TextView) findViewById(R.id.tv_tuipay_money);
        etExplain = (EditText) findViewById(R.id.et_tuipay_explain);
        llImage = (LinearLayout) findViewById(R.id.ll_tuipay_image);
        gridView = (GridView) findViewById(R.id.tuipay_gridview);
        tvSubmit = (TextView) findViewById(R.id.tv_tuipay_submit);

        adapter = new TuiPayMentAdapter(this, orderItem.getOrder_info());
        listView.setAdapter(adapter);
        tvMoney.setText("¥ " + orderItem.getPay_money());

        if (channelId == 2) {
            tvTitle.setText("申请退货");
            llStyle.setVisibility(View.VISIBLE);
            llImage.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("申请退款");
            // Refund-only has no type picker, so type is preset to "1" and the type check on
            // submit passes. In the return flow, type stays "" until the dialog sets it.
            type = "1";
            llStyle.setVisibility(View.GONE);
            llImage.setVisibility(View.GONE);
        }

        imageList = new ArrayList<>();
        // Seeds the grid with the "+" tile alone, so the first tap opens the gallery.
        UploadImageNewEntity plus = new UploadImageNewEntity();
        plus.setIsPlus(true);
        imageList.add(plus);
        imageAdapter = new SalesExChangeGridviewAdapter(imageList, this);
        imageAdapter.setItemDelOnListener(new SalesExChangeGridviewAdapter.OnItemDelOnListener() {
            @Override
            public void onDelClick(int position) {
                // Removing a tile shifts the later ones left. If the list was full and had no "+",
                // the last tile is now a photo, so a "+" is appended again. For example, [a,b,c]
                // minus b gives [a,c,+], while [a,b,+] minus a gives [b,+] with nothing added.
                imageList.remove(position);
                if (!imageList.get(imageList.size() - 1).isPlus()) {
                    UploadImageNewEntity plus = new UploadImageNewEntity();
                    plus.setIsPlus(true);
                    imageList.add(plus);
                }
                imageAdapter.notifyDataSetChanged();
            }
        });
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the "+" tile opens the gallery; taps on photo tiles do nothing here.
                if (imageList.get(position).isPlus()) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_OPEN);
                }
            }
        });
    }

    private void initListenter() {
        imgBack.setOnClickListener(this);
        llStyle.setOnClickListener(this);
        llWhy.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_tuipay_style:
                TuihuoStyleDialog styleDialog = new TuihuoStyleDialog(this, new TuihuoStyleDialog.ContentInterface() {
                    @Override
                    public void onContentClick(String msg, String content) {
                        // msg becomes the type code sent to the server, and content is the label
                        // shown to the user.
                        type = msg;
                        tvStyle.setText(content);
                    }
                });
                // Both pickers open as bottom sheets with the DialogBottom animation.
                Window styleWindow = styleDialog.getWindow();
                styleWindow.setGravity(Gravity.BOTTOM);
                styleWindow.setWindowAnimations(R.style.DialogBottom);
                styleDialog.show();
                break;
            case R.id.ll_tuipay_why:
                // The chosen text itself is what gets sent as "reason".
                String[] data = new String[]{"不想要了", "商品质量问题", "商品与描述不符", "收到商品破损", "其他原因"};
                TuiPayWhyDialog whyDialog = new TuiPayWhyDialog(this, new TuiPayWhyDialog.ContentInterface() {
                    @Override
                    public void onContentClick(String data) {
                        reason = data;
                        tvWhy.setText(data);
                    }
                }, data);
                Window whyWindow = whyDialog.getWindow();
                whyWindow.setGravity(Gravity.BOTTOM);
                whyWindow.setWindowAnimations(R.style.DialogBottom);
                whyDialog.show();
                break;
            case R.id.tv_tuipay_submit:
                // Checks run in order, type first and then reason; the explain text is optional
                // and is never checked.
                if (type.equals("")) {
                    Toast.makeText(this, "请选择退款类型", Toast.LENGTH_SHORT).show();
                } else if (reason.equals("")) {
                    Toast.makeText(this, "请选择退款原因", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<String> paths = new ArrayList<>();
                    // Only photo tiles give paths; the "+" tile is skipped.
                    for (UploadImageNewEntity entity : imageList) {
                        if (!entity.isPlus()) {
                            paths.add(entity.getImagePath());
                        }
                    }
                    // The progress dialog opens before either path is taken; submit's callbacks
                    // close it on both success and error.
                    Dialogs.shows(this, "正在提交...");
                    // With no photos, the request goes out at once with an empty img value.
                    if (paths.size() == 0) {
                        submit("");
                    } else {
                        UploadFileUtils uploadFileUtils = new UploadFileUtils(this, paths, 1);
                        uploadFileUtils.setOnUpLoadCompleteListener(new UploadFileUtils.OnUpLoadCompleteListener() {
                            @Override
                            public void onUpLoadComplete(final ArrayList<String> completePath) {
                                // Called on the upload thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Paths are joined with commas and no trailing comma. For
                                        // example, ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg".
                                        StringBuilder img = new StringBuilder();
                                        for (String path : completePath) {
                                            if (img.length() > 0) {
                                                img.append(",");
                                            }
                                            img.append(path);
                                        }
                                        // submit runs on the UI thread because it reads etExplain.
                                        submit(img.toString());
                                    }
                                });
                            }
                        });
                        uploadFileUtils.upLoad();
                    }
                }
                break;
        }
    }

    /**
     * Posts the request; img is the uploaded photo paths joined with ",".
     */
    private void submit(String img) {
        Param param_sign = new Param("sign", NetClient.MD5);
        Param param_MemberName = new Param("member_name", SPUtils.getInstance(this).getMemberName());
        Param param_MemberId = new Param("member_key_id", SPUtils.getInstance(this).getMemberId());
        Param param_Token = new Param("token", SPUtils.getInstance(this).getToken());
        Param param_OrderId = new Param("order_id", OrderId);
        Param param_reason = new Param("reason", reason);
        Param param_explain = new Param("explain", etExplain.getText().toString());
        // ChannelId 2 posts to the return endpoint; every other value posts to the refund-only
        // endpoint.
        String url;
        if (channelId == 2) {
            url = "https://www.store.example/Api/OrderManagement/requestArefund";
        } else {
            url = "https://www.store.example/Api/OrderManagement/requestArefundOne";
        }
        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request only closes the progress dialog and leaves the form as it was
                // for another try.
                Dialogs.dismis();
            }

            @Override
            public void onResponse(String response) {
                Dialogs.dismis();
                Log.e("TuiPayTuihuoment", response);
                try {
                    // The server's message is toasted whatever the code, but only "200" moves on.
                    // A reply that is not JSON, or lacks "message" or "code", is only logged.
                    JSONObject json = new JSONObject(response);
                    Toast.makeText(TuiPayTuihuomentActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    if (json.getString("code").equals("200")) {
                        Intent intent = new Intent(TuiPayTuihuomentActivity.this, TuiHuomentDetail.class);
                        Bundle bundle = new Bundle();
                        // The detail screen gets this order's goods, the same list the adapter
                        // shows here, along with the order id it fetches by.
                        bundle.putSerializable(Constants.KDATA, (Serializable) orderItem.getOrder_info());
                        bundle.putString("OrderId", OrderId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing takes the filled form off the back stack.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, param_MemberId, param_MemberName, param_OrderId, param_sign, param_Token, param_reason,
                new Param("type", type), param_explain, new Param("img", img),
                new Param("osType", "1"), new Param("version", App.getVersion()),
                new Param("timeStamp", NetClient.timeStamp));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick that carries data is handled; a cancelled pick leaves the
        // grid unchanged.
        if (resultCode == RESULT_OK && requestCode == IMAGE_OPEN && data != null) {
            Uri uri = data.getData();
            // Resolves the picked content Uri to a file path through the DATA column. If the query
            // returns no cursor, the pick is dropped silently.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor == null) {
                return;
            }
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
            UploadImageNewEntity entity = new UploadImageNewEntity();
            entity.setImagePath(path);
            entity.setIsPlus(false);
            // The new photo goes before the trailing "+" tile, which leaves once MAX_IMAGE photos are in.
            imageList.add(imageList.size() - 1, entity);
            // For example, adding a third photo to [p1,p2,+] gives [p1,p2,p3,+], whose size of 4
            // exceeds 3, so the "+" is removed.
            if (imageList.size() > MAX_IMAGE) {
                imageList.remove(imageList.size() - 1);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }
}
