/*
 * ShareSdkActivity is built with share extras, and its tv_share button opens a ShareDialog. Each
 * share target tapped here reports its app as not installed with a toast and closes the dialog. A
 * second tap on tv_share opens a fresh dialog for the next target.
 */
package com.example.vanchun.vanchundealder.ui.dialog;

import android.content.Intent;

import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.ui.ShareSdkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Share: the share page's button opens ShareDialog; ShareUtil goes through the ShareSDK stand-in (no client app here). */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    @Test
    public void sharingToAnAppThatIsNotInstalledSaysSo() {
        // The page reads these extras under the keys exactly as written, including the ones that
        // are Chinese text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareSdkActivity.class).putExtra("is_share", "1")
                .putExtra("填写对应的基地址url", "http://www.dealer-shop.example/help/html/help.html").putExtra("传递内容", "注册即送优惠券")
                .putExtra("Image", "/img/banner/1.png").putExtra("title", "新人礼包");
        ShareSdkActivity page = Robolectric.buildActivity(ShareSdkActivity.class, intent).setup().get();
        page.findViewById(R.id.tv_share).performClick();
        // Assumes the dialog shown last is the ShareDialog that tv_share opened.
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        share.findViewById(R.id.img_wechat).performClick();
        assertEquals("抱歉，您还未安装微信", ShadowToast.getTextOfLatestToast());
        // The dialog closes even though nothing was shared, which is why the page's button must be
        // tapped again for the next target.
        assertFalse(share.isShowing());
        page.findViewById(R.id.tv_share).performClick();
        ((ShareDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.img_sinwebo).performClick();
        assertEquals("抱歉，您还未安装新浪微博", ShadowToast.getTextOfLatestToast());
    }
}
