/*
 * Callback for a tap on a clustered map marker, receiving the marker and its grouped items.
 */
package com.example.vanchun.vanchundealder.ui;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * 自定义的聚合之后的点的点击事件，可以进入自己的业务逻辑
 *
 */
public interface ClusterClickListener {

	void onClick(Marker marker, List<ClusterItem> clusterItems);
}
