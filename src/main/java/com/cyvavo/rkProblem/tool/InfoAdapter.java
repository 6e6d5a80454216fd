/*
 * Binds a list of row maps to rows inflated from item_info, one map per row. getView inflates a
 * row only when no recycled view is passed, keeps its child views in a holder stored as the view's
 * tag, and takes the holder back from the tag on reuse. Each row reads up to five keys from its
 * map and sets every widget on every call, so a recycled row never keeps content from the item it
 * showed before.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavo.rkProblem.R;

import java.util.List;
import java.util.Map;

/**
 * 信息列表数据的适配器
 */
public class InfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; the count and every row come straight from this list.
     */
    private List<Map<String,Object>> items;

    private class InfoViewHolder{
        private ImageView headImage;
        private TextView nameText;
        private TextView valueText;
        private TextView detailText;
        private ImageView mvImage;
    }

    /**
     * Reads the same "value" entry that getView shows in the value text.
     */
    public Object getValue(int i){
        return items.get(i).get("value");
    }

    public InfoAdapter(List<Map<String,Object>> items, Context context){
        this.items=items;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        InfoViewHolder holder = null;
        if(v==null){
            v = inflater.inflate(R.layout.item_info,viewGroup,false);
            holder=new InfoViewHolder();
            holder.headImage=v.findViewById(R.id.item_head);
            holder.nameText=v.findViewById(R.id.info_name);
            holder.valueText=v.findViewById(R.id.info_value);
            holder.detailText=v.findViewById(R.id.info_detail);
            holder.mvImage=v.findViewById(R.id.info_mv);
            v.setTag(holder);
        }else{
            holder = (InfoViewHolder) v.getTag();
        }
        //获得当前item的数据
        Object itemHeadImg= items.get(i).get("itemHeadImg");
        Object infoName = items.get(i).get("infoName");
        Object infoValue = items.get(i).get("value");
        Object infoDetail = items.get(i).get("infoDetail");
        Object infoMv = items.get(i).get("infoMv");
        //设置控件
        if(itemHeadImg!=null){
            // Non-null image entries must be Integer drawable ids or the cast throws
            // ClassCastException; a missing head image is GONE so it takes no space in the row.
            holder.headImage.setVisibility(View.VISIBLE);
            holder.headImage.setBackgroundResource((Integer)itemHeadImg);
        }else {
            holder.headImage.setVisibility(View.GONE);
        }
        if (infoName!=null){
            holder.nameText.setText(infoName.toString());
        }else {
            // Cleared rather than left alone, since a recycled row would otherwise show the text
            // of an earlier item.
            holder.nameText.setText("");
        }
        if (infoValue!=null){
            holder.valueText.setText(infoValue.toString());
        }else {
            holder.valueText.setText("");
        }
        if (infoDetail!=null){
            holder.detailText.setText(infoDetail.toString());
        }else {
            holder.detailText.setText("");
        }
        if(infoMv!=null){
            holder.mvImage.setBackgroundResource((Integer)infoMv);
        }else {
            // Resource id 0 removes the background, leaving the view in place but empty, unlike
            // the head image.
            holder.mvImage.setBackgroundResource(0);
        }
        return v;
    }
}
