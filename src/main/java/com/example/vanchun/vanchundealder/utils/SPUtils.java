/*
 * Wraps one private SharedPreferences file through a lazily created shared instance. It holds
 * login details, push IDs, order and address choices and similar values. newInstance and
 * getInstance run the same double-checked creation. The Context passed on the first call opens the
 * file, and later Contexts are ignored. Each setter writes through one shared Editor and applies
 * it, except putShopCarData, which commits. Getters return a fixed default when a key is missing,
 * so callers can test that default to detect absence.
 */
package com.example.vanchun.vanchundealder.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用单例模式
 */

public class SPUtils {
    /**
     * Public, so it can be read directly; it is null until the first newInstance or getInstance
     * call.
     */
    public static SPUtils sp;
    private SharedPreferences sharedPreferences;
    /**
     * One Editor is reused by every setter. Each setter both stages and flushes its own key, so no
     * setter relies on another being called first.
     */
    private SharedPreferences.Editor editor;
    /**
     * Name of the preferences file; changing it leaves values saved under the old name unreadable.
     */
    private String SP_KEY = "PHONETRIBE";

    private SPUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * 获取
     */
    public static SPUtils newInstance(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops a second
        // instance from being built when two threads both pass the outer check.
        if (null == sp) {
            synchronized (SPUtils.class) {
                if (null == sp) {
                    sp = new SPUtils(context);
                }
            }
        }
        return sp;
    }

    /**
     * 获取
     */
    public static SPUtils getInstance(Context context) {
        if (null == sp) {
            synchronized (SPUtils.class) {
                if (null == sp) {
                    sp = new SPUtils(context);
                }
            }
        }
        return sp;
    }

    //版本信息
    public void putSoftVersion(int softvsersion){editor.putInt("SP_SOFTVERSION",softvsersion);editor.apply();}
    public int getSoftVersion(){
        // Returns -1 when no version has been stored yet.
        return sharedPreferences.getInt("SP_SOFTVERSION",-1);
    }

    /**
     * 记录搜索关键词
     */
    public void putSearchHistory(String json) {
        editor.putString("SP_SEARCHHISTORY", json);
        editor.apply();
    }

    public String getSearchHistory() {
        // An empty string means no history, and removeSearchHistory returns the key to this state.
        return sharedPreferences.getString("SP_SEARCHHISTORY", "");
    }

    public void removeSearchHistory() {
        editor.remove("SP_SEARCHHISTORY");
        editor.apply();
    }

    /**
     * 画面切换时消息数
     */
    public void putMessageCount(int s) {
        editor.putInt("MsgCount", s);
        editor.apply();
    }

    public int getMessageCount() {
        // -1 means no count was ever stored, which is distinct from a stored 0.
        return sharedPreferences.getInt("MsgCount", -1);
    }

    /**
     * 是否登陆
     */
    public void putIsLogin(Boolean isLogin) {
        // A null Boolean is unboxed here and throws a NullPointerException.
        editor.putBoolean("isLogin", isLogin);
        editor.apply();
    }

    public void putUserPhone(String userPhone){
        editor.putString("UserPhone",userPhone);
        editor.apply();
    }

    public void putUserNickName(String nickName){
        // The key is spelled "NiceName"; changing it would make saved nicknames read back empty.
        editor.putString("NiceName",nickName);
        editor.apply();
    }
    public void putUserEmail(String email){
        editor.putString("Email",email);
        editor.apply();
    }
    /**
     * 登录方式
     * */
    public void putLoginType(String loginType) {
        editor.putString("logintype",loginType);
        editor.apply();
    }
    public void putUserPass(String userPass) {
        editor.putString("UserPass",userPass);
        editor.apply();
    }
    /**
     * 邀请码
     */
    public void putInviteCode(String userCode) {
        editor.putString("UserCode",userCode);
        editor.apply();
    }
    public String getInviteCode() {
        return sharedPreferences.getString("UserCode","");
    }
    public String getUserPhone(){
        return sharedPreferences.getString("UserPhone","");
    }
    public String getUserNickName(){
        return sharedPreferences.getString("NiceName","");
    }
    public String getUserEmail(){
        return sharedPreferences.getString("Email","");
    }
    public String getUserPass(){
        // UserPass, UserId and logintype default to "-1" rather than empty, so absence checks must
        // compare against "-1".
        return sharedPreferences.getString("UserPass","-1");
    }

    //存取用户userId
    public void putUserId(String userId) {
        editor.putString("UserId", userId);
        editor.apply();
    }
    public String getUserId() {
        return sharedPreferences.getString("UserId", "-1");
    }

    /**
     * 是否登陆
     */
    public Boolean getIsLogin() {
        // Returns false when nothing is stored, so a fresh install reads as logged out.
        return sharedPreferences.getBoolean("isLogin", false);
    }

