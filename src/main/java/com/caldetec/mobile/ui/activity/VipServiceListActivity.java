/*
 * Lists VIP service staff with their online status, last message and unread counts. onCreate binds
 * the socket service and builds the LRecyclerView with a header. It also registers a receiver for
 * online, login and logout broadcasts and loads the first list, using the public list when the
 * user is not authorised. Later resumes re-query online status and unread counts. Helper classes
 * reach the teachers list through these methods, which match entries either by uid or by list
 * position.
 */
package com.caldetec.mobile.ui.activity;

import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.adapter.TeacherAdapter;
import com.caldetec.mobile.broadcastreceiver.MessageReceiver;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.ChatMessage;
import com.caldetec.mobile.entity.OnlineEntity;
import com.caldetec.mobile.entity.Teacher;
import com.caldetec.mobile.util.JsonMessages;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VipServiceListActivity extends BaseActivity implements View.OnClickListener {

    LRecyclerView recyclerView;
    TeacherAdapter adapter;
    LRecyclerViewAdapter wrapperAdapter = null;
    /**
     * CopyOnWriteArrayList lets one thread iterate the list while another replaces entries,
     * without a ConcurrentModificationException.
     */
    CopyOnWriteArrayList<Teacher> teachers = new CopyOnWriteArrayList<>();

    int pageSize = 10;
    int page = 1;
    int offset ;
    int totalCount = 0;
    long lastBottomTime = 0;

    /**
     * Static handle to the live screen. onDestroy clears it only if it still points at this
     * instance, so a newer screen keeps its handle.
     */
    public static VipServiceListActivity instance = null;
    private MessageReceiver messageReceiver;
    boolean needReload = false;
    boolean serviceBound;
    private boolean first = true;

    /**
     * Customer uids held as strings, which updateMessageContent consults. The list is emptied
     * whenever a reload starts from page 1.
     */
    ArrayList<String> uids = new ArrayList<String>();
    // WebSocket
    private ServiceConnection socketConnection = new WebSocketConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipservice_list);
        instance = this;
        bindSocketService(socketConnection);
        initViews();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreate, where initListeners already loads the list. Status
        // and counts are therefore queried only on later resumes.
        if (!this.first) {
            ApiClient.log("dev", "onResum--- !isFirst");
            queryOnlineStatus();
            refreshUnreadCounts();
        }
        this.first = false;
    }

    @Override
    protected void initViews() {
        messageReceiver = new MessageReceiver(this);
        ((TextView) findViewById(R.id.tv_title)).setText("VIP客服");
        findViewById(R.id.img_back).setOnClickListener(this);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView_vip);
        adapter = new TeacherAdapter(this);
        //包装成LRecyclerViewAdapter
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        View header = LayoutInflater.from(this).inflate(R.layout.include_view_cut,
                (ViewGroup) findViewById(android.R.id.content), false);
        wrapperAdapter.addHeaderView(header);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLScrollListener(new VipListScrollListener(this));
        adapter.setClickListener(new VipItemClickListener(this));
        adapter.setActionListener(new VipItemActionListener(this));
        registerMessageReceiver();
    }

    //====================================== 方法 ====================================================
    public synchronized void updateMessageContent(long uid, long lastIndex) {
        // If the uid is absent from uids, only that conversation's new messages after lastIndex
        // are fetched. If it is present, paging resets to page 1 with offset 0, uids is emptied,
        // needReload is set and the whole list reloads.
        ApiClient.log("dev", "更新消息内容对象UID：" + uid);
        if (uids.indexOf(uid + "") == -1) {
            ApiClient.log("dev", "更新消息内容对象UID：" + uid + "还存在");
            ApiClient.fetchNewMessages(uid, lastIndex, new VipListNewMessageCallback(this, uid));
        } else {
            ApiClient.log("dev", "更新消息内容对象UID：" + uid + "不存在了");
            needReload = true;
            page = 1;
            offset = 0;
            uids.clear();
            loadTeachers();
        }
    }

    public synchronized void applyOnlineStatus(ArrayList<OnlineEntity> list) {
        // Server counts seed ApiClient's unread map only when that map is empty. Otherwise the
        // stored counts are kept, and refreshUnreadCounts applies them.
        boolean noStoredCounts = ApiClient.getUnreadCounts().size() == 0;
        // Entries are paired by position, so list must follow the teachers order that
        // queryOnlineStatus sends. Surplus entries on either side are ignored; for example, 5
        // teachers and 3 statuses update only the first 3.
        int size = Math.min(teachers.size(), list.size());
        for (int i = 0; i < size; i++) {
            if (i == size) {
                break;
            }
            OnlineEntity entity = list.get(i);
            ChatMessage msg = entity.getLast();
            teachers.get(i).setIsOnline(entity.isOnline());
            teachers.get(i).setLastMsg(msg.getMsg());
            if (noStoredCounts) {
                ApiClient.putUnreadCount(teachers.get(i).getUid() + "", entity.getNewMsgCount());
                teachers.get(i).setUnReadMsgCount(entity.getNewMsgCount());
            }
        }
        adapter.setTeachers(teachers);
    }

    //客服上线
    public void setOnline(long uid) {
        // Every teacher with this uid is updated, not only the first match.
        for (int i = 0; i < teachers.size(); i++) {
            if (teachers.get(i).getUid() == uid) {
                teachers.get(i).setIsOnline(true);
                adapter.updateTeacher(teachers, i);
            }
        }
    }

    //客服下线
    public void setOffline(long uid) {
        for (int i = 0; i < teachers.size(); i++) {
            if (teachers.get(i).getUid() == uid) {
                teachers.get(i).setIsOnline(false);
                adapter.updateTeacher(teachers, i);
            }
        }
    }

    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.message.online");
        filter.addAction("com.message.login");
        filter.addAction("com.message.logout");
        // Registered from initViews and unregistered in onDestroy, so the two calls must stay
        // paired.
        registerReceiver(messageReceiver, filter);
    }

    //授权前加载的数据
    final void loadPublicTeachers() {
        // Used before authorisation. Once the user is authorised, loadTeachers requests the
        // current page of customers instead.
        ApiClient.requestPublicTeachers(new TeacherListCallback(this));
    }

    final void loadTeachers() {
        ApiClient.requestCustomers(page, new StudentListCallback(this));
    }

    //查询teachers中所有客服在线状态
    final synchronized void queryOnlineStatus() {
        if (teachers.size() == 0)
            return;
        // Uids are collected in list order, and applyOnlineStatus relies on that order when it
        // pairs the reply.
        long[] _uids = new long[teachers.size()];
        for (int i = 0; i < teachers.size(); i++) {
            _uids[i] = teachers.get(i).getUid();
        }
        String json = JsonMessages.buildIsOnlineMessage(_uids);
        sendVipMessage(json);
    }

    //显示teachers中所有客服消息未读数量
    final synchronized void refreshUnreadCounts() {
        ConcurrentHashMap map = ApiClient.getUnreadCounts();
        for (int i = 0; i < teachers.size(); i++) {
            if (map.containsKey(teachers.get(i).getUid() + "")) {
                // Stored values are read through toString and parsed, so a non-numeric value
                // throws NumberFormatException.
                int count = Integer.valueOf(map.get(teachers.get(i).getUid() + "").toString());
                teachers.get(i).setUnReadMsgCount(count);
            }
        }
        adapter.setTeachers(teachers);
    }

    @Override
    protected void initListeners() {
        this.showLoadingDialog("加载中...");
        if (ApiClient.isAuthorized()) {
            loadTeachers();
        } else {
            //未授权
            loadPublicTeachers();
        }
    }

    //==============================================================================================
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
        // Undoes the bindSocketService call from onCreate, and the next line undoes the receiver
        // registration made in initViews.
        unbindService(socketConnection);
        unregisterReceiver(messageReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back://返回
                finish();
                break;
        }
    }

}
