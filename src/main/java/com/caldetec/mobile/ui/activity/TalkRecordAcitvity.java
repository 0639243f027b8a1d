/*
 * Chat screen for one conversation whose peer uid, name and face come from the intent. onCreate
 * publishes the static instance, binds the views, reads the extras, clears the unread count, loads
 * the latest history (beforeId 0) and binds the socket service. Pull-to-refresh asks for messages
 * older than oldestMessageId. onNewMessage fetches new messages only when they come from the open
 * peer, and the send button passes non-empty input to sendMessage. The emoji panel and the soft
 * keyboard take turns, and each toggle scrolls the list to its last item.
 */
package com.caldetec.mobile.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caldetec.mobile.BaseActivity;
import com.caldetec.mobile.R;
import com.caldetec.mobile.adapter.ChatAdapter;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.entity.ChatMessage;
import com.caldetec.mobile.face.FaceRelativeLayout;
import com.caldetec.mobile.util.DateUtils;
import com.caldetec.mobile.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录界面
 */
public class TalkRecordAcitvity extends BaseActivity implements View.OnClickListener, PullListView.PullListViewListener {
    private TextView titleView;
    PullListView listView;
    ChatAdapter adapter;
    private long uid;
    String name, face;
    private ImageButton faceButton;
    private Button sendButton;
    EditText inputEdit;
    FaceRelativeLayout faceLayout;
    List<ChatMessage> messages = new ArrayList<>();

    private int pageSize = 10, pageIndex = 1;

    private Handler listHandler = new Handler();

    boolean stopPlay = false;

    /**
     * Both ids start at 0; until oldestMessageId changes, a pull-to-refresh sends beforeId 0, the
     * same request as the first load.
     */
    long oldestMessageId = 0, newestMessageId = 0;
    /**
     * Set in onCreate so other code can reach the open chat, for example to call onNewMessage;
     * cleared in onDestroy.
     */
    public static TalkRecordAcitvity instance;

    private String[] sampleMessages = new String[]{"[face-103]测试啦[face-105]",
            "测试啦", "测试啦", "测试啦", "测试啦", "你妹[face-100]12-19 02:45:41.969 19619-19705/com.caldetec.mobile I/applog: 返回信息=====>Response{protocol=http/1.1, code=200, message=OK, url=http://192.168.1.160/app/account/password-login}\n" +
            "12-19 02:45:41.969 19619-19619/com.caldetec.mobile I/applog: onNext-----------》》》》{status=1.0, message=登录成功, username=测试}",
            "测[face-102]你妹", "测你妹[face-104]", "测试啦"};
    private String[] sampleTimes = new String[]{"16:37", "16:37", "16:37", "16:37", "16:40", "16:40", "10:08", "10:08", "10:08"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talkrecord);
        // Set before the service is bound, so onNewMessage can be reached through instance as soon
        // as the screen exists.
        instance = this;
        initViews();
        initListeners();
        // Paired with unbindService(serviceConnection) in onDestroy.
        bindDefaultSocketService();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.img_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        faceButton = (ImageButton) findViewById(R.id.btn_face);
        faceButton.setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.et_sendmessage);
        faceLayout = (FaceRelativeLayout) findViewById(R.id.layout_face);
        inputEdit.setOnClickListener(this);
        listView = (PullListView) findViewById(R.id.list_talk);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setCanOnClickLoadMore(false);
        listView.setXListViewListener(this);
        listView.setRefreshTime(DateUtils.now());

        adapter = new ChatAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new FaceTouchListener(this));
    }

    @Override
    protected void initListeners() {
        if (getIntent() != null) {
            // A missing uid extra gives 0, and a missing name leaves the title set to null.
            uid = getIntent().getLongExtra("uid", 0);
            name = getIntent().getStringExtra("name");
            face = getIntent().getStringExtra("face");
        }
        titleView.setText(name);

        // The unread count is keyed by the uid as a string and reset to 0 once the chat opens.
        ApiClient.putUnreadCount(uid + "", 0);
        showLoadingDialog("加载中...");

        loadMessagesBefore(0);
    }

    private void loadMessagesBefore(long beforeId) {
        // beforeId also goes to the callback, so it can tell the first load (0) from a page of
        // older messages.
        ApiClient.getChatHistory(uid, beforeId, new HistoryMessageCallback(this, beforeId));
    }

    public void onNewMessage(long fromUid, long lastIndex) {
        // Messages from any other uid are ignored here.
        if (this.uid == fromUid) {
            ApiClient.putUnreadCount(fromUid + "", 0);
            ApiClient.fetchNewMessages(fromUid, lastIndex, new NewMessageCallback(this));
        }
    }

    private void sendMessage(long uid, String message) {
        ApiClient.sendChatMessage(uid, message, new SendMessageCallback(this, message, uid));
    }

    @Override
    protected void onDestroy() {
        unbindService(serviceConnection);
        // Cleared only if it still points to this activity, so a newer chat screen's reference is
        // not wiped.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.et_sendmessage:
                faceLayout.hideFacePanel();
                adapter.notifyDataSetChanged();
                // Scrolls to the last row; with an empty adapter this passes -1.
                listView.setSelection(adapter.getCount() - 1);
                break;
            case R.id.btn_face:
                inputEdit.requestFocus();
                View faceView = faceLayout.getFaceView();
                // Hides the panel and shows the keyboard when the panel is visible, otherwise the
                // reverse; the button icon switches to match.
                if (faceView.getVisibility() == View.VISIBLE) {
                    faceView.setVisibility(View.GONE);
                    faceLayout.setBtnBg(R.mipmap.face_ico);
                    toggleKeyboard(true);
                } else {
                    faceView.setVisibility(View.VISIBLE);
                    faceLayout.setBtnBg(R.mipmap.keyboard_ico);
                    toggleKeyboard(false);
                }
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount() - 1);
                break;
            case R.id.btn_send:
                String content = inputEdit.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so whitespace-only
                // input is still sent.
                if (TextUtils.isEmpty(content)) {
                    showToast("消息内容不能为空");
                    return;
                }

                sendMessage(uid, content);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh requests messages before oldestMessageId.
        loadMessagesBefore(oldestMessageId);
    }

    @Override
    public void onLoadMore() {
    }

    final void scrollToBottom() {
        // listHandler was created on the main thread, so RefreshListTask runs there 50 ms later.
        listHandler.postDelayed(new RefreshListTask(this), 50);
    }

}
