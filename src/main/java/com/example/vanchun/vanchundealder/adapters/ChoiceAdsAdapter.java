/*
 * Lists saved addresses for choosing one: each row shows name, phone and full address, a selected
 * icon when its addr_id equals the AddressId given to the constructor, and a default tag when
 * is_default is "1". Tapping the change area records "ChangeAddressActivity" through SPUtils,
 * opens EditAddressActivity with the row's fields as extras, and then calls the host through
 * ActivityInterface. The adapter sends no requests and never changes the list.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.vanchun.vanchundealder.ConEvent.AddressEvent.ChoiceAdsItemEntity;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.ui.address.EditAddressActivity;
import com.example.vanchun.vanchundealder.utils.SPUtils;

import java.util.List;

public class ChoiceAdsAdapter extends BaseAdapter{

    private Context context;
    /**
     * Set only in the constructor and changed by no method here, so showing another address as
     * selected needs a new adapter. If it is null, the equals check below is false for every row
     * and no row shows the selected icon.
     */
    private String Address_id;
    private List<ChoiceAdsItemEntity> list;
    private int curIndex = 0;
    private ActivityInterface activityInterface;

    public ChoiceAdsAdapter(Context context,List<ChoiceAdsItemEntity> list,String AddressId,ActivityInterface activityInterface) {
        this.context = context;
        this.list = list;
        this.Address_id = AddressId;
        this.activityInterface = activityInterface;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChoiceAdsItemEntity entity = list.get(position);
        ViewHolder viewHolder;
        // New row views are inflated once and their child views cached in the tag; recycled views
        // take the holder back from the tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_change_ads_list,null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView)convertView.findViewById(R.id.item_changeAds_img);
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.item_changeAds_name);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.item_change_Ads_phone);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.item_changeAds_address);
            viewHolder.tvDefault = (TextView) convertView.findViewById(R.id.item_changeAds_default);
            viewHolder.ll_Change = (LinearLayout) convertView.findViewById(R.id.item_changeAds_ll_Change);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.tvName.setText(list.get(position).getAddr_name());
        viewHolder.tvPhone.setText(list.get(position).getContact_phone());
        viewHolder.tvAddress.setText(list.get(position).getFull_address());
        // Called on the row's addr_id, so that value must not be null, and the comparison is exact
        // string equality. Example: an AddressId of "12" marks only the row whose addr_id is "12".
        if (list.get(position).getAddr_id().equals(Address_id)){
            viewHolder.img.setImageDrawable(context.getResources().getDrawable(R.mipmap.shop_car_selected));
        }else {
            viewHolder.img.setImageDrawable(context.getResources().getDrawable(R.mipmap.shop_car_unselect));
        }
        // Only "0" and "1" are handled; any other value leaves the tag's visibility as the
        // recycled view last had it.
        if (list.get(position).getIs_default().equals("0")){
            viewHolder.tvDefault.setVisibility(View.GONE);
        }else if (list.get(position).getIs_default().equals("1")){
            viewHolder.tvDefault.setVisibility(View.VISIBLE);
        }
        // Each bind replaces the listener, so a click reads the row at this position.
        viewHolder.ll_Change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.getInstance(context).putChangeAdsName("ChangeAddressActivity");
                Intent intent = new Intent(context,EditAddressActivity.class);
                // Uses the same extra keys as the edit link in AdsManagerAdapter; arg and arg1
                // carry province_city_erea and attach_address.
                intent.putExtra("isDefault",list.get(position).getIs_default());
                intent.putExtra("UserPhone",list.get(position).getContact_phone());
                intent.putExtra("UserName",list.get(position).getAddr_name());
                intent.putExtra("arg",list.get(position).getProvince_city_erea());
                intent.putExtra("arg1",list.get(position).getAttach_address());
                intent.putExtra("AddressId",list.get(position).getAddr_id());
                intent.putExtra("Latitude",list.get(position).getLat());
                intent.putExtra("Longitude",list.get(position).getLng());
                context.startActivity(intent);
                // Called right after the editor is started.
                activityInterface.onActivityClick();
            }
        });

        return convertView ;
    }

    static class ViewHolder{
        ImageView img;
        TextView tvName;
        TextView tvPhone;
        TextView tvAddress;
        TextView tvDefault;
        LinearLayout ll_Change;
    }
    /**
     * Implemented by the host screen so it can react once the editor has been opened.
     */
    public interface ActivityInterface{
        public void onActivityClick();
    }
}
