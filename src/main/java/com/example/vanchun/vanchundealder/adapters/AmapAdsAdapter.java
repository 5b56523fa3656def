/*
 * Shows AMap POI results: each row gets the POI title at once and, when a reverse geocode of the
 * POI's coordinates comes back, a shortened formatted address. Every getView starts a fresh
 * GeocodeSearch, and its listener writes to the address TextView captured for that bind. The
 * fields holder, geocoderSearch, latLonPoint and name are overwritten by each bind, so they hold
 * whatever the latest bind or answer left there.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

public class AmapAdsAdapter extends BaseAdapter{
    private List<PoiItem> mData;
    private Context mContext;
    private ViewHolder holder = null;
    private GeocodeSearch geocoderSearch;
    private LatLonPoint latLonPoint;
    private String name;

    public AmapAdsAdapter(Context mContext, List<PoiItem> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // Assumes a non-null list; unlike the address adapters, there is no null check here.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.content_item_amapads, parent, false);
            holder.tvAds = (TextView) convertView.findViewById(R.id.tv_item_amap_ads);
            holder.tvName = (TextView)convertView.findViewById(R.id.tv_item_amap_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        latLonPoint = new LatLonPoint(mData.get(position).getLatLonPoint().getLatitude(), mData.get(position).getLatLonPoint().getLongitude());
        // 200 is the search radius around the point, with the coordinates given in the AMAP
        // system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        // One search and one address view per bind, so each answer lands in its own row.
        final TextView tvAds = holder.tvAds;
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only an rCode of 1000 with a non-null result and address updates the row; any
                // other answer leaves the text as it was, which on a recycled view may be the
                // previous row's address.
                if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                // Drops the first 9 characters (province, city, district) of the formatted
                // address; a shorter address is shown whole.
                String formatAddress = regeocodeAddress.getFormatAddress();
                String address = formatAddress.length() > 9 ? formatAddress.substring(9) : formatAddress;
                Log.e("tag------>","查询经纬度对应详细地址：\n"+address);
                tvAds.setText(address);
                // name keeps the address of whichever search answered last, from any row; it is
                // null before the first answer, so the log below may show another row's address or
                // null.
                name = address;
            }
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // This adapter only issues reverse-geocode queries through getFromLocationAsyn;
                // this forward-geocode callback would index its result list by the row position.
                String addressName = geocodeResult.getGeocodeAddressList().get(position).getFormatAddress();
                Log.e("address--->",addressName);
            }
        });
        // The title is set synchronously, before any address answer arrives.
        holder.tvName.setText(mData.get(position).getTitle());
        Log.e("adapter----------->","店名：\n"+mData.get(position).getTitle()
                +"坐标:\n"+"Latitude："+mData.get(position).getLatLonPoint().getLatitude()
                +"Longitude"+mData.get(position).getLatLonPoint().getLongitude()+"门店地址：\n"+name);
        return convertView;
    }

    class ViewHolder {
        private TextView tvAds;
        private TextView tvName;
    }
}
