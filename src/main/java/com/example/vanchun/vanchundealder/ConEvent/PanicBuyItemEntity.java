package com.example.vanchun.vanchundealder.ConEvent;

/**
 * 限时抢购的一项：the same fields as a home list item (dz 为详情接口地址，x_price 现价，y_price 原价)
 */
public class PanicBuyItemEntity extends PTItemEntity {
}
