/*
 * Lists teachers as swipeable chat rows: each row's root is a SlideLayout whose content shows
 * avatar, name with online marker, last message and unread badge, with delete, read-toggle and pin
 * buttons beside it. bindItem gives every control its own small listener class holding this
 * adapter; those classes read clickListener, actionListener and slideLayouts directly, which is
 * why the fields are package-private. The list is replaced as a whole through setTeachers or
 * updateTeacher, never edited in place here.
 */
package com.caldetec.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.mobile.R;
import com.caldetec.mobile.entity.Teacher;
import com.caldetec.mobile.api.OnItemClickListener;
import com.caldetec.mobile.ui.view.TipsView;
import com.caldetec.mobile.util.CircleTransform;
import com.caldetec.mobile.util.FormatUtils;
import com.caldetec.mobile.widget.SlideLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.TeacherViewHolder> {

    private LayoutInflater inflater;

    // teacher items
    private CopyOnWriteArrayList<Teacher> teachers = new CopyOnWriteArrayList<>();

    private Context context;

    // item click listener
    OnItemClickListener clickListener;

    TeacherActionListener actionListener;

    /**
     * Rows currently slid open: SlideDragListener adds a layout when it leaves page 0 and clears
     * the list when any row starts scrolling; ItemClickListener sends each back to item 0.
     */
    List<SlideLayout> slideLayouts = new ArrayList<>();

    /**
     * The context must be an Activity, since bindItem casts it for TipsView; Picasso also loads
     * through it.
     */
    public TeacherAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    public void setTeachers(CopyOnWriteArrayList<Teacher> teachers) {
        this.teachers = teachers;
        notifyDataSetChanged();
    }

    /**
     * Takes a whole new list but rebinds only row pos, so it suits a change confined to that row;
     * other rows keep their old binding until rebound.
     */
    public void updateTeacher(CopyOnWriteArrayList<Teacher> teachers, int pos) {
        this.teachers = teachers;
        notifyItemChanged(pos);
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setActionListener(TeacherActionListener listener) {
        this.actionListener = listener;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }

    public TeacherViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new TeacherViewHolder(inflater.inflate(R.layout.item_vip, parent, false));
    }

    public void bindItem(final TeacherViewHolder holder, final int position) {

        Teacher teacher = teachers.get(position);
        holder.nameView.setText(teacher.getName());
        // Picasso ties the request to the ImageView, so a newer load for a recycled row replaces
        // any earlier one.
        if (!FormatUtils.isEmptyValue(teacher.getHeadUrl())) {
            Picasso.with(context)
                    .load(teacher.getHeadUrl())
                    .transform(new CircleTransform())
                    .into(holder.headView);
        } else {
            // Without this, a recycled row would keep showing the previous teacher's avatar, or get
            // it later from a load still running.
            Picasso.with(context).cancelRequest(holder.headView);
            holder.headView.setImageResource(R.mipmap.my_down);

        }

        if (!FormatUtils.isEmptyValue(teacher.getLastMsg())) {
            holder.lastMsgView.setText(teacher.getLastMsg());
        } else {
            holder.lastMsgView.setText("");
        }

        if (teacher.getUnReadMsgCount() == 0) {
            holder.unreadView.setVisibility(View.GONE);
        } else {
            holder.unreadView.setVisibility(View.VISIBLE);
            // Example: 150 unread shows "99+", 7 shows "7", and 0 hides the badge above.
            if (teacher.getUnReadMsgCount() > 99) {
                holder.unreadView.setText("99+");
            } else {
                holder.unreadView.setText("" + teacher.getUnReadMsgCount());
            }
        }

        if (teacher.isOnline()) {
            // The status icon sits on the right of the name; both branches set it so a recycled
            // row shows the current teacher's state.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.on_line_bg, 0);
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.off_line_bg, 0);
        }

        // Only the last row hides its divider; with 5 teachers, only position 4 does. Since
        // updateTeacher rebinds a single row, a size change needs setTeachers to move the divider.
        if (position == teachers.size() - 1) {
            holder.cutView.setVisibility(View.GONE);
        } else {
            holder.cutView.setVisibility(View.VISIBLE);
        }

        /**
         * teacher item setting
         */
        SlideLayout itemView = (SlideLayout) holder.itemView;
        // Each bind returns the row to item 0, so a recycled holder never opens still slid from
        // its previous teacher, and gets a fresh drag listener.
        itemView.setCurrentItem(0, 0);
        // This and the listeners set below keep the bind-time position; they are replaced on every
        // rebind, so they stay in step only while rows are rebound after the list changes.
        itemView.setListener(new SlideDragListener(this, itemView, holder));

        /**
         * delete...
         */
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));

        /**
         * read / unread
         */
        holder.unreadButton.setOnClickListener(new ReadToggleListener(this, itemView, holder));


        /**
         * top..
         */
        holder.topButton.setOnClickListener(new TopClickListener(this, itemView, position));


        /**
         * clear unread
         */
        TipsView.getOrCreate((Activity) context).attach(holder.unreadView, new TipsListener(this, teacher, holder));


        /**
         * click item
         */
        holder.contentLayout.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {


        return teachers.size();
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TeacherViewHolder holder, int position) {
        bindItem(holder, position);
    }


    class TeacherViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView lastMsgView;

        /**
         * unreadView and unreadButton are package-private because the read, drag and tips
         * listeners change them.
         */
        TextView unreadView;
        private ImageView headView;
        private View cutView;

        private LinearLayout contentLayout;

        private Button deleteButton;

        Button unreadButton;
        private Button topButton;


        public TeacherViewHolder(View view) {
            super(view);
            initViews();
        }

        private void initViews() {


            contentLayout = (LinearLayout) itemView.findViewById(R.id.layout_content);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            lastMsgView = (TextView) itemView.findViewById(R.id.tv_last_msg);
            unreadView = (TextView) itemView.findViewById(R.id.tv_unread_count);
            headView = (ImageView) itemView.findViewById(R.id.img_head);
            cutView = itemView.findViewById(R.id.view_cut);


            deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
            unreadButton = (Button) itemView.findViewById(R.id.btnUnRead);
            topButton = (Button) itemView.findViewById(R.id.btnTop);
        }
    }

    /**
     * Gets pin and delete requests with the row's bind-time position; the adapter itself changes
     * no data for them.
     */
    public interface TeacherActionListener {

        void onTop(int pos);

        void onDelete(int pos);
    }
}
