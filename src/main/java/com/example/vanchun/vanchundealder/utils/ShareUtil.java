/*
 * Shares a title, text and link to WeChat friends, WeChat Moments, Sina Weibo or QQ through
 * ShareSDK and reports the outcome with toasts. showShare fills a ShareParams from the
 * ShareSDKEntity and picks text or webpage form. whatShow then picks the platform by the what
 * code, checks that its client is installed, registers this object as the PlatformActionListener
 * and starts the share. The three callbacks turn the outcome into message codes for handler, whose
 * toasts use the context stored by showShare, so showShare must be called before any callback
 * arrives.
 */
package com.example.vanchun.vanchundealder.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.vanchun.vanchundealder.ConEvent.ShareSDKEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.HashMap;

public class ShareUtil implements PlatformActionListener {

    private Context context;
    /**
     * Created without a Looper argument, so messages run on the Looper of the thread that built
     * this ShareUtil. Codes 1 to 5 are per-platform successes, 6 is a cancel, and 7 is a failure
     * whose msg.obj text is appended.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Toast.makeText(context, "微信分享成功", Toast.LENGTH_LONG).show();
                }
                break;
                case 2: {
                    Toast.makeText(context, "朋友圈分享成功", Toast.LENGTH_LONG).show();
                }
                break;
                case 3: {
                    // 成功
                    Toast.makeText(context, "微博分享成功", Toast.LENGTH_LONG).show();
                }
                break;
                case 4: {
                    Toast.makeText(context, "QQ分享成功", Toast.LENGTH_LONG).show();
                }
                break;
                case 5: {
                    Toast.makeText(context, "QQ空间分享成功", Toast.LENGTH_LONG).show();
                }
                break;
                case 6: {
                    Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();
                }
                break;
                case 7: {
                    Toast.makeText(context, "分享失败" + msg.obj, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    };

    /**
     * 分享
     *
     * @param what      1 微信好友 2 微信朋友圈 3 微博 4 QQ
     * @param shareType 1 文本 2 网页链接
     * @param sharData  参数
     */
    public void showShare(Context context, int what, int shareType, ShareSDKEntity sharData) {
        // Stored for the toasts shown by whatShow and handler.
        this.context = context;
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(sharData.getTitle());
        sp.setText(sharData.getText());
        // Title, text and title link are set for every share type; the title link and the webpage
        // URL both come from getLinkUrl.
        sp.setTitleUrl(sharData.getLinkUrl());

        switch (shareType) {
            case 1: {
                // Only the two WeChat targets get an explicit share type; Weibo and QQ receive the
                // params without one.
                if ((1 == what) || (2 == what)) {
                    sp.setShareType(Platform.SHARE_TEXT);
                    Log.e("ShareUtils-->", "文本分享");
                }
            }
            break;
            case 2: {
                if ((1 == what) || (2 == what)) {
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                }

                // A null or empty image path falls back to the launcher icon decoded as a bitmap;
                // otherwise the path is passed as an image URL.
                if ((sharData.getImagePath() == null) || ("").equals(sharData.getImagePath())) {
                    Bitmap imageData = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    sp.setImageData(imageData);
                } else {
                    sp.setImageUrl(sharData.getImagePath());
                }
                sp.setUrl(sharData.getLinkUrl());
                Log.e("ShareUtils-->", "分享网页链接");
            }
            break;
            default: {
                // An unknown shareType is only logged, and the share still goes out with title,
                // text and title link.
                Log.e("ShareUtil", "shareType unknow type =" + shareType);
            }
            break;
        }

        // Reached for every shareType, including unknown ones.
        whatShow(what, sp);
    }

    /**
     * 分享
     */
    private void whatShow(int what, Platform.ShareParams sp) {
        switch (what) {
            case 1: {
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // When isClientValid reports the app as unusable, the user only sees a toast and
                // share is never called, so no callback fires.
                if (!wechat.isClientValid()) {
                    Toast.makeText(context, "抱歉，您还未安装微信", Toast.LENGTH_SHORT).show();
                    Log.e("ShareUtils-->", "没有安装微信");
                } else {
                    Log.e("ShareUtils-->", "已安装微信安装微信");
                    wechat.setPlatformActionListener(this); // 设置分享事件回调
                    wechat.share(sp);
                }
            }
            break;
            case 2: {
                Platform weixinfriend = ShareSDK.getPlatform(WechatMoments.NAME);
                if (!weixinfriend.isClientValid()) {
                    Toast.makeText(context, "抱歉，您还未安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    weixinfriend.setPlatformActionListener(this); // 设置分享事件回调
                    weixinfriend.share(sp);
                }
            }
            break;
            case 3: {
                Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (!sinaweibo.isClientValid()) {
                    Toast.makeText(context, "抱歉，您还未安装新浪微博", Toast.LENGTH_SHORT).show();
                } else {
                    sinaweibo.setPlatformActionListener(this);
                    sinaweibo.share(sp);
                }
            }
            break;
            case 4: {
                // QQ is the only platform looked up with the context argument.
                Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
                if (!qq.isClientValid()) {
                    Toast.makeText(context, "抱歉，您还未安装QQ", Toast.LENGTH_SHORT).show();
                } else {
                    qq.setPlatformActionListener(this);
                    qq.share(sp);
                }
            }
            break;
            // Codes other than 1 to 4 share nothing.
            default:
                Toast.makeText(context, "无法识别的分享平台", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 分享完成回调
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Maps the completing platform's name to its toast code; a name not listed here produces
        // no toast.
        if (platform.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(1);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            handler.sendEmptyMessage(2);
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            handler.sendEmptyMessage(3);
        } else if (platform.getName().equals(QQ.NAME)) {
            handler.sendEmptyMessage(4);
        }
    }


    /**
     * 分享错误回调
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The error text goes out as msg.obj of code 7, e.g. "分享失败" followed by the exception
        // message.
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = 7;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    /**
     * 分享取消回调
     */
    @Override
    public void onCancel(Platform platform, int i) {
        handler.sendEmptyMessage(6);
    }
}
