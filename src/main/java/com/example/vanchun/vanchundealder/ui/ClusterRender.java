/*
 * Supplies the drawable for a cluster marker from its item count.
 */
package com.example.vanchun.vanchundealder.ui;

import android.graphics.drawable.Drawable;

/**
 * 自定义聚合的图片绘制，用户可以继承此自定义点的显示效果
 *
 */
public interface ClusterRender {
	Drawable getDrawAble(int clusterNum);
}
