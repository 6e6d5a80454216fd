/*
 * Renders article categories into recycled two-text rows with the view-holder pattern, so
 * findViewById runs only once for each inflated row and rebinding a row just sets two texts.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.ArticleClassify;

import java.util.List;

/**
 * Shows each ArticleClassify as its name and article count. The list is kept by reference, not
 * copied, so it must not be null, and changes appear only after notifyDataSetChanged().
 */
public class ArticleClassifyListAdapter extends BaseAdapter {

    /**
     * The inflater is created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    private List<ArticleClassify> items;

    public ArticleClassifyListAdapter(List<ArticleClassify> items, Context context){
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, and the list then shows nothing.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the element itself, not a copy.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View viewCache, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row. A recycled row reuses the
        // holder kept in its tag.
        if (viewCache == null) {
            // The parent is passed with attachToRoot false, so the row's layout params are built
            // for the parent type while the list itself adds the row.
            viewCache = inflater.inflate(R.layout.widget_article_classification_item2, viewGroup, false);
            holder = new ViewHolder();
            holder.nameView = viewCache.findViewById(R.id.article_classification_name_item2);
            holder.countView = viewCache.findViewById(R.id.article_classification_number_item2);
            viewCache.setTag(holder);
        } else {
            // This relies on every recycled row having been made here. A row without the holder
            // tag would give a null holder.
            holder = (ViewHolder) viewCache.getTag();
        }
        holder.nameView.setText(items.get(i).getAname());
        // The count is turned into a String because setText(int) would treat it as a string
        // resource id.
        holder.countView.setText(String.valueOf(items.get(i).getArticleNum()));
        return viewCache;
    }
    /**
     * Holds the two child views that were looked up, so a recycled row only needs new text.
     */
    private class ViewHolder{
        private TextView nameView;
        private TextView countView;

    }
}
