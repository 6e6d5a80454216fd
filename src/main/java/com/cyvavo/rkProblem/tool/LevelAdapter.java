/*
 * Binds row maps to rows inflated from listview_level, showing a level and a name and setting the
 * row background, with the same holder-in-tag reuse of recycled views as InfoAdapter. Text is
 * cleared and a background set on every call, so recycled rows carry nothing over.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavo.rkProblem.R;

import java.util.List;
import java.util.Map;

/**
 * 显示等级和名称的列表适配器
 */
public class LevelAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String,Object>> items;

    private class LevelViewHolder{
        private TextView levelText;
        private TextView nameText;
    }

    public LevelAdapter(List<Map<String,Object>> items, Context context){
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
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        LevelViewHolder holder = null;
        if(v==null){
            v = inflater.inflate(R.layout.listview_level,viewGroup,false);
            holder=new LevelViewHolder();
            holder.levelText=v.findViewById(R.id.level);
            holder.nameText=v.findViewById(R.id.level_name);
            v.setTag(holder);
        }else{
            holder = (LevelViewHolder) v.getTag();
        }
        //获得当前item的数据
        String level = (String)items.get(i).get("level");
        String nameStr = (String)items.get(i).get("name");
        Object bg=items.get(i).get("bg");
        //设置控件
        if(level!=null&&!level.equals("")){
            holder.levelText.setText(level);
        }else{
            holder.levelText.setText("");
        }
        if(nameStr!=null&&!nameStr.equals("")){
            holder.nameText.setText(nameStr);
        }else{
            holder.nameText.setText("");
        }
        if(bg!=null){
            // bg must be an Integer drawable id; setting a background on every call keeps a
            // recycled row from showing the custom background of its previous item.
            v.setBackgroundResource((Integer) bg);
        }else {
            //未指定背景时使用默认背景
            v.setBackgroundResource(R.drawable.level_item_bg);
        }
        return v;
    }
}
