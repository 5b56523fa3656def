/*
 * Binds each order in a list to a row showing its item count, amount, status text and order
 * number, a nested list of its goods, and action buttons chosen by the order's distribution type
 * and status code. getView first picks which buttons are visible. It then wires every button
 * either to open another screen with the order's data or to post an asynchronous request to an
 * order-management endpoint. Each request sends the order id plus shared parameters built once in
 * the constructor: token, sign, member name and id, OS type, version and timestamp. When a cancel,
 * confirm-receipt, delete or cancel-refund request answers code "200", the row is removed from the
 * shared list and the adapter refreshes.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.ConEvent.NullSuccessEntity;
import com.example.vanchun.vanchundealder.ConEvent.orderevent.OrderItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.ui.ChoicePayActivity;
import com.example.vanchun.vanchundealder.ui.EditSendNumberActivity;
import com.example.vanchun.vanchundealder.ui.OrderDetailActivity;
import com.example.vanchun.vanchundealder.ui.TuiPayTuihuomentActivity;
import com.example.vanchun.vanchundealder.ui.WuliuActivity;
import com.example.vanchun.vanchundealder.ui.dialog.TuiPayWhyDialog;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the order-management list. It holds the caller's list itself, so removals made here
 * change that same list.
 */
public class OrdermagAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored, not copied. Rows removed after a successful request also disappear from the caller's
     * list, and this same list is handed whole to the detail and refund screens.
     */
    private List<OrderItemEntity> mData;
    /**
     * Replaced by a new nested adapter on every getView call, so it only ever refers to the row
     * bound most recently.
     */
    private OrderMagListAdapter adapter;
    private String orderId = "";
    /**
     * Overwritten with the current row's status code at each bind, so it carries nothing from one
     * row to the next.
     */
    private String orderTreat = "";
    private String distributionType = "";
    private String md51;
    private String md52;
    /**************接口所需参数************/
    private Param param_osType = new Param("osType", "1");
    /**
     * Built in the constructor rather than at declaration because reading the version needs the
     * Context.
     */
    private Param param_Version;
    /**
     * The timestamp is read once, when the adapter is created, and every request from this adapter
     * sends that same value.
     */
    private Param param_timeStamp = new Param("timeStamp", NetClient.timeStamp);
    private Param param_MemberName;
    private Param param_MemberId;
    private Param param_Token;

    private Param param_sign;
    /**
     * Member name, id and token are read from SPUtils once here, so requests keep sending these
     * values for the adapter's whole life even if the stored ones change.
     */
    public OrdermagAdapter(Context context, List<OrderItemEntity> list) {
        this.context = context;
        this.mData = list;
        param_Version = new Param("version", Constants.getVersion(context));
        md51 = MD5Utils32.getMD5Str("YOUR_SIGN_KEY_1");
        md52 = MD5Utils32.getMD5Str(md51 + "YOUR_SIGN_KEY_2");
        param_sign = new Param("sign", NetClient.MD5);
        param_MemberName = new Param("member_name", SPUtils.getInstance(context).getMemberName());
        param_MemberId = new Param("member_key_id", SPUtils.getInstance(context).getMemberId());
        param_Token = new Param("token", SPUtils.getInstance(context).getToken());
    }

    @Override
    public int getCount() {
        // Row count follows the list size, so a removal followed by notifyDataSetChanged drops
        // exactly one row.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift down by one for every order after a removed row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its views in a ViewHolder kept as the tag. A
        // recycled row reuses that holder, so every text, visibility and listener below must be
        // set again for the current order.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_mag_list, parent, false);
            holder.AllNum = (TextView) convertView.findViewById(R.id.item_order_mag_Allnum);
            holder.AllPrice = (TextView) convertView.findViewById(R.id.item_order_mag_tvAllPrice);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_order_mag_tvTitle);
            holder.listView = (ListView) convertView.findViewById(R.id.item_order_mag_listview);
            // Keeps the nested list from taking focus; a focusable child inside a list row would
            // otherwise stop the outer list from getting the row's clicks.
            holder.listView.setFocusable(false);
            holder.tvPay = (TextView) convertView.findViewById(R.id.item_order_tvPay);
            holder.tvCancleOrder = (TextView) convertView.findViewById(R.id.item_order_tvCancleOrder);
            holder.tvSend = (TextView) convertView.findViewById(R.id.item_order_tvSend);
            holder.tvReceiver = (TextView) convertView.findViewById(R.id.item_order_tvReceiver);
            holder.tvwuliu = (TextView) convertView.findViewById(R.id.item_order_tvWUliu);
            holder.tvAfterSales = (TextView) convertView.findViewById(R.id.item_order_tvTuihuo);
            holder.tvDelOrder = (TextView) convertView.findViewById(R.id.item_order_tvDelOrder);
            holder.tvCanclePay = (TextView) convertView.findViewById(R.id.item_order_tvCanclePay);
            holder.tvZiti = (TextView) convertView.findViewById(R.id.order_tv_ziti);
            holder.tvTuiPay = (TextView) convertView.findViewById(R.id.item_order_tvTuiPay);
            holder.tvCancleTuihuo = (TextView) convertView.findViewById(R.id.item_order_quxiaoTuihuo);
            holder.tvOrderNumber = (TextView) convertView.findViewById(R.id.order_number);
            holder.tvWiterwuliuNumber = (TextView) convertView.findViewById(R.id.item_order_tvSendNumber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Shows the count inside a fixed phrase; for example, goods_number "3" gives "共3件商品".
        holder.AllNum.setText("共" + mData.get(position).getGoods_number() + "件商品");
        holder.AllPrice.setText("¥ " + mData.get(position).getPay_money());
        holder.tvTitle.setText(mData.get(position).getStrong_state());
        holder.tvOrderNumber.setText("订单号:" + mData.get(position).getOrder_number());
        // Read once per bind and compared against the string codes below, so the codes must match
        // exactly, e.g. "1" and not " 1".
        orderTreat = mData.get(position).getOrder_treat();
        // Distribution type "1" hides the pickup label and has a branch for each status code from
        // "1" to "12". Each branch calls setGone first, so buttons left visible by the order this
        // recycled row showed before are cleared. A status code with no branch skips setGone and
        // keeps the recycled visibility.
        if (mData.get(position).getDistribution_type().equals("1")) {
            holder.tvZiti.setVisibility(View.GONE);
            if (orderTreat.equals("1")) {//待付款:去支付,取消订单
                setGone(holder);
                holder.tvPay.setVisibility(View.VISIBLE);
                holder.tvCancleOrder.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("2")) {//待发货:提醒发货,去退款
                setGone(holder);
                holder.tvSend.setVisibility(View.VISIBLE);
                holder.tvTuiPay.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("3")) {//待收货:确认收货,查看物流,去退货
                setGone(holder);
                holder.tvReceiver.setVisibility(View.VISIBLE);
                holder.tvwuliu.setVisibility(View.VISIBLE);
                holder.tvAfterSales.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("4")) {//待评价:删除订单
                setGone(holder);
                holder.tvDelOrder.setVisibility(View.VISIBLE);

            } else if (orderTreat.equals("5")) {//已完成
                setGone(holder);
                holder.tvDelOrder.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("6")) {//取消退款申请
                setGone(holder);
                holder.tvCanclePay.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("7")) {//待评价:删除订单
                setGone(holder);
                holder.tvDelOrder.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("8")) {//退货中:取消退货
                setGone(holder);
                holder.tvCancleTuihuo.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("9")) {//等待买家发货
                setGone(holder);
                holder.tvCancleTuihuo.setVisibility(View.VISIBLE);
                holder.tvWiterwuliuNumber.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("10")) {//退款中
                setGone(holder);
            } else if (orderTreat.equals("11")) {//退款成功,商家待确认(删除订单)
                setGone(holder);
                holder.tvDelOrder.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("12")) {//退款拒绝(删除订单)
                setGone(holder);
                holder.tvDelOrder.setVisibility(View.VISIBLE);
            }
        } else if (mData.get(position).getDistribution_type().equals("2")) {
            holder.tvZiti.setVisibility(View.VISIBLE);
            if (orderTreat.equals("1")) {//待付款:去支付,取消订单
                setGone(holder);
                holder.tvPay.setVisibility(View.VISIBLE);
                holder.tvCancleOrder.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("3")) {//待收货:确认收货
                setGone(holder);
                holder.tvReceiver.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("4")) {//待评价:删除订单
                setGone(holder);
                holder.tvDelOrder.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("5")) {//已完成
                setGone(holder);
                holder.tvDelOrder.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("6")) {//取消退款申请
                setGone(holder);
                holder.tvCanclePay.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("7")) {//待评价:删除订单
                setGone(holder);
                holder.tvDelOrder.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("8")) {//退货中:取消退货
                setGone(holder);
                holder.tvCancleTuihuo.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("11")) {//退款成功,商家待确认(删除订单)
                setGone(holder);
                holder.tvDelOrder.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("12")) {//退款拒绝(删除订单)
                setGone(holder);
                holder.tvDelOrder.setVisibility(View.VISIBLE);
            } else if (orderTreat.equals("10")) {//退款中
                setGone(holder);
            }
        }
        // A fresh nested adapter is built on every bind from this order's goods list, then
        // attached to the recycled ListView.
        adapter = new OrderMagListAdapter(context, mData.get(position).getOrder_info());
        holder.listView.setAdapter(adapter);
        // Tapping any goods item opens the detail of the whole order. The outer position captured
        // by this bind is used and itemPosition is ignored. The stored activity name is set to an
        // empty string before the detail screen is started.
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                SPUtils.getInstance(context).putActivityNameCls("");
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("OrderId", mData.get(position).getOrder_id());
                // The extras carry the order id, the status code under the key "BaseUrl" and the
                // distribution type under "arg".
                intent.putExtra("BaseUrl", mData.get(position).getOrder_treat());
                intent.putExtra("arg", mData.get(position).getDistribution_type());
                Bundle bundle = new Bundle();
                // The cast succeeds only if the caller's list class implements Serializable, as
                // ArrayList does. "idsStr" gives the receiver this order's index into that list.
                bundle.putSerializable(Constants.KDATA, (Serializable) mData);//传递一个List<Object>到另一个activity
                bundle.putInt("idsStr", position);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Must run after setAdapter, because it reads the adapter back from the list. It sizes the
        // nested list so all goods show at full height inside the outer row.
        setListViewHeightBasedOnChildren(holder.listView);
        /*提醒发货*/
        holder.tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are set again on every bind so a recycled row's buttons act on the
                // order it now shows. Each one captures this call's position and reads the order
                // from mData only when clicked.
                Param param_OrderId = new Param("order_id", mData.get(position).getOrder_id());
                String url_tixing = "https://www.store.example/Api/OrderManagement/remindOrder";
                // Remind-to-ship request: the server's message is shown whether or not the code is
                // "200", and the list is never changed.
                OkHttpClientUtils.postAsyn(url_tixing, new OkHttpClientUtils.ResultCallback<String>() {

                    // Empty, so a failed network call gives the user no feedback.
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getString("code").equals("200")) {
                                Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A response that is not JSON, or that lacks "code" or "message", ends
                            // here with only a stack trace and no toast.
                            e.printStackTrace();
                        }
                    }

                }, param_Token, param_sign, param_MemberName, param_MemberId, param_OrderId,
                        param_osType, param_Version, param_timeStamp);
            }
        });

        /***去支付*/
        holder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment screen receives the amount under "pay_money" and the id under
                // "order_id".
                Intent intent_pay = new Intent(context, ChoicePayActivity.class);
                intent_pay.putExtra("pay_money", mData.get(position).getPay_money());
                intent_pay.putExtra("order_id", mData.get(position).getOrder_id());
                context.startActivity(intent_pay);
            }
        });
        /***取消订单*/
        holder.tvCancleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Param param_OrderId = new Param("order_id", mData.get(position).getOrder_id());
                /*原因*/
                String[] data = new String[]{"我不想买了", "忘记使用优惠券", "配送信息填写失误", "重复下单/误下单", "其他原因"};
                // The dialog lists the reasons in data. Choosing one calls onContentClick with
                // that text, which is sent as "reason". No cancel request goes out until a reason
                // is picked.
                TuiPayWhyDialog shopDialog = new TuiPayWhyDialog(context, new TuiPayWhyDialog.ContentInterface() {
                    @Override
                    public void onContentClick(String string) {
                        final Param param_why = new Param("reason", string);
                        String url_cancelOrder = "https://www.store.example/Api/OrderManagement/cancelOrder";
                        OkHttpClientUtils.postAsyn(url_cancelOrder, new OkHttpClientUtils.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(final String response) {
                                // The raw server reply is logged before parsing, so it shows in
                                // the log even when parsing then fails.
                                Log.e("取消订单", response);
                                try {
                                    JSONObject json = new JSONObject(response);
                                    if (json.getString("code").equals("200")) {
                                        // Removes the row at the position captured when the button
                                        // was bound. notifyDataSetChanged then rebinds the rows,
                                        // so later orders move up one place and get listeners with
                                        // their new positions.
                                        mData.remove(position);
                                        notifyDataSetChanged();
                                        Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, param_Token, param_sign, param_MemberName, param_MemberId, param_OrderId, param_why,
                                param_osType, param_Version, param_timeStamp);
                    }
                }, data);

                // The window is set up before show(): placed at the bottom of the screen with the
                // DialogBottom animation style.
                Window salesDialogWindow = shopDialog.getWindow();
                salesDialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                salesDialogWindow.setWindowAnimations(R.style.DialogBottom); // 添加动画
                shopDialog.show();
            }
        });

        /***去退款*/
        holder.tvTuiPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refund and return both open TuiPayTuihuomentActivity with the same bundle. Only
                // ChannelId differs: 1 here, 2 from the return button.
                Intent intent_1 = new Intent(context, TuiPayTuihuomentActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable(Constants.KDATA, (Serializable) mData);//传递一个List<Object>到另一个activity
                bundle1.putInt("idsStr", position);
                bundle1.putString("OrderId", mData.get(position).getOrder_id());
                intent_1.putExtras(bundle1);
                intent_1.putExtra("ChannelId", 1);
                context.startActivity(intent_1);
            }
        });
        /***确认收货*/
        holder.tvReceiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the user presses the positive button; the negative button
                // only closes the dialog.
                new AlertDialog.Builder(context).setTitle("提示").setMessage("是否确认收货？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = "https://www.store.example/Api/OrderManagement/confirmReceipt";
                        // The id is read when the user confirms, not when the button is bound, so
                        // it belongs to whatever order is at this position at that moment.
                        Param param_OrderId = new Param("order_id", mData.get(position).getOrder_id());
                        OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.e("确认收获---", response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.getString("code").equals("200")) {
                                        // Here the toast comes before the removal, while the
                                        // cancel handler removes first. Both steps run in the same
                                        // callback, so the user sees the same result.
                                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        mData.remove(position);
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }, param_OrderId, param_MemberId, param_MemberName, param_sign, param_Token, param_osType, param_Version, param_timeStamp);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });
        /***去退货*/
        holder.tvAfterSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_2 = new Intent(context, TuiPayTuihuomentActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable(Constants.KDATA, (Serializable) mData);//传递一个List<Object>到另一个activity
                bundle2.putInt("idsStr", position);
                bundle2.putString("OrderId", mData.get(position).getOrder_id());
                intent_2.putExtras(bundle2);
                // ChannelId 2 is the only difference from the refund button's launch above.
                intent_2.putExtra("ChannelId", 2);
                context.startActivity(intent_2);
            }
        });

        /***查看物流**/
        holder.tvwuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toast appears at once, then the logistics screen opens with this order's
                // logistics value under "wuliu".
                Toast.makeText(context, "查看物流", Toast.LENGTH_SHORT).show();
                Intent intent_wuli = new Intent(context, WuliuActivity.class);
                intent_wuli.putExtra("wuliu", mData.get(position).getLogistics());
                context.startActivity(intent_wuli);
            }
        });
        /***删除订单**/
        holder.tvDelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete uses the same confirm-then-post pattern as confirm-receipt. It removes
                // the row only when the server answers "200".
                new AlertDialog.Builder(context).setTitle("提示").setMessage("是否删除该订单？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Param param_OrderId = new Param("order_id", mData.get(position).getOrder_id());
                        String url_del = "https://www.store.example/Api/OrderManagement/delOrder";
                        OkHttpClientUtils.postAsyn(url_del, new OkHttpClientUtils.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(String response) {
                                // The reply is logged under its own tag, so delete responses can
                                // be told apart from the others in the log.
                                Log.e("delOrderMagAdapter-", response);
                                try {
                                    JSONObject json = new JSONObject(response);
                                    if (json.getString("code").equals("200")) {
                                        Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                                        mData.remove(position);
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }, param_OrderId, param_MemberId, param_MemberName, param_sign, param_Token, param_osType, param_Version, param_timeStamp);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });


        /**退款取消**/
        holder.tvCanclePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel-refund asks for confirmation first. Passing null as the negative listener
                // means that button only closes the dialog.
                new AlertDialog.Builder(context).setTitle("提示").setMessage("是否取消退款申请？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                final Param param_OrderId = new Param("order_id", mData.get(position).getOrder_id());
                // This is the same canceRefunds endpoint that cancel-return uses below. The two
                // handlers differ only in dialog text and logging.
                String url_del = "https://www.store.example/Api/OrderManagement/canceRefunds";
                OkHttpClientUtils.postAsyn(url_del, new OkHttpClientUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(final String response) {
                        // Unlike the handlers above, this one parses with Gson into
                        // NullSuccessEntity and reads code and message from it. There is no
                        // JSONException catch on this path. The else branch parses the response a
                        // second time just to read the message.
                        NullSuccessEntity nullSuccessEntity = new Gson().fromJson(response, NullSuccessEntity.class);
                        if (nullSuccessEntity.getCode().equals("200")) {
                            Toast.makeText(context, nullSuccessEntity.getMessage(), Toast.LENGTH_SHORT).show();
                            mData.remove(position);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, new Gson().fromJson(response, NullSuccessEntity.class).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, param_OrderId, param_MemberId, param_MemberName, param_sign, param_Token, param_osType, param_Version, param_timeStamp);
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
        /**取消退货**/
        holder.tvCancleTuihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows on tap, before the user answers the dialog, so it appears even
                // if the user then picks "否".
                Toast.makeText(context, "取消退货", Toast.LENGTH_SHORT).show();
                new AlertDialog.Builder(context).setTitle("提示").setMessage("确定取消退货申请吗?").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                final Param param_OrderId = new Param("order_id", mData.get(position).getOrder_id());
                // Uses the same endpoint as cancel-refund, with the same order id and shared
                // parameters.
                String url_del = "https://www.store.example/Api/OrderManagement/canceRefunds";
                OkHttpClientUtils.postAsyn(url_del, new OkHttpClientUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(final String response) {
                        Log.e("取消退huo-", response);
                        // Success follows the same rule as elsewhere: on code "200" the row is
                        // removed and the list refreshed, otherwise only the message is shown.
                        NullSuccessEntity nullSuccessEntity = new Gson().fromJson(response, NullSuccessEntity.class);
                        if (nullSuccessEntity.getCode().equals("200")) {
                            Toast.makeText(context, nullSuccessEntity.getMessage(), Toast.LENGTH_SHORT).show();
                            mData.remove(position);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, new Gson().fromJson(response, NullSuccessEntity.class).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, param_OrderId, param_MemberId, param_MemberName, param_sign, param_Token, param_osType, param_Version, param_timeStamp);
                    }
                }).setNegativeButton("否", null).show();
            }
        });
        /**填写返回的单号**/
        holder.tvWiterwuliuNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other screens, this one receives only this order's goods list
                // (order_info), not the whole order list, along with the index and the order id.
                // IsOkhttp is passed as false.
                Intent intent_send = new Intent(context, EditSendNumberActivity.class);
                intent_send.putExtra("IsOkhttp", false);
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable(Constants.KDATA, (Serializable) mData.get(position).getOrder_info());//传递一个List<Object>到另一个activity
                bundle3.putInt("idsStr", position);
                bundle3.putString("OrderId", mData.get(position).getOrder_id());
                intent_send.putExtras(bundle3);
                context.startActivity(intent_send);
            }
        });
        // The same view goes back whether it was just inflated or recycled, now fully rebound for
        // this position.
        return convertView;
    }

    /**
     * Caches one row's views once per inflated row, so later binds skip findViewById.
     */
    class ViewHolder {
        TextView AllNum;
        TextView AllPrice;
        TextView tvTitle;
        ListView listView;
        TextView tvPay;
        TextView tvCancleOrder;
        TextView tvSend;
        TextView tvReceiver;
        TextView tvwuliu;
        TextView tvAfterSales;
        TextView tvDelOrder;
        TextView tvZiti;//自提
        TextView tvCanclePay;
        TextView tvTuiPay;
        TextView tvCancleTuihuo;
        TextView tvOrderNumber;
        TextView tvWiterwuliuNumber;//填写返回单号
    }

    /**
     * Hides all eleven action buttons, leaving the texts, the pickup label and the nested list
     * untouched. Each status branch calls it first, so only the buttons that branch turns on stay
     * visible.
     */
    public void setGone(ViewHolder holder) {
        holder.tvPay.setVisibility(View.GONE);
        holder.tvSend.setVisibility(View.GONE);
        holder.tvCancleOrder.setVisibility(View.GONE);
        holder.tvReceiver.setVisibility(View.GONE);
        holder.tvwuliu.setVisibility(View.GONE);
        holder.tvAfterSales.setVisibility(View.GONE);
        holder.tvDelOrder.setVisibility(View.GONE);
        holder.tvTuiPay.setVisibility(View.GONE);
        holder.tvCancleTuihuo.setVisibility(View.GONE);
        holder.tvCanclePay.setVisibility(View.GONE);
        holder.tvWiterwuliuNumber.setVisibility(View.GONE);
    }

    /**
     * 根据所有子项的高度设置ListView的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
//获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the list keeps its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each item is built with a fresh view (convertView null) and measured. For example, 3
        // goods rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // The spec value 0 means UNSPECIFIED with size 0, so each item reports its natural
            // height. That height ignores the width the row will actually get.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A list of count items has count - 1 dividers, and their height is added to the items'
        // total.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
//listView.getDividerHeight()获取子项间分隔符占用的高度
//params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
