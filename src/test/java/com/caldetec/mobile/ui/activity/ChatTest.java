/*
 * Robolectric tests of the customer's chat with advisers, played by ChatPeer instances that post
 * messages and send socket notices the way a second device would. They cover the history and its
 * paging, sending with faces, receiving, and push notifications with the 消息提示 setting. They also
 * check the chat service reconnecting after a drop and the session ending when the account logs in
 * elsewhere. Waiting is done by polling with waitFor, since network answers and pushes arrive on
 * other threads. kickedOut, openChat and assertShownWithFace are shared by several tests; the rest
 * comes from SessionTestBase.
 */
package com.caldetec.mobile.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends SessionTestBase {

    @Test
    public void chatShowsHistoryPagesBackSendsWithFacesAndReceives() throws Exception {
        final ChatPeer li = peer("13800000004");
        // Twelve messages are sent in all, more than the ten the first history page holds, so
        // paging has older ones to fetch.
        for (int i = 1; i <= 11; i++) {
            li.say(CUSTOMER, "第" + i + "条");
        }
        li.say(CUSTOMER, "请看[face-101]");
        MainActivity main = launch(MainActivity.class);
        loginAs(main, "13800000001");
        VipServiceListActivity list = openVipList(main);
        // The row is found by the adviser's shown name; the badge view is kept so its visibility
        // can be checked again after the chat.
        final View badge = row((ViewGroup) list.findViewById(R.id.recyclerView_vip), R.id.tv_name, "李顾问").findViewById(R.id.tv_unread_count);
        waitFor("unread badge", new Callable<Boolean>() {
            public Boolean call() {
                return badge.getVisibility() == View.VISIBLE;
            }
        });
        final TalkRecordAcitvity chat = openChat(list, "李顾问");
        assertEquals("李顾问", text(chat, R.id.tv_title));
        waitFor("history", new Callable<Boolean>() {
            public Boolean call() {
                return chat.adapter.getCount() == 10;
            }
        });
        assertShownWithFace(chat, "请看[face-101]");

        // Pulling down at the top brings the older pages, until there are none.
        for (int pulls = 0; !"没有更多消息了".equals(ShadowToast.getTextOfLatestToast()); pulls++) {
            assertTrue(pulls < 10);
            final long oldest = chat.adapter.getMessage(0).getId();
            // The list is scrolled to its top and idled first, because the pull-down only loads
            // more when the list already sits there.
            chat.listView.setSelection(0);
            idle();
            // A downward drag from y 20 to y 400 is the pull gesture.
            drag(chat.listView, 100, 20, 100, 400);
            waitFor("older messages", new Callable<Boolean>() {
                public Boolean call() {
                    return chat.adapter.getMessage(0).getId() < oldest || "没有更多消息了".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            // The clock is moved on before the next pull is started.
            advance(100);
        }
        // The first numbered message was followed by eleven more, so it sits twelfth from the end;
        // with exactly twelve messages that is position 0.
        assertEquals("第1条", chat.adapter.getMessage(chat.adapter.getCount() - 12).getMsg());

        // An empty message is refused.
        click(chat, R.id.btn_send);
        assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());

        // btn_face opens the emoji panel; a face goes into the input as its tag; btn_face closes it.
        View faces = chat.faceLayout.getFaceView();
        click(chat, R.id.btn_face);
        assertEquals(View.VISIBLE, faces.getVisibility());
        ((ViewGroup) ((ViewGroup) faces).getChildAt(0)).getChildAt(0).performClick();
        click(chat, R.id.btn_face);
        assertEquals(View.GONE, faces.getVisibility());
        chat.inputEdit.append("好的");
        assertEquals("[face-100]好的", chat.inputEdit.getText().toString());

        // Sent: the bubble shows it, the stand-in keeps it, 李顾问's device gets the notice.
        click(chat, R.id.btn_send);
        waitFor("sent", new Callable<Boolean>() {
            public Boolean call() {
                // The input is cleared only after the send succeeds, so an empty field marks the
                // send as done.
                return chat.inputEdit.length() == 0;
            }
        });
        assertShownWithFace(chat, "[face-100]好的");
        assertEquals("[face-100]好的", li.lastMessageWith(CUSTOMER));
        waitFor("the notice on 李顾问's device", new Callable<Boolean>() {
            public Boolean call() {
                // The app's notice sends the uid as a quoted string, unlike ChatPeer, which sends
                // it as a number.
                return li.received.toString().contains("\"act\":\"pm\",\"msg\":{\"uid\":\"" + CUSTOMER + "\"");
            }
        });

        // 李顾问 answers twice while the chat is in front, the second stored before the app asks
        // for the first: both show up, in order.
        li.say(CUSTOMER, "收到[face-102]");
        li.call("POST", "/m-pm/send", "touid", "" + CUSTOMER, "msg", "稍等");
        waitFor("answers", new Callable<Boolean>() {
            public Boolean call() {
                return "稍等".equals(chat.adapter.getMessage(chat.adapter.getCount() - 1).getMsg());
            }
        });
        // Both answers show, the second after the first, even though only the first came with a
        // socket notice.
        assertEquals("收到[face-102]", chat.adapter.getMessage(chat.adapter.getCount() - 2).getMsg());
        assertShownWithFace(chat, "收到[face-102]");

        // Back on the list, the chat has cleared 李顾问's badge.
        chat.finish();
        backTo(list);
        // Opening the chat cleared the unread count, so the badge is gone from the list.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aPushNotifiesWithHintsOnAndTheNotificationOpensTheChat() throws Exception {
        ChatPeer wang = peer("13800000002");
        MainActivity main = launch(MainActivity.class);
        loginAs(main, "13800000001");
        // The main screen is brought to the front before the push, so the notification is raised
        // while the app is in use.
        front(main);
        wang.say(CUSTOMER, "有新的交易机会");
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("notification", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(notifications).size() == 1;
            }
        });
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("王顾问", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("有新的交易机会", shown.extras.getString(Notification.EXTRA_TEXT));

        // A tap opens the chat with 王顾问, the message in it; the system takes the notification away (auto cancel).
        shown.contentIntent.send();
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The test clears the manager itself, so the later check that the second push notifies
        // nothing starts from zero.
        notifications.cancelAll();
        final TalkRecordAcitvity chat = followBinding(TalkRecordAcitvity.class);
        assertEquals("王顾问", text(chat, R.id.tv_title));
        waitFor("message", new Callable<Boolean>() {
            public Boolean call() {
                return chat.adapter.getCount() > 0 && "有新的交易机会".equals(chat.adapter.getMessage(chat.adapter.getCount() - 1).getMsg());
            }
        });
        chat.finish();

        // With 消息提示 switched off in the settings, the next push reaches the app but notifies nothing.
        main.selectTab(3);
        idle();
        click(main, R.id.layout_more);
        MoreAcitivity more = follow(MoreAcitivity.class);
        click(more, R.id.layout_sup_function);
        SupFunctionActivity settings = follow(SupFunctionActivity.class);
        // One click turns the message-hint switch off.
        click(settings, R.id.switch_msg_hint);
        settings.finish();
        more.finish();
        front(main);
        wang.say(CUSTOMER, "第二条");
        waitFor("push", new Callable<Boolean>() {
            public Boolean call() {
                // The unread count for the adviser rising to 1 proves the second push reached the
                // app even without a notification.
                return Long.valueOf(1).equals(ApiClient.getUnreadCounts().get("" + ADVISER));
            }
        });
        settle();
        // settle lets any late work run, so the empty notification list is final rather than
        // early.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void chatConnectsAfterLoginAndReconnectsAfterADrop() {
        MainActivity main = launch(MainActivity.class);
        loginAs(main, "13800000001");
        // The VIP customer is admitted: the service was started, and loginAs saw it log in on the chat server.
        assertTrue(chatRuns());

        // The server drops the customer's chat connection; the app must first show as offline,
        // then log in again by itself.
        server.dropChat("13800000001");
        waitOnline("13800000001", false);
        waitOnline("13800000001", true);
    }

    @Test
    public void aLoginElsewhereEndsTheSessionOnTheMainScreenTheListAndTheChat() throws Exception {
        ChatPeer wang = peer("13800000002");
        MainActivity main = launch(MainActivity.class);
        loginAs(main, "13800000001");
        front(main);
        // The same kick-out is checked with the main screen, the VIP list and the chat in front,
        // logging in again between cases.
        kickedOut(wang);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());

        loginAs(main, "13800000001");
        openVipList(main);
        kickedOut(wang);

        loginAs(main, "13800000001");
        openChat(openVipList(main), "王顾问");
        kickedOut(wang);
    }

    /** The account logs in on another device; the next push to the app finds its session gone. */
    private void kickedOut(ChatPeer adviser) throws Exception {
        // A fresh login for the customer on another device makes the app's own session invalid on
        // the server.
        ChatPeer.login(server, "13800000001");
        // Older toasts are cleared, so the wait matches the toast caused by this push alone.
        ShadowToast.reset();
        adviser.say(CUSTOMER, "在吗？");
        waitForToast("您的账号已在别处登录");
        assertFalse(ApiClient.isLoggedIn());
        // Once logged out, the chat service is run again; it must stop and the customer must stay
        // offline.
        runChatService();
        assertFalse(chatRuns());
        assertStaysOffline("13800000001");
    }

    /** The chat with that adviser, from his row in the list. */
    private TalkRecordAcitvity openChat(VipServiceListActivity list, String adviser) {
        row((ViewGroup) list.findViewById(R.id.recyclerView_vip), R.id.tv_name, adviser).findViewById(R.id.layout_content).performClick();
        return followBinding(TalkRecordAcitvity.class);
    }

    /** The row the list shows for that message has the face as a picture. */
    private static void assertShownWithFace(TalkRecordAcitvity chat, String message) {
        int position = chat.adapter.getCount() - 1;
        // The search goes backwards from the newest row; a message not in the adapter runs the
        // position below 0 and fails there.
        while (!message.equals(chat.adapter.getMessage(position).getMsg())) {
            position--;
        }
        // A null convertView makes the adapter build a fresh row, so its content reflects that
        // message alone.
        View row = chat.adapter.getView(position, null, chat.listView);
        TextView shown = (TextView) row.findViewById(R.id.tv_chatcontent);
        assertEquals(message, shown.getText().toString());
        // Exactly one ImageSpan means the one face tag in the message was drawn as a picture while
        // the text keeps the tag.
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.length(), ImageSpan.class).length);
    }
}
