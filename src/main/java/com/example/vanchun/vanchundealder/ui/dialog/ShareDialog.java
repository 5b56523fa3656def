/*
 * Offers three share targets and a cancel row. A tap on a target builds a ShareSDKEntity from the
 * title, content, image path and link given to the five-argument constructor, hands it to
 * ShareUtil.showShare and then closes the dialog. The three target branches differ only in the
 * second argument passed to showShare, 1, 2 or 3, and each passes 2 as the third. Only the
 * five-argument constructor sets the share data and stores context; on the others these fields
 * stay null.
 */
package com.example.vanchun.vanchundealder.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.ShareSDKEntity;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.utils.ShareUtil;

public class ShareDialog extends BaseBanParentDialog implements View.OnClickListener {
    private Context context;
    private TextView tvWechat, tvWeCharpayou, tvSinaweibo, tvCancle;
    private String Title;
    private String imgUrl;
    private String Content;
    private String Url;

    /**
     * Passes a null context to the base dialog and sets no share data.
     */
    public ShareDialog() {
        super(null);
    }

    public ShareDialog(Context context, String imgurl, String title, String content, String url) {
        super(context);
        this.context = context;
        this.Content = content;
        this.imgUrl = imgurl;
        this.Title = title;
        this.Url = url;

    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_share_dialog, null);
        setContentView(view);
        init();
        // Listeners are registered after init because init is what finds the four views.
        initListenter();
    }

    private void initListenter() {
        tvCancle.setOnClickListener(this);
        tvWeCharpayou.setOnClickListener(this);
        tvWechat.setOnClickListener(this);
        tvSinaweibo.setOnClickListener(this);
    }

    private void init() {
        tvWechat = (TextView) this.findViewById(R.id.img_wechat);
        tvWeCharpayou = (TextView) this.findViewById(R.id.img_pangyouquan);
        tvSinaweibo = (TextView) this.findViewById(R.id.img_sinwebo);
        tvCancle = (TextView) this.findViewById(R.id.tv_cancle);
    }

    /**
     * One handler serves all four rows, telling them apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_wechat:
                ShareSDKEntity data = new ShareSDKEntity();
                ShareUtil shareUtil = new ShareUtil();
                data.setTitle(Title);
                data.setText(Content);
                // imgUrl is appended to a fixed host with no separator added, so a value such as
                // "/a.png" has to carry its own leading slash.
                data.setImagePath("http://www.mall.example" + imgUrl);
                data.setLinkUrl(Url);
                shareUtil.showShare(context, 1, 2, data);
                // Each target closes the dialog right after calling showShare.
                cancel();
                break;
            case R.id.img_pangyouquan:
                ShareSDKEntity data1 = new ShareSDKEntity();
                ShareUtil shareUtil1 = new ShareUtil();
                data1.setTitle(Title);
                data1.setText(Content);
                data1.setImagePath("http://www.mall.example" + imgUrl);
                data1.setLinkUrl(Url);
                shareUtil1.showShare(context, 2, 2, data1);
                cancel();
                break;
            case R.id.img_sinwebo:
                ShareSDKEntity data2 = new ShareSDKEntity();
                ShareUtil shareUtil2 = new ShareUtil();
                data2.setTitle(Title);
                data2.setText(Content);
                data2.setImagePath("http://www.mall.example" + imgUrl);
                data2.setLinkUrl(Url);
                shareUtil2.showShare(context, 3, 2, data2);
                cancel();
                break;
            case R.id.tv_cancle:
                cancel();
                break;
        }

    }
}