    public String getLoginType() {
        return sharedPreferences.getString("logintype", "-1");
    }

    //获取用户头像
    public String getPicUrl() {
        return sharedPreferences.getString("picUrl", "");
    }

    //重设头想
    public void setPicurl(String picUrl) {
        editor.putString("picUrl", picUrl);
        editor.apply();
    }

    //存客服电话
    public void putServiceTel(String tel){editor.putString("ServiceTel",tel); editor.apply();}
    public String getServiceTel(){return sharedPreferences.getString("ServiceTel","");}

    //存送货电话
    public void putSFTel(String SFTel){editor.putString("SfTel",SFTel); editor.apply();}
    public String getSFTel(){return sharedPreferences.getString("SfTel","");}

    //存极光ID
    public void putJPushRegistracionId(String resId){editor.putString("JPushRegId",resId);editor.apply();}
    /**
     * Stored under JPushRegId, separate from the RegistrationId key used by putJpushResId, so the
     * two hold independent values.
     */
    public String getJPushRegistracionId(){return sharedPreferences.getString("JPushRegId","");}

    //存取极光数据
    public void putJPushMessage(String resId){editor.putString("JPushMessage",resId);editor.apply();}
    public String getJPushMessage(){return sharedPreferences.getString("JPushMessage","");}

    //存取Token
    public void putToken(String resId){editor.putString("Token",resId);editor.apply();}
    public String getToken(){return sharedPreferences.getString("Token","");}

    public void putMemberName(String resId){editor.putString("MemberName",resId);editor.apply();}
    public String getMemberName(){return sharedPreferences.getString("MemberName","");}

    //存取MemberId
    public void putMemberId(String resId){editor.putString("MemberId",resId);editor.apply();}
    public String getMemberId(){return sharedPreferences.getString("MemberId","");}

    /**
     * commit() writes synchronously and returns a success flag, which this method ignores; the
     * other setters use apply().
     */
    public void putShopCarData(String resId){editor.putString("ShopCarData",resId);editor.commit();}
    public String getShopCarData(){return sharedPreferences.getString("ShopCarData","");}

    //微信支付
    public void putWeChatOrderId(String orderId){editor.putString("WeChatOrderId",orderId);editor.apply();}
    public String getWeChatOrderId() {return sharedPreferences.getString("WeChatOrderId", ""); }

    //与WeChatOrderId共用同一个键
    public void putChangeAdsName(String AdsName){editor.putString("WeChatOrderId",AdsName);editor.apply();}
    public String getChangeAdsName(){return sharedPreferences.getString("WeChatOrderId","");}

    //存取极光注册ID
    public void putJpushResId(String s){editor.putString("RegistrationId",s); editor.apply();}
    public String getJpushResId(){return sharedPreferences.getString("RegistrationId","");}

    public void putTime(String time){editor.putString("time",time); editor.apply();}
    public String getTime(){return sharedPreferences.getString("time","");}

    //存取首页定位RUL
    public void putActivityName(String ActivityName){editor.putString("ActivityName",ActivityName); editor.apply();}
    public String getActivityName(){return sharedPreferences.getString("ActivityName","");}

    //存取实际CLASS名字
    public void putActivityNameCls(String ActivityNameCls){editor.putString("ActivityNameCls",ActivityNameCls); editor.apply();}
    public String getActivityNameCls(){return sharedPreferences.getString("ActivityNameCls","");}


    //存取GoodID
    public void putGoodsId(String GoodsId){editor.putString("GoodsId",GoodsId); editor.apply();}
    public String getGoodsId(){return sharedPreferences.getString("GoodsId","");}

    //判断是否有MainActivity
    public void putMainActivity(String Maintvity){editor.putString("Maintivity",Maintvity); editor.apply();}
    /**
     * The key is spelled "Maintivity" and differs from the method name. Both the getter and the
     * setter use that exact spelling.
     */
    public String getMainActivity(){return sharedPreferences.getString("Maintivity","");}

    public void putMapNameActivity(String MapNameActivity){editor.putString("MapNameActivity",MapNameActivity); editor.apply();}
    public String getMapNameActivity(){return sharedPreferences.getString("MapNameActivity","");}

    //存取第三方普通支付地点
    public void putNewAds(String NewAds){
        editor.putString("NewAds",NewAds);editor.apply();
    }
    public String getNewAds(){return sharedPreferences.getString("NewAds","");}

    public void putAdsChoice(String adsChoice){
        editor.putString("AdsChoice",adsChoice);editor.apply();
    }
    public String getAdsChoice(){
        return sharedPreferences.getString("AdsChoice","");
    }

}
