/*
 * Backs a list of saved addresses in which each row shows name, phone and full address, a checkbox
 * marking the default, an edit link and a delete link. Edit records a marker through SPUtils,
 * opens EditAddressActivity with the row's fields as extras, then calls the host through
 * ActivityInterface. Checking a box posts setDefault and at once marks that row alone as default
 * in the list, without waiting for the reply. Delete asks for confirmation, posts delAddr and
 * drops the row only when the reply's code is "200". Both requests send member, token and sign
 * params built once in the constructor, plus an addr_id param rebuilt on each click.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ChoiceAdsItemEntity;
import com.example.vanchun.vanchundealder.Constants;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.ui.address.EditAddressActivity;
import com.example.vanchun.vanchundealder.utils.MD5Utils32;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils.Param;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.squareup.okhttp.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsManagerAdapter extends BaseAdapter{
    private Context context;
    private List<ChoiceAdsItemEntity> list;
    private int curIndex = 0;
    /**
     * Reused for every row during getView: it is set from is_default "0" or "1" and then applied
     * to that row's checkbox, and any other value leaves the previous row's setting in place.
     */
    private boolean IsDefault = false;
    private ActivityInterface activityInterface;
    private String md51;
    private String md52;
    /**
     * The member id, member name, token and sign values are read from SPUtils once, when the
     * adapter is constructed, so a value stored there later is not seen until a new adapter is
     * made.
     */
    private Param param_MemberId;
    private Param param_MemberName;
    private Param param_Token;
    private Param param_sign;
    /**
     * Shared by both requests and reassigned just before each one is posted, so it carries the
     * addr_id of the row that was clicked.
     */
    private Param param_addrId;
    private Param param_osType = new Param("osType", "1");
    private Param param_Version = new Param("version", Constants.getVersion(context));

    public AdsManagerAdapter(Context context,List<ChoiceAdsItemEntity> list,ActivityInterface activityInterface) {
        this.context = context;
        this.list = list;
        this.activityInterface = activityInterface;
        md51 = MD5Utils32.getMD5Str("APP_KEY_PLACEHOLDER");
        md52 = MD5Utils32.getMD5Str(md51+"APP_SECRET_PLACEHOLDER");
        param_MemberId = new Param("member_key_id", SPUtils.getInstance(context).getMemberId());
        param_MemberName = new Param("member_name", SPUtils.getInstance(context).getMemberName());
        param_Token = new Param("token", SPUtils.getInstance(context).getToken());
        // Takes NetClient.MD5 as it stands at construction; the timeStamp param, by contrast, is
        // read from NetClient each time a request is built.
        param_sign = new Param("sign", NetClient.MD5);



    }

    @Override

    public int getCount() {
        // A null list is treated as empty rather than failing.
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so this adapter offers no stable ids.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChoiceAdsItemEntity entity = list.get(position);
        ViewHolder viewHolder;
        // The first use of a row view inflates the layout and caches its child views in a
        // ViewHolder stored as the tag; recycled views reuse that holder and skip findViewById.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ads_manager_list,null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.item_address_name);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.item_address_phoneNumber);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.item_address_location);
            viewHolder.tvChange = (TextView) convertView.findViewById(R.id.tv_address_edit);
            viewHolder.cbDeFault = (CheckBox)convertView.findViewById(R.id.cb_default_addr);
            viewHolder.tvDelAds = (TextView) convertView.findViewById(R.id.tv_address_delete);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        if (list.get(position).getIs_default().equals("0")){
            IsDefault = false;
        }else if (list.get(position).getIs_default().equals("1")){
            IsDefault = true;
        }
        viewHolder.tvName.setText(list.get(position).getAddr_name());
        viewHolder.tvPhone.setText(list.get(position).getContact_phone());
        viewHolder.tvAddress.setText(list.get(position).getFull_address());
        //地址编辑监听事件
        viewHolder.tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records "AdsManagementActivity" through putChangeAdsName before the editor
                // opens; ChoiceAdsAdapter records "ChangeAddressActivity" at the same point.
                SPUtils.getInstance(context).putChangeAdsName("AdsManagementActivity");
                Intent intent = new Intent(context,EditAddressActivity.class);
                intent.putExtra("isDefault",list.get(position).getIs_default());
                intent.putExtra("UserPhone",list.get(position).getContact_phone());
                intent.putExtra("UserName",list.get(position).getAddr_name());
                intent.putExtra("arg",list.get(position).getProvince_city_erea());
                intent.putExtra("arg1",list.get(position).getAttach_address());
                intent.putExtra("AddressId",list.get(position).getAddr_id());
                intent.putExtra("Latitude",list.get(position).getLat());
                intent.putExtra("Longitude",list.get(position).getLng());
                context.startActivity(intent);
                // Runs right after startActivity, so the host hears of the edit once the editor
                // has been launched.
                activityInterface.onActivityClick();
            }
        });
        // setChecked does not fire the OnClickListener set below, so restoring the state while
        // binding sends no request.
        viewHolder.cbDeFault.setChecked(IsDefault);

        /**
         * 修改默认地址
         */
        viewHolder.cbDeFault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox)v;
                // By the time onClick runs the box has already toggled, so isChecked is the new
                // state: checked means the user picked this row as the default.
                if (checkBox.isChecked()){
                    String url_Default = "https://api.shop.example/Api/Order/setDefault";
                    param_addrId = new Param("addr_id",list.get(position).getAddr_id());
                    OkHttpClientUtils.postAsyn(url_Default, new OkHttpClientUtils.ResultCallback<String>() {
                        // Network failures are ignored here; the local default flags below are
                        // changed regardless of the outcome.
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("AdsManageAdapter-修改默认地址",response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Both branches show the server's message text; only a JSON parse
                                // failure is handled differently, by printing the stack trace.
                                if (jsonObject.getString("code").equals("200")){
                                    Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                            param_addrId,
                            param_MemberId,
                            param_MemberName,
                            param_sign,
                            param_Token,
                            new Param("osType", "1"),
                            new Param("version", App.getVersion()),
                            new Param("timeStamp",NetClient.timeStamp)
                    );
                    // Runs right after the request is queued, not in onResponse. Example: with
                    // rows 0 to 2 and row 2 as default, tapping row 0 sets all three to "0", then
                    // row 0 to "1", and the refresh shows only row 0 checked.
                    for (int i=0;i<list.size();i++){
                        list.get(i).setIs_default("0");
                    }
                    list.get(position).setIs_default("1");
                    notifyDataSetChanged();
                }else {
                    ((CheckBox)v).setChecked(true);
                    // Tapping an already checked box unchecks it; this branch checks it again and
                    // keeps the row as default, so the default cannot be cleared by tapping and no
                    // request is sent.
                    list.get(position).setIs_default("1");
                    notifyDataSetChanged();
                }
            }
        });
        /**
         * 删除地址
         */
        viewHolder.tvDelAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button does nothing; only the confirm button posts delAddr.
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("小主，确认要删除该地址吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url_del = "https://api.shop.example/Api/Order/delAddr";
                                param_addrId = new Param("addr_id",list.get(position).getAddr_id());
                                OkHttpClientUtils.postAsyn(url_del, new OkHttpClientUtils.ResultCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e) {

                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Log.e("AdsManageAdapter删除地址",response);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            if (jsonObject.getString("code").equals("200")){
                                                Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                                // Removal happens only inside the success branch, so
                                                // a failed or rejected delete leaves the row on
                                                // screen; position is the one captured when the row
                                                // was bound.
                                                list.remove(position);
                                                notifyDataSetChanged();
                                            }else {
                                                Toast.makeText(context,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                },
                                        param_Token,
                                        param_sign,
                                        param_MemberName,
                                        param_MemberId,
                                        param_addrId,
                                        new Param("osType", "1"),
                                        new Param("version", App.getVersion()),
                                        new Param("timeStamp",NetClient.timeStamp)
                                );

                            }
                        })
                        .show();



            }
        });

        return convertView ;
    }

    /**
     * Caches one row's child views so that rebinding needs no lookups.
     */
    static class ViewHolder{
        TextView tvName;
        TextView tvPhone;
        TextView tvAddress;
        CheckBox cbDeFault;
        TextView tvChange;
        TextView tvDelAds;

    }
    /**
     * Implemented by the host; called only from the edit link, immediately after
     * EditAddressActivity is started.
     */
    public interface ActivityInterface{
        void onActivityClick();
    }
}
