package cn.sharesdk.framework;

import android.graphics.Bitmap;

/** Stand-in for a ShareSDK platform: no client app is there (unless one is installed), so a share reports an error to the listener. */
public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** As ShareSDK does: true when the platform's client app is installed (none is, here, unless a test installs one). */
    public boolean isClientValid() {
        String app = name.startsWith("Wechat") ? "com.tencent.mm" : name.equals("QQ") ? "com.tencent.mobileqq" : "com.sina.weibo";
        try {
            android.content.Context c = (android.content.Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return c != null && c.getPackageManager().getPackageInfo(app, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " client is not installed"));
        }
    }

    public static class ShareParams {
        private String title, text, titleUrl, imageUrl, url;
        private int shareType;
        private Bitmap imageData;

        public void setTitle(String title) { this.title = title; }
        public void setText(String text) { this.text = text; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setUrl(String url) { this.url = url; }
    }
}
