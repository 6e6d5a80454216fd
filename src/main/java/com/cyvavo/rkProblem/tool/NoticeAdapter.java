/*
 * Binds Notice entries to RecyclerView rows showing a time and a title, and marks a row unread
 * when its time is at or after readTime. readTime is set by the constructor and changed by
 * setReadTime; a row shows a new value only once it is bound again. addNotices appends to the
 * caller's list and notifies the inserted range. Row clicks go to an optional listener along with
 * the holder, the notice and its position.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.Notice;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeHolder> {
    private Context context;
    private List<Notice> notices;
    private OnNoticeClickListener onItemClickListener;
    private long readTime;


    public NoticeAdapter(Context context, List<Notice> notices, long readTime) {
        this.context = context;
        this.notices = notices;
        this.readTime = readTime;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeHolder holder, int position) {
        // A new listener is attached on each bind and captures position, so a click reports the
        // position from the row's latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onNoticeClick(holder, notices.get(position), position);
            }
        });
        Notice notice = notices.get(position);
        holder.time.setText(DateUtil.formatDateTimeDot(Long.valueOf(notice.getNtime())));
        // Prefixes the title with one full-width space.
        holder.content.setText("　" + notice.getNtitle());
        // The test is inclusive: if ntime and readTime are both 1000, the row still shows the dot
        // and the unread background.
        if (notice.getNtime() >= readTime) {
            holder.unreadDot.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundResource(R.drawable.notice_item_unread);
        } else {
            // Both branches set the dot and the background because a recycled holder keeps
            // whatever the previous row left on it.
            holder.unreadDot.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.drawable.notice_item_read);
        }
    }

    @NonNull
    @Override
    public NoticeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the RecyclerView does not apply layout params from the
        // root of item_notice.
        View inflate = View.inflate(context, R.layout.item_notice, null);
        return new NoticeHolder(inflate);
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(NoticeHolder holder, Notice notice, int id);
    }

    public void setOnItemClickListener(OnNoticeClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void addNotices(List<Notice> lNotices) {
        int oldSize = notices.size();
        notices.addAll(lNotices);
        // oldSize is the size before appending. With 8 notices and 4 new ones, positions 8 to 11
        // are reported as inserted.
        notifyItemRangeInserted(oldSize, lNotices.size());
    }

    public long getReadTime() {
        return readTime;
    }

    /**
     * Public so that click listeners outside the adapter can reach the row's views.
     */
    public class NoticeHolder extends RecyclerView.ViewHolder {
        public TextView time;
        public ImageView unreadDot;
        public TextView content;


        public NoticeHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_time);
            unreadDot = itemView.findViewById(R.id.iv_unread);
            content = itemView.findViewById(R.id.tv_title);
        }
    }
}
