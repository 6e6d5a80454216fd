/*
 * Backs a drop-down of Subject records. The closed view shows only the subject name, and each
 * drop-down row adds a level name. getCount hides the final record, and both views index the
 * constructor's list directly by position.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.Subject;

import java.util.List;

public class SubjectLevelAdapter<T> extends ArrayAdapter {

    private List<Subject> subjects;
    private Context context;
    /**
     * Indexed by level minus 1, so getLevel() must be 1 to 3. For example, level 2 shows the
     * second entry.
     */
    private String[] levelName;
    public SubjectLevelAdapter(@NonNull Context context, int textViewResourceId, @NonNull List objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        // The same list is handed to the superclass, so positions here and in ArrayAdapter refer
        // to the same records.
        this.subjects = objects;
        levelName = new String[]{"初级", "中级", "高级"};
    }


    // the last item is left out of the list
    @Override
    public int getCount() {
        int count = super.getCount();
        // An empty list stays at 0 instead of going to −1. For example, 4 subjects give 3 rows.
        return count > 0 ? count - 1 : count;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its texts are rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.level_item, parent, false);
        }

        TextView sname = convertView.findViewById(R.id.level_sname);
        TextView level = convertView.findViewById(R.id.level_level);
        sname.setText(subjects.get(position).getSname());
        level.setText(levelName[subjects.get(position).getLevel() - 1]);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subject_item, parent, false);
        }

        TextView sname = convertView.findViewById(R.id.level_sname);
        sname.setText(subjects.get(position).getSname());

        return convertView;
    }
}
