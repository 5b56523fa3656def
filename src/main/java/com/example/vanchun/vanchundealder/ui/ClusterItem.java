/*
 * Gives the map position of one item that can be grouped.
 */
package com.example.vanchun.vanchundealder.ui;

import com.amap.api.maps.model.LatLng;

/**
 * 每个聚合元素的位置中心点
 *
 */
public interface ClusterItem {
	LatLng getPosition();
}
