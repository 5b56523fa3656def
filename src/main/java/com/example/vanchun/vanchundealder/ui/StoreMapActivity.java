package com.example.vanchun.vanchundealder.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.vanchun.vanchundealder.ConEvent.LocationStoreEntity.StroeItemEntity;
import com.example.vanchun.vanchundealder.R;

import java.util.List;

/**
 * Offline stores on the map. Started from the store list (ShopListViewActivity) with the whole
 * list ("mapValues") and the tapped store's coordinate ("position", "longitude,latitude"): every
 * store gets a marker, and the map is centred on the tapped one.
 */
public class StoreMapActivity extends Activity implements View.OnClickListener {

    private MapView mapView;
    private AMap aMap;
    private ImageView imgBack;
    private TextView tvTitle;
    private List<StroeItemEntity> stores;
    private String position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_map);
        mapView = (MapView) findViewById(R.id.store_map_view);
        imgBack = (ImageView) findViewById(R.id.img_store_map_back);
        tvTitle = (TextView) findViewById(R.id.tv_store_map_title);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        imgBack.setOnClickListener(this);
        init();
    }

    @SuppressWarnings("unchecked")
    private void init() {
        if (getIntent() != null) {
            stores = (List<StroeItemEntity>) getIntent().getSerializableExtra("mapValues");
            position = getIntent().getStringExtra("position");
        }
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        Marker selected = null;
        if (stores != null) {
            for (StroeItemEntity store : stores) {
                LatLng latLng = toLatLng(store.getCoordinate());
                if (latLng == null) {
                    continue;
                }
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.title(store.getStore_name());
                markerOptions.snippet(store.getStore_addr());
                Marker marker = aMap.addMarker(markerOptions);
                if (position != null && position.equals(store.getCoordinate())) {
                    selected = marker;
                    tvTitle.setText(store.getStore_name());
                }
            }
        }
        LatLng center = toLatLng(position);
        if (center != null) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(center, 16, 0, 0)));
        }
        if (selected != null) {
            selected.showInfoWindow();
        }
    }

    /**
     * "longitude,latitude" to a LatLng; null when the text is not a coordinate.
     */
    private LatLng toLatLng(String coordinate) {
        if (coordinate == null) {
            return null;
        }
        String[] split = coordinate.split(",");
        if (split.length != 2) {
            return null;
        }
        try {
            double longitude = Double.parseDouble(split[0].trim());
            double latitude = Double.parseDouble(split[1].trim());
            return new LatLng(latitude, longitude);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_store_map_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
