/*
 * Hosts MessageAdapter in a vertical RecyclerView and tells it when to reload. A reload happens on
 * every onResume and on each JMessageReceiver event delivered through BaseActivity's EventBus
 * hook. The adapter loads its own data, so this activity only triggers the reloads.
 */
package com.soltador.android.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltador.android.R;
import com.soltador.android.adapter.MessageAdapter;
import com.soltador.android.base.BaseActivity;
import com.soltador.android.jpush.JMessageReceiver;
import com.soltador.android.view.NavigationHeaderView;

/**
 * 推送消息列表：按天分组显示本账号收到的推送（PushDBUtil）。
 * MessageAdapter handles the rest: a tap marks the message read and opens its order page, a long
 * press offers delete.
 */
public class PushMessageListActivity extends BaseActivity {

    private MessageAdapter mMessageAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_push_message_list;
    }

    @Override
    protected boolean isNeedEventBus() {
        // Opting in makes BaseActivity register with EventBus in onCreate, which is what routes
        // events to mEventBusDispose below.
        return true;
    }

    @Override
    protected void mEventBusDispose(String eventSign, Bundle extras) {
        super.mEventBusDispose(eventSign, extras);
        //收到新推送时刷新列表
        if (JMessageReceiver.EventBusSign.equals(eventSign)) {
            mMessageAdapter.updateData();
        }
    }

    @Override
    protected void initViews() {
        ((NavigationHeaderView) findViewById(R.id.navigat_header)).setTitleText(getString(R.string.push_message_title));
        RecyclerView recyclerView = findViewById(R.id.push_message_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mMessageAdapter = new MessageAdapter();
        recyclerView.setAdapter(mMessageAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front, including the first show right after
        // initViews created the adapter.
        mMessageAdapter.updateData();
    }
}
