/*
 * Backs a chat list with ChatMessage objects, inflating a left or right row layout depending on
 * whether each message is the user's own. getView fills a ChatViewHolder with the time header,
 * name, avatar and text. Plain text is rendered at once through EmojiManager. Text containing
 * "<img" is handed to a RichTextLoader on a shared pool; the loader parses the HTML off the UI
 * thread and posts the result back through SpannedUpdater. The messages list is shared by
 * reference with those loaders and with callers of setData and getData.
 */
package com.caldetec.mobile.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.entity.ChatMessage;
import com.caldetec.mobile.face.EmojiManager;
import com.caldetec.mobile.util.CircleTransform;
import com.caldetec.mobile.util.DateUtils;
import com.caldetec.mobile.util.FormatUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    /**
     * The list is held by reference: setData adopts the caller's list and getData hands it out, so
     * outside edits show up on the next notifyDataSetChanged. addMessage appends to whichever list
     * was last set, so that list must accept add.
     */
    List<ChatMessage> messages = new ArrayList<>();
    public final int TYPE_LEFT = 0;
    public final int TYPE_RIGHT = 1;
    /**
     * Static, so every adapter instance shares these five worker threads; rich-text tasks beyond
     * five wait in the pool's queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);

    public ChatAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ChatMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void addMessage(ChatMessage message) {
        this.messages.add(message);
        notifyDataSetChanged();
    }

    public List<ChatMessage> getData() {
        return messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public ChatMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns (0 and 1). The ListView only passes
        // back a convertView of the same type, which is why a recycled row already has the right
        // left or right layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).isSelfMsg() ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder;
        if (convertView == null) {
            holder = new ChatViewHolder();
            // The layout is chosen only for a fresh row; after setTag the holder travels with the
            // view when it is recycled.
            if (getItemViewType(position) == TYPE_LEFT) {
                convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, parent, false);
            } else if (getItemViewType(position) == TYPE_RIGHT) {
                convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, parent, false);
            }
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }
        // Views are looked up on every call, recycled or not, so the holder always points at this
        // convertView's children.
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_chattime);
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_chatname);
        holder.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
        holder.headView = (ImageView) convertView.findViewById(R.id.iv_chathead);
        // When an own message has no head URL, the row's image view is left as it is; other
        // messages fall back to the my_down drawable.
        if (messages.get(position).isSelfMsg()) {
            if (!FormatUtils.isEmptyValue(messages.get(position).getHeadUrl())) {
                Picasso.with(context).load(messages.get(position).getHeadUrl()).transform(new CircleTransform()).into(holder.headView);
            }
        } else {
            if (FormatUtils.isEmptyValue(messages.get(position).getHeadUrl())) {
                holder.headView.setImageResource(R.mipmap.my_down);
            } else {
                Picasso.with(context).load(messages.get(position).getHeadUrl()).transform(new CircleTransform()).into(holder.headView);
            }
        }
        holder.nameView.setText(messages.get(position).getName());
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Messages with "<img" need network image fetches, so they go to the executor and this
        // call does not set their text.
        if (messages.get(position).getMsg().contains("<img")) {
            executor.execute(new RichTextLoader(this, position, holder));
        } else {
            holder.contentView.setText(EmojiManager.getInstance().replaceExpressions(context, messages.get(position).getMsg(), 3));
        }
        // A time header appears only when pickDifferentTime returns non-null for this dateline
        // against the previous message's. The first row compares against null and always shows the
        // header.
        if (position != 0) {
            String time = DateUtils.pickDifferentTime(messages.get(position).getDateline(), messages.get(position - 1).getDateline());
            if (time != null) {
                // show the time view
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(time);
            } else {
                // hide the time view
                holder.timeView.setVisibility(View.GONE);
            }
        } else {
            String time = DateUtils.pickDifferentTime(messages.get(position).getDateline(), null);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(time);
        }
        return convertView;
    }

    /**
     * contentView is package-visible because SpannedUpdater, a separate class in this package,
     * writes to it.
     */
    class ChatViewHolder {
        private TextView timeView;
        private TextView nameView;
        TextView contentView;
        private ImageView headView;
    }

}
