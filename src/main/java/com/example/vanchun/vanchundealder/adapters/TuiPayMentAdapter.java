package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;

import com.example.vanchun.vanchundealder.ConEvent.orderevent.OrderInfoEntity;

import java.util.List;

/**
 * 退款/退货的商品列表 (the goods lines of the order an after-sale screen is about, shown as in an order row)
 */
public class TuiPayMentAdapter extends OrderMagListAdapter {
    public TuiPayMentAdapter(Context context, List<OrderInfoEntity> list) {
        super(context, list);
    }
}
