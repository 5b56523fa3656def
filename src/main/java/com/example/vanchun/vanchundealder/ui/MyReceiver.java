/*
 * Handles JPush broadcasts. Every action is logged with its extras, but only a tapped notification
 * leads anywhere. For a tap, the JSON in EXTRA_EXTRA is read as message.m_type plus
 * message.m_value, and m_type picks the screen. Type 1 opens CouponManagerActivity, 2 opens
 * EditSendNumberActivity with the order id, and 6 opens ShareSdkActivity with the share fields.
 * Types 3, 4 and 5 first post the order id to the order-details endpoint and open TuiHuomentDetail
 * only once the reply carries code "200". The member name, token and member id for that request
 * are read from SPUtils, so they have to be stored before such a notification is tapped.
 */
package com.example.vanchun.vanchundealder.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.orderevent.OrderDetailEntity;
import com.example.vanchun.vanchundealder.ConEvent.orderevent.OrderDetailItemEntity;
import com.example.vanchun.vanchundealder.ConEvent.orderevent.OrderInfoEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Log tag used for the lifecycle messages in onReceive; the order-detail callbacks and
	 * printBundle log under their own tags.
	 */
	final String TAG = "JPush";
	/**
	 * Dispatches on the intent action. In the branches that only log, a missing extra just shows
	 * as null in the log, while the open branch stops early when EXTRA_EXTRA is empty.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
					
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
		    
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			String entrytext = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// Notifications sent without extra JSON end here, so no screen opens for them.
			if (TextUtils.isEmpty(entrytext)) return;
			Log.e(TAG, entrytext);

		try{
			// The expected shape is {"message":{"m_type":...,"is_share":...,"m_value":{...}}}; any
			// missing key or non-object value throws JSONException, which the catch below logs,
			// and no screen opens.
			JSONObject texts=new JSONObject(entrytext);
			JSONObject message= texts.getJSONObject("message");
			String mType=message.getString("m_type");
			// getString throws when is_share is absent, so this read requires that key for every
			// m_type, even though its value is only passed on for type 6.
			message.getString("is_share");
			JSONObject m_value= message.getJSONObject("m_value");
			Log.e("mType",mType);
			//如果mType=1
		 if (mType.equals("1")){
			 //打开自定义的Activity
			 Intent  i =new Intent(context,CouponManagerActivity.class);
			 // Forwarding the whole push bundle lets the target activity read the raw JPush extras
			 // as well.
			 i.putExtras(bundle);
			 // FLAG_ACTIVITY_NEW_TASK is required because the Context handed to a receiver is not
			 // an Activity; CLEAR_TOP drops any activities above an existing instance of the
			 // target.
			 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			 context.startActivity(i);
		 }else if (mType.equals("2")){
			 //mType为2的时候跳转到修改物流单号页面，并传订单id
			 Intent  i =new Intent(context,EditSendNumberActivity.class);
			 i.putExtras(bundle);
			 Bundle  bundle_pay=new Bundle();
			 bundle_pay.putString("OrderId",m_value.getString("order_id"));
			 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			 i.putExtra("IsOkhttp",true);
			 // Added after the push extras, so this OrderId entry overrides any OrderId key the
			 // push bundle might carry.
			 i.putExtras(bundle_pay);
			 context.startActivity(i);
		 }else if (mType.equals("3")){
			 //请求订单详情后跳转
			 setDataTuiPay(context,m_value.getString("order_id"),bundle);

		 }else if (mType.equals("4")){//退货
			 // Types 4 and 5 share setDataTuiHuo, and type 3's setDataTuiPay has the same body, so
			 // all three end on TuiHuomentDetail after the same request.
			 setDataTuiHuo(context,m_value.getString("order_id"),bundle);
		 }else if (mType.equals("5")){//退款
			 setDataTuiHuo(context,m_value.getString("order_id"),bundle);
			 
		 }else if (mType.equals("6")){//分享消息
			 Intent  intent_share=new Intent(context,ShareSdkActivity.class);
			 intent_share.putExtra("is_share",message.getString("is_share"));
			 // These extra keys are literal strings, and the receiving activity has to look them
			 // up with exactly the same text.
			 intent_share.putExtra("填写对应的基地址url",m_value.getString("url"));
			 intent_share.putExtra("传递内容",m_value.getString("content"));
			 intent_share.putExtra("Image",m_value.getString("thumb"));
			 intent_share.putExtra("title",m_value.getString("title"));
			 intent_share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			 context.startActivity(intent_share);
		 }
		}catch (JSONException e){
			// Any malformed or incomplete payload ends here, and the tap then opens nothing.
			e.printStackTrace();
		}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
	        
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// The connection flag defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Requests the details of order value asynchronously and returns at once. Later, from the
	 * OkHttp callback, a reply with code "200" opens TuiHuomentDetail with the original push
	 * extras, the order id under OrderId and the order_info list under Constants.KDATA.
	 */
	public void setDataTuiHuo(final Context context, final String value, final Bundle bundle1) {
		String M_D5= MD5Utils32.getMD5Str("SIGN_KEY_PLACEHOLDER");
		String MD51=M_D5+"SIGN_SUFFIX_PLACEHOLDER";
		MD5Utils32.getMD5Str(MD51);

		// Each Param is handed to postAsyn as a name/value pair; the same eight pairs, including
		// osType "1", App.getVersion() and NetClient.timeStamp, are sent by setDataTuiPay.
		OkHttpClientUtils.Param param_sign=new OkHttpClientUtils.Param("sign",NetClient.MD5);
		OkHttpClientUtils.Param param_MemberName=new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(context).getMemberName());
		OkHttpClientUtils.Param param_Token=new OkHttpClientUtils.Param("token",SPUtils.getInstance(context).getToken());
		OkHttpClientUtils.Param param_MemberId=new OkHttpClientUtils.Param("member_key_id",SPUtils.getInstance(context).getMemberId());
		OkHttpClientUtils.Param param_OrderId=new OkHttpClientUtils.Param("order_id",value);

		String url= "https://api.example/Api/Order/orderDetails";

		OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(String response) {
				Log.e("myReceiver",response);
				OrderDetailEntity entity = new Gson().fromJson(response, OrderDetailEntity.class);
				// Any code other than "200" opens nothing.
				if (entity.getCode().equals("200")){
					OrderDetailItemEntity itemEntity = entity.getData();
					List<OrderInfoEntity> mdata = itemEntity.getOrder_info();
					Intent  intent_payFial=new Intent(context,TuiHuomentDetail.class);
					intent_payFial.putExtras(bundle1);
					Bundle  bundle_payFial=new Bundle();
					bundle_payFial.putString("OrderId",value);
					// The cast depends on the List built by Gson being Serializable; Gson's
					// default implementation for a List field is ArrayList, which is.
					bundle_payFial.putSerializable(Constants.KDATA, (Serializable) mdata);
					intent_payFial.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
					intent_payFial.putExtra("IsOkhttp",true);
					intent_payFial.putExtras(bundle_payFial);
					context.startActivity(intent_payFial);
				}
			}
		},param_MemberId,param_MemberName,param_OrderId,param_sign,param_Token,
				new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()),new OkHttpClientUtils.Param("timeStamp",NetClient.timeStamp));
	}

	/**
	 * Same request and same navigation as setDataTuiHuo; onReceive calls it for m_type 3.
	 */
	public void setDataTuiPay(final Context context, final String value, final Bundle bundle1) {

		String M_D5= MD5Utils32.getMD5Str("SIGN_KEY_PLACEHOLDER");
		String MD51=M_D5+"SIGN_SUFFIX_PLACEHOLDER";
		MD5Utils32.getMD5Str(MD51);

		OkHttpClientUtils.Param param_sign=new OkHttpClientUtils.Param("sign",NetClient.MD5);
		OkHttpClientUtils.Param param_MemberName=new OkHttpClientUtils.Param("member_name", SPUtils.getInstance(context).getMemberName());
		OkHttpClientUtils.Param param_Token=new OkHttpClientUtils.Param("token",SPUtils.getInstance(context).getToken());
		OkHttpClientUtils.Param param_MemberId=new OkHttpClientUtils.Param("member_key_id",SPUtils.getInstance(context).getMemberId());
		OkHttpClientUtils.Param param_OrderId=new OkHttpClientUtils.Param("order_id",value);

		String url= "https://api.example/Api/Order/orderDetails";

		OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(String response) {
				Log.e("myReceiver",response);
				OrderDetailEntity entity = new Gson().fromJson(response, OrderDetailEntity.class);
				if (entity.getCode().equals("200")){
					OrderDetailItemEntity itemEntity = entity.getData();
					List<OrderInfoEntity> mdata = itemEntity.getOrder_info();
					Intent  intent_payFial=new Intent(context,TuiHuomentDetail.class);
					intent_payFial.putExtras(bundle1);
					Bundle  bundle_payFial=new Bundle();
					bundle_payFial.putString("OrderId",value);
					bundle_payFial.putSerializable(Constants.KDATA, (Serializable) mdata);
					intent_payFial.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
					intent_payFial.putExtra("IsOkhttp",true);
					intent_payFial.putExtras(bundle_payFial);
					context.startActivity(intent_payFial);
				}
			}
		},param_MemberId,param_MemberName,param_OrderId,param_sign,param_Token,
				new OkHttpClientUtils.Param("osType","1"),new OkHttpClientUtils.Param("version", App.getVersion()),new OkHttpClientUtils.Param("timeStamp",NetClient.timeStamp));
	}


	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one "\nkey:..., value:..." line per bundle key. The two known non-string extras
		// are read with their typed getters, since getString would yield null for them. For
		// EXTRA_EXTRA it writes one line per top-level JSON key instead; for example
		// {"message":{...}} gives "value: [message - {...}]".
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if(key.equals(JPushInterface.EXTRA_EXTRA)){
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					Log.i("ddddd","This message has no Extra data");
					// An empty extra adds no line at all for that key.
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Unparseable extra JSON is logged and likewise contributes no line.
					Log.e("ssss","Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
