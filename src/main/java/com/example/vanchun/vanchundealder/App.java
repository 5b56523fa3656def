/*
 * Application subclass that, on creation, stores itself in the static context, records the cache
 * path, creates the image cache folder, opens the "appstore" preferences, then initialises
 * ShareSDK, JPush and TalkingData in that order. The static fields context and mDataRootPath are
 * only set once onCreate runs, so getVersion and the fallback path of getStorageDirectory depend
 * on it having run first.
 */
package com.example.vanchun.vanchundealder;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;

public class App extends Application
{
    /**
     * Null until onCreate assigns it; static helpers that read it must run after application
     * start.
     */
    public static Context context;

    /**
     * SD卡根目录
     */
    public static String mSdRootPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/VanchunDealder";
    /**
     * 手机的缓存根目录
     */
    private static String mDataRootPath = null;//缓存根目录
    /**
     * 保存图片的目录名
     */
    private final static String FOLDER_NAME = "/cache/images";
    /**
     * Assigned by initAppcationData during onCreate and null before that.
     */
    private static SharedPreferences mSharePreferences = null;

    private String RegisId = "";

    public final static String SHARESDK_APPKEY = "";// shareSDK APPKEY


    @Override
    public void onCreate()
    {
        super.onCreate();
        context = this;
        // Must come before CreatFolder, because getStorageDirectory falls back to this path when
        // external storage is not mounted.
        mDataRootPath = getCacheDir().getPath();
        //生成SD卡缓存文件夹，存放图片
        CreatFolder();
        //初始化共享参数
        initAppcationData();
        //初始化shraresdk
        initSharkSDK();
        //初始化极光sdk
        initJPush();
        initTalkingData();
    }

    private void initTalkingData() {
        TCAgent.LOG_ON = false;//正式版 设为false
        // TCAgent.LOG_ON is set before init so the setting is in place when the agent starts.
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
    }



    //沙箱文件
    private void CreatFolder()
    {
        // mkdirs also creates any missing parent folders, such as the VanchunDealder root on
        // external storage.
        File file = new File(getStorageDirectory());
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 本地存储路径
     * 判断是否有SD卡,有就用SD卡缓存,没有就用手机缓存
     */
    public static String getStorageDirectory() {
        // Mounted storage gives mSdRootPath plus "/cache/images"; otherwise the internal cache
        // path plus "/cache/images".
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? mSdRootPath
                + FOLDER_NAME : mDataRootPath + FOLDER_NAME;
    }

    //返回版本
    public static String getVersion() {
        // Stays "" when the lookup throws, including the NullPointerException raised if context
        // has not been set yet.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //极光推送
    private void initJPush()
    {
        // A registration ID is fetched and saved only when none is stored, so later launches skip
        // this branch.
        String testStr = SPUtils.getInstance(context).getJpushResId();
        if (testStr.length() == 0 || testStr.equals("")){
            RegisId = JPushInterface.getRegistrationID(context);
            Log.e("App",RegisId);
            // Saves the ID read just above, which was also logged for inspection.
            SPUtils.getInstance(context).putJpushResId(RegisId);
        }

        JPushInterface.setDebugMode(true);// 设置开启日志,发布时请关闭日志
        // Starts JPush after the stored-ID check above.
        JPushInterface.init(this);// 初始化 JPush
    }

    private void initWxApi() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("");
    }

    // 在程序启动时初始化共享参数
    private void initAppcationData() {
        // Private mode keeps the "appstore" file readable only by this application.
        mSharePreferences = getSharedPreferences("appstore",
                Context.MODE_PRIVATE);
    }

    //初始化shraresdk
    private void initSharkSDK()
    {
        ShareSDK.initSDK(this, SHARESDK_APPKEY);
    }


    /*****************************本类专用方法******************************/
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        return packInfo.versionName;
    }

}
