/*
 * Shows exams two to a row and lets the user pick one. Row p holds the exams at indices 2p and
 * 2p+1, so the selection is tracked by exam index, not by row. A click goes through an internal
 * listener, which re-enables the cell picked before, disables the clicked cell and records its
 * index. getView applies the same enabled rule whenever cells are bound or recycled, and
 * getSelectedPosition reports the recorded index.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.OldExam;

import java.util.ArrayList;
import java.util.List;

public class ExamPairAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<OldExam> exams;
    /**
     * The cell last marked as selected, kept so the next click can re-enable it. getView also
     * points it at whichever bound cell shows the selected index.
     */
    private TextView selectedView;
    // Starts at 0, so the first exam is the default selection.
    private int selectedPosition;
    private OnItemSelectListener selectListener;

    public ExamPairAdapter(List<OldExam> exams, Context context) {
        this.exams = exams;
        // Assigned only here. Both cell click handlers in getView call it.
        this.selectListener = new OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, TextView v) {
                if (selectedView != null) {
                    selectedView.setEnabled(true);
                }
                v.setEnabled(false);
                selectedView = v;
                selectedPosition = position;
            }
        };
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        // Returns a new list of the row's one or two exams. For example, with 5 exams, position 2
        // yields only the exam at index 4.
        int length = exams.size();
        List<OldExam> items = new ArrayList<>();
        if (position * 2 < length) {
            items.add(exams.get(position * 2));
        }
        if (position * 2 + 1 < length) {
            items.add(exams.get(position * 2 + 1));
        }
        return items;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PairViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_binary_item, parent, false);
            holder = new PairViewHolder();
            holder.left = convertView.findViewById(R.id.oe_name_left);
            holder.right = convertView.findViewById(R.id.oe_name_right);
            convertView.setTag(holder);
        } else {
            holder = (PairViewHolder) convertView.getTag();
        }

        int length = exams.size();
        // The left cell shows index 2p when that exam exists. With an odd total, the last row has
        // only a left exam.
        if (position * 2 < length) {
            final int index = position * 2;
            final TextView leftView = holder.left;
            leftView.setBackgroundResource(R.drawable.subject_item_shape);
            leftView.setText(exams.get(index).getOename());
            // A cell, new or recycled, is enabled unless it shows the selected exam.
            leftView.setEnabled(index != selectedPosition);
            if (index == selectedPosition) selectedView = leftView;
            // index and leftView are final locals, so the handler captures this binding. A
            // recycled cell gets a new handler each time it is bound.
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectListener.onItemSelected(index, leftView);
                }
            });
        } else {
            // An empty cell is made transparent, blank and unclickable. This clears a recycled row
            // that earlier showed an exam here.
            holder.left.setBackgroundColor(Color.parseColor("#00000000"));
            holder.left.setText("");
            holder.left.setOnClickListener(null);
        }

        if (position * 2 + 1 < length) {
            final TextView rightView = holder.right;
            final int index = position * 2 + 1;
            rightView.setBackgroundResource(R.drawable.subject_item_shape);
            rightView.setText(exams.get(index).getOename());
            // Same rule as the left cell, applied to index 2p+1. For example, clicking the right
            // cell of row 1 selects index 3.
            rightView.setEnabled(index != selectedPosition);
            if (index == selectedPosition) selectedView = rightView;
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectListener.onItemSelected(index, rightView);
                }
            });
        } else {
            holder.right.setBackgroundColor(Color.parseColor("#00000000"));
            holder.right.setText("");
            holder.right.setOnClickListener(null);
        }

        return convertView;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    // each row shows two exams
    @Override
    public int getCount() {
        int length = exams.size();
        // Rounds up, so 5 exams give 5/2 + 1 = 3 rows.
        return length / 2 + length % 2;
    }

    private class PairViewHolder {
        private TextView left;
        private TextView right;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, TextView v);
    }
}
