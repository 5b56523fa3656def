/*
 * Collects the network constants: the base addresses, app credentials, a request signature, and
 * the module and action name strings for the API calls. Every member is static final. Those set
 * from string literals are compile-time constants, so other classes inline their values when
 * compiled and must be rebuilt to see a change. timeStamp and MD5 are computed by method calls at
 * class initialization instead, and they stay fixed afterward. Several identifiers share one
 * value; for example, Typename and Type are both "Type".
 */
package com.example.vanchun.vanchundealder;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.example.vanchun.vanchundealder.utils.DateUtils;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;

/**
 * 接口
 * */
@RequiresApi(api = Build.VERSION_CODES.N)
public class NetClient {
    /**
     * URL is FILEURL with "/Api/" appended; the two differ only in that suffix.
     */
    public static final String FILEURL = "https://api.shop.example";
    public static final String URL = "https://api.shop.example/Api/";
    /**
     * app_Id and appsecret both feed the MD5 signature, so changing either one changes MD5.
     */
    public final static String app_Id = ("APP_ID_PLACEHOLDER");
    /**
     * osType is the String "1", not a number.
     */
    public static final String osType = "1";
    public final static String appsecret = "APP_SECRET_PLACEHOLDER";
    /**
     * This runs once, when NetClient first initializes, and the formatted current time is then
     * frozen. MD5 on the line after depends on it. Java runs static initializers in textual order,
     * so timeStamp is set before MD5 reads it. If MD5 were declared above this line, it would read
     * null here, since neither is a compile-time constant. Both values stay the same for as long
     * as the class stays loaded.
     */
    public static final String timeStamp = DateUtils.dataOne(DateUtils.getCurrentTime_Today());
    // 签名: md5(md5(app_Id + "van") + 时间戳 + 盐 + appsecret)
    public final static String MD5 = MD5Utils32.getMD5Str(MD5Utils32.getMD5Str(app_Id + "van") + timeStamp + "SALT_PLACEHOLDER" + appsecret);
    /**
     * Name equals LoginName, regisName and CodeLoginName further down, and Typename equals Type.
     */
    public static final String Name = "Login";
    public static final String Typename = "Type";

    public static final String quickLoginHanderName = "quickLoginHander";//极速登录/注册接口
    /**
     * From here to regisName the capitalized constants are module names; LoginName and regisName
     * share the value "Login".
     */
    public static final String Cart = "Cart"; //购物车
    public static final String Good = "Good"; //商品
    public static final String Index = "Index";
    public static final String News = "News"; //消息
    public static final String Coupon = "Coupon"; //用户优惠券
    public static final String Order = "Order"; //订单
    public static final String Type = "Type"; //类别
    public static final String OrderManagement = "OrderManagement"; //订单管理
    public static final String MineInfo = "MineInfo"; //我的个人信息
    public static final String Search = "Search"; //搜索
    public static final String WxJsAPI = "WxJsAPI"; //微信支付包
    public static final String Alipay = "Alipay"; //阿里支付包
    public static final String Set = "Set"; //设置
    public static final String LoginName = "Login"; //登录注册
    public static final String regisName = "Login"; //登录注册


    /**
     * The lowercase type and index are different strings from Type and Index above, because string
     * comparison is case-sensitive.
     */
    public static final String type = "type";

    public static final String index = "index";

    //注册验证码
    public static final String registerCodeName = "registerCode";
    public static final String quickCodeName = "quickCode";

    public static final String registerHanderName = "registerHander";
    public static final String typePage = "typePage";
    public static final String goodDetail = "goodDetail";

    public static final String goodInfo = "goodInfo";
    public static final String more = "more";
    public static final String search = "search";
    public static final String homeTypeInfo = "homeTypeInfo";
    public static final String files = "files";

    public static final String entryKuaidi = "entryKuaidi";

    //忘记密碼
    public static final String findCode = "findCode";
    public static final String findPasswd = "findPasswd";
    public static final String storeList = "storeList";
    public static final String searchStore = "searchStore";
    //消息中心详情
    public static final String newsToView = "newsToView";
    public static final String addCart = "addCart";
    public static final String cart = "cart";
    public static final String modifyCart = "modifyCart";
    public static final String orderClassify = "orderClassify";
    public static final String orderDetails = "orderDetails";
    public static final String cancelOrder = "cancelOrder";
    public static final String delOrder = "delOrder";
    public static final String remindOrder = "remindOrder";
    /**
     * paySign and wxPaySign are separate action strings, just as the WxJsAPI and Alipay module
     * names are separate.
     */
    public static final String paySign = "paySign";
    public static final String wxPaySign = "wxPaySign"; //微信支付
    public static final String createOrder = "createOrder"; //创建订单
    public static final String inquireCoupon = "inquireCoupon"; // 查询优惠券
    public static final String availableCoupon = "availableCoupon"; // 查询用户可用优惠券
    public static final String personalInfoSet = "personalInfoSet";
    public static final String personalInfoSetHander = "personalInfoSetHander";
    public static final String modifyPassword = "modifyPassword";
    public static final String addrAll = "addrAll"; // 查询用户收获地址
    public static final String addrDefault = "addrDefault"; // 查询用户默认地址
    public static final String setDefault = "setDefault"; // 设置默认地址
    public static final String addrSelect = "addrSelect"; // 查询指定地址
    public static final String addrPrompt = "addrPrompt";
    public static final String checkCode = "checkCode"; //验证二次登录的验证码
    public static final String doLogin = "doLogin"; //登录
    public static final String safetyQuit = "safetyQuit"; //退出
    public static final String delCart = "delCart"; //删除购物车商品
    public static final String requestArefund = "requestArefund"; // 申请退款(退货)
    public static final String refundsDetail = "refundsDetail"; // 退款（货）详情
    public static final String canceRefunds = "canceRefunds"; // 取消退款（货）
    public static final String requestArefundOne = "requestArefundOne"; // 退款
    public static final String editAddrHander = "editAddrHander"; //编辑收货地址
    public static final String createAddr = "createAddr"; //新建收货地址
    public static final String delAddr = "delAddr"; //删除收货地址
    public static final String freightCount = "freightCount"; //运费
    /**
     * freightCount and freightCount2 are distinct values, so choosing one or the other sends a
     * different action string.
     */
    public static final String freightCount2 = "freightCount2"; //运费

    public static final String user_newsList = "user_newsList"; //分页查询消息中心信息

    public static final String paySuccessDetail = "paySuccessDetail";
    public static final String viewNews = "viewNews";
    public static final String versionCheck = "versionCheck";
    public static final String confirmReceipt = "confirmReceipt"; // 确认收货

    /**
     * CreateAddr has the same value as createAddr above; only the identifier's case differs.
     */
    public static final String CreateAddr = "createAddr";
    public static final String CodeLoginName = "Login";//验证码登录
    public static final String PayProcess = "PayProcess";//支付流程

    public static final String hotSearch = "hotSearch";

    /**
     * format is the last action name, and like the other literal-valued constants here it is
     * inlined into the classes that use it.
     */
    public static final String format = "format";

}
