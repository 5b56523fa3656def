/*
 * App-wide string keys for intents and preferences, plus static helpers for price formatting, a
 * time-based MD5 key, the soft keyboard, version and package lookup, screen size and an
 * installed-package check. Several public static fields are mutable shared state that any caller
 * can change, notably isLogin, isActivity, listmap, VIEWPAGERID and WEIXINAPP_ID. KDATA is
 * computed once, when the class is first loaded, through getCurTime.
 */
package com.example.vanchun.vanchundealder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.example.vanchun.vanchundealder.utils.MD5Util;

import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 常量
 */
public class Constants {
    /**
     * Eight fixed entries indexed by position.
     */
    public static final String[] imgUrls = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };
    public static String WEIXINAPP_ID = "";

    public static final String KEY = "";//key

    //Sharedpreferences
    public static final String SP_SEARCHHISTORY = "SP_SEARCHHISTORY";
    public static final String SP_SOFTVERSION = "SP_SOFTVERSION";

    public static final String WHATACTION = "whatAction";

    public static final String SF_TEL = "";
    public static final String terCode = "";
    public static final String CHANGEADSNAME = "ChageAdsName";
    public static final String NEWADS = "";
    public static final String ADSCHOICE = "AdsChoice";
    public static final String IDS = "idsStr";
    public static final String DAMAGE = "damageStr";
    public static final String AddressId = "AddressId";
    public static final String ArticleId = "ArticleId";
    public static final String CITY = "city";
    public static final String Latitude = "Latitude";
    public static final String Longitude = "Longitude";

    public static final String IMAGE = "Image";
    public static final String LINK = "Link";


    public static final String QQServiceUrl = "";
    public static final String TYPEID = "BaseUrl";

    public static final String WHATSERVICE = "whatService";
    public static final String WHATREFUND = "refund";

    public static final String PICURL = "";

    //第三方
    public static final String appId = "";
    public static final String XMBaseUrl = "";
    public static final String BackId = "BackId";

    public static final String WECHATORDERID = "WeChatOrderId";

    public static final String DialogsText = "";
    public static final String DownShare = "";
    public static final String RentContent = "";
    public static final String ACTIVITYNAMECLS = "ActivityNameCls";

    public static String isActivity = "";
    public static final String MAINACTIVITY = "Maintivity";
        public static final String MAPNAMEACTIVITY = "MapNameActivity";
    public static final String ACTIVITYNAME = "ActivityName";


    /**
     * A single shared mutable list; callers see each other's additions and nothing synchronises
     * access.
     */
    public static List<Map<String, Integer>> listmap = new ArrayList<>();
    public static final String WhatSearch = "WhatSearch";

    /**
     * 返回2位小数的价格字符串
     */
    public static String getPrice(double price) {
        // Works on Double.toString output: no decimal part appends ".00", two or more decimal
        // characters go through DecimalFormat, one decimal character appends "0".
        String sPrice = "" + price;
        String[] arr = sPrice.split("\\.");
        String sRet = "";
        // Only reached when the text has no dot, as with NaN or Infinity, giving "NaN.00" or
        // "Infinity.00".
        if (arr.length < 2) {
            sRet = "" + price + ".00";
        } else {
            // Example: 3.14159 gives decimal part "14159" and formats to "3.14"; 1.0E10 gives part
            // "0E10", also formatted, to "10000000000.00".
            if (arr[1].length() >= 2) {
                DecimalFormat fnum = new DecimalFormat("######0.00");
                sRet = "" + fnum.format(price);
            } else {
                // Example: 12.5 becomes "12.5" plus "0", which is "12.50"; 5.0 becomes "5.00".
                sRet = "" + price + "0";
            }
        }
        return sRet;
    }

    //根据时间获取key
    public static final String KDATA = getCurTime("");

    //算出key
    public static String getKey(String KDATA) {

        // Passes the text and the charset name utf-8 to MD5Util.encode; a null argument becomes
        // the text "null" through string concatenation.
        return MD5Util.encode(KDATA + "", "utf-8");
    }

    // 是否登陆的判断
    public static boolean isLogin = false;
    public static final String ISLOGIN = "isLogin";

    //通知
    //数量
    public static final String MSGCOUNT = "MsgCount";

    public static final String ARG = "arg";
    public static final String ARG1 = "arg1";
    public static final String ARG2 = "arg2";

    public static final String TAG = "tag";
    public static final String TAG1 = "tag1";
    public static final String TITLE = "title";
    public static final String LOGINTYPE = "logintype";
    public static final String TIME = "time";

    // 返回价格（不带符号）
    public static String getPriceNoSign(double price) {
        // Same branches and results as getPrice; for example 7.0 gives "7.00" and 2.456 gives
        // "2.46".
        String sPrice = "" + price;
        String[] arr = sPrice.split("\\.");
        String sRet = "";
        if (arr.length < 2) {
            sRet = price + ".00";
        } else {
            if (arr[1].length() >= 2) {
                DecimalFormat fnum = new DecimalFormat("######0.00");
                sRet = fnum.format(price);
            } else {
                sRet = price + "0";
            }
        }
        return sRet;
    }

    public static String VIEWPAGERID = "tuijian";

    public static final String USERCODE = "UserCode";

    /**
     * Both branches need v: showing forces the keyboard for that view, and hiding uses its window
     * token, so v must be attached to a window.
     */
    public static void showSystemKeyBoard(Context mcontext, View v, boolean isShow) {
        //这是一个系统服务，需要通过Context才能拿到
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (isShow) {
            Log.e("tag", "TXJ___showSystemKeyBoard true");
            //显示键盘
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);

        } else {
            Log.e("tag", "TXJ___showSystemKeyBoard false");
            //隐藏键盘
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    public static final String Price = "price";

    //购物车
    public static final String GOODSID = "GoodsId";//商品ID，字段名
    public static final String GOODID = "GoodId";//商品ID，字段名
    public static final String PRODUCTID = "ProductId";//商品ID，字段名
    public static final String SHOPCARDATA = "ShopCarData";

    public static final String WHATCONFIRM = "whatConfirm";
    public static final String SERVICE_TEL = "ServiceTel";
    public static final String REGISTRATIONID = "RegistrationId";
    public static final String JPUSH_MESSAGE = "JPushMessage";
    public static final String JPUSH_REGID = "JPushRegId";
    public static final String MEMBERID = "MemberId";
    public static final String ORDERID = "OrderId";

    public static final String channelId = "ChannelId";

    public static final String MEMBERNAME = "MemberName";
    public static final String USERNAME = "UserName";
    public static final String USERPASS = "UserPass";

    public static final String EMAIL = "Email";
    public static final String USERPHONE = "UserPhone";
    public static final String TOKEN = "Token";
    public static final String NICKNAME = "NiceName";
    public static final String UserID = "UserId";

    public static final String ORDERTYPE = "OrderType";
    public static final String OrderInfo = "OrderInfo";
    public static final String OrderStatus = "OrderStatus";
    public static final String ORDERNUM = "orderNum";
    public static final String ORDERDATA = "OrderData";

    //当前时间
    public static String getCurTime(String s) {

        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; an
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(s);

        return sDateFormat.format(new Date());
    }


    //方法获取软件版本状态
    public static String getVersion(Context context) {
        // Returns "" when the package lookup throws.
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

    //方法获取软件包名
    public static String getPackageName(Context context) {
        // Returns "" on failure; otherwise the name from PackageInfo, which is the package the
        // context was asked about.
        String packageName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Display.getSize reports the area available to the app, which can exclude system decorations
     * such as a navigation bar.
     */
    public static Point getAppUsableScreenSize(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context
                .WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * API 17 and above uses getRealSize; API 14 to 16 calls the hidden getRawWidth and
     * getRawHeight by reflection; below API 14 or on a reflection failure the size stays 0 by 0.
     */
    public static Point getRealScreenSize(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context
                .WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            } catch (NoSuchMethodException e) {
            }
        }
        return size;
    }


    /**
     * Lists installed packages and tests membership by exact name; a null list yields false, and
     * on Android 11 and later the list only holds packages visible to this app.
     */
    public static boolean isExistThirdApp(Context context, String pkName) {

        List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(0);

        List<String> pNameList = new ArrayList<>();

        if (pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                PackageInfo pkgInfo = pkgList.get(i);
                String pName = pkgInfo.packageName;
                pNameList.add(pName);
            }
        }

        return pNameList.contains(pkName);
    }


}
