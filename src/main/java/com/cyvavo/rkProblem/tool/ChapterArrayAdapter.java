/*
 * Supplies Chapter entries to a spinner. The closed view shows a chapter name, and each drop-down
 * row shows the name and its count. Position chapters.size(), one past the last chapter, is a
 * placeholder: getItem returns null for it and getView shows a prompt. A passed-in view is reused,
 * and a layout is inflated only when none is given.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.Chapter;

import java.util.List;

public class ChapterArrayAdapter extends ArrayAdapter {
    private List<Chapter> chapters; // 章节数据
    private Context context; // 上下文信息

    public ChapterArrayAdapter(@NonNull Context context, int resource, List<Chapter> chapters) {
        // The same list backs ArrayAdapter, and getCount is not overridden, so the count is
        // chapters.size() and leaves out the placeholder position.
        super(context, resource, chapters);
        this.context = context;
        this.chapters = chapters;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // Drop-down rows use item_chapter, while the closed view uses item_spinner_title.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter, parent, false);
        }
        TextView title = convertView.findViewById(R.id.tv_item_title);
        TextView count = convertView.findViewById(R.id.tv_count);
        title.setText(chapters.get(position).getCname());
        count.setText(String.valueOf(chapters.get(position).getSubNum()));
        return convertView;
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // Guards the position one past the end before it reaches the list. With 4 chapters,
        // position 4 returns null instead of throwing.
        if (position == chapters.size())
            return null;
        return super.getItem(position);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_title, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.tv_spinner_title);
        // The placeholder position shows the prompt instead of a chapter name.
        if (position == chapters.size()) {
            textView.setText("请选择章节");
        } else {
            textView.setText(chapters.get(position).getCname());
        }
        return convertView;
    }
}
