/*
 * Declares two callbacks that each take an AMap Marker and return a View: one for the whole info
 * window, one for its contents.
 */
package com.example.vanchun.vanchundealder.adapters;

import android.view.View;

import com.amap.api.maps.model.Marker;

public interface InfoWindowAdapter {
    /**
     * 改接口用于将自定义的InfoWindow视图与指定的Marker关联。
     */
    View getInfoWindow(Marker marker);

    /**
     * 在改接口定义的getInfoContents方法中，对InfoWindow视图中的具体元素设置内容
     * 并根据Marker修改InfoWindow视图内容。
     */
    View getInfoContents(Marker marker);
}
