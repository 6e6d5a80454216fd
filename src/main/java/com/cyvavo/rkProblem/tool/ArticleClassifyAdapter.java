/*
 * Supplies ArticleClassify entries to a spinner. The closed view shows a name, and each drop-down
 * row shows a name and an article count. Position classifies.size(), one past the last entry, is a
 * placeholder: getItem returns null for it and getView shows a prompt there. A passed-in view is
 * reused, and a layout is inflated only when none is given.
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
import com.cyvavo.rkProblem.entity.ArticleClassify;

import java.util.List;

public class ArticleClassifyAdapter extends ArrayAdapter {
    private List<ArticleClassify> classifies; // 分类数据
    private Context context; // 上下文信息

    public ArticleClassifyAdapter(@NonNull Context context, int resource, List<ArticleClassify> classifies) {
        // The same list backs ArrayAdapter, and getCount is not overridden, so the count equals
        // classifies.size() and leaves out the placeholder position.
        super(context, resource, classifies);
        this.context = context;
        this.classifies = classifies;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // Drop-down rows use item_chapter, a different layout from the closed view's
            // item_spinner_title.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter, parent, false);
        }
        TextView title = convertView.findViewById(R.id.tv_item_title);
        TextView count = convertView.findViewById(R.id.tv_count);
        title.setText(classifies.get(position).getAname());
        count.setText(String.valueOf(classifies.get(position).getArticleNum()));
        return convertView;
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // Catches the position one past the end before it reaches the list. With 3 entries,
        // position 3 returns null instead of throwing.
        if (position == classifies.size())
            return null;
        return super.getItem(position);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_title, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.tv_spinner_title);
        // The placeholder position shows the prompt text in place of a name.
        if (position == classifies.size()) {
            textView.setText("请选择章节");
        } else {
            textView.setText(classifies.get(position).getAname());
        }
        return convertView;
    }
}
