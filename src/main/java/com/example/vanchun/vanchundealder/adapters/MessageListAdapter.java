package com.example.vanchun.vanchundealder.adapters;

import android.content.Context;

import com.example.vanchun.vanchundealder.ConEvent.SysMsgItemEntity;

import java.util.List;

/**
 * 活动动态列表: one activity news per row (time, title, picture, content), in the system messages' row.
 */
public class MessageListAdapter extends SysMsgAdapter {
    public MessageListAdapter(Context context, List<SysMsgItemEntity> mDatas) {
        super(context, mDatas);
    }
}
