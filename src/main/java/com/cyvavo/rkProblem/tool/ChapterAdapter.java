/*
 * Lists Chapter entries as rows showing a name and a count, using the view-holder pattern. Child
 * views are found once per inflated row and kept in its tag. When the list recycles the row,
 * getView reads them back from the tag.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.Chapter;

import java.util.List;

public class ChapterAdapter extends BaseAdapter {
    private List<Chapter> chapters;
    private LayoutInflater inflater;

    public ChapterAdapter(List<Chapter> chapters, Context context) {
        this.chapters = chapters;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chapter, parent, false);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_item_title);
            holder.countView = convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            // Recycled rows were built by this method, so their tag holds a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(chapters.get(position).getCname());
        // The count is turned into a String because setText with an int would treat it as a string
        // resource id.
        holder.countView.setText(String.valueOf(chapters.get(position).getSubNum()));
        return convertView;
    }

    private class ViewHolder {
        private TextView titleView, countView;
    }
}
