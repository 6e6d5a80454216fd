/*
 * Fills a list from ChoiceWrite records but skips the record at index 0. Row i binds record i+1
 * and shows rank i+2, and getItem, getItemId and getView all apply this shift. The mode given at
 * construction chooses which two statistics every row shows. Each row view is inflated once, and a
 * holder kept in its tag lets it be reused.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavo.rkProblem.ImageLoader;
import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.ChoiceWrite;

import java.util.List;

public class ChoiceWriteAdapter extends BaseAdapter {

    private List<ChoiceWrite> writes;
    private LayoutInflater inflater;
    /**
     * Fixed for the adapter's life. Mode 0 shows writeNum with the correct rate, mode 1 shows the
     * formatted writeTime with the correct rate, and mode 2 shows oidNum with the average score.
     * Any other value sets neither statistic label.
     */
    private int mode;
    private Context context;

    public ChoiceWriteAdapter(List<ChoiceWrite> writes, int mode, Context context) {
        this.writes = writes;
        this.mode = mode;
        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    // the first entry is left out of the list
    @Override
    public int getCount() {
        return writes.size() - 1;
    }


    @Override
    public Object getItem(int position) {
        // Shifted by one to match getCount, so position 0 returns writes.get(1).
        return writes.get(position + 1);
    }


    @Override
    public long getItemId(int i) {
        // The id is the index into writes, not the row position.
        return i + 1;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        WriteViewHolder holder;
        // Only a fresh view runs the findViewById lookups. A recycled view gets its holder back
        // from the tag set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choice_write_item, parent, false);
            holder = new WriteViewHolder();
            holder.rankLabel = convertView.findViewById(R.id.choice_write_rank_label);
            holder.avatar = convertView.findViewById(R.id.choice_write_avatar);
            holder.nicknameLabel = convertView.findViewById(R.id.choice_write_nickname_label);
            holder.statLabel = convertView.findViewById(R.id.choice_write_stat_label);
            holder.rateLabel = convertView.findViewById(R.id.choice_write_rate_label);
            convertView.setTag(holder);
        } else {
            holder = (WriteViewHolder)convertView.getTag();
        }
        // Row 0 binds the second record, so it shows rank 2. For example, a five-record list gives
        // four rows ranked 2 to 5.
        holder.rankLabel.setText(String.valueOf(i + 2));

        ChoiceWrite write = writes.get(i + 1);
        holder.nicknameLabel.setText(write.getNickName());
        // The avatar address is the string from ConfigData.dataFromJNI(34) with the uid added as
        // an id query parameter. The default avatar shows while loading and on failure. Glide's
        // DiskCacheStrategy.NONE keeps the image out of the disk cache.
        ImageLoader.with(context).load(Uri.parse(ConfigData.dataFromJNI(34) + "?id=" + write.getUid()))
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .into(holder.avatar);

        switch (mode) {
            case 0:
                holder.statLabel.setText("刷题量：" + write.getWriteNum());
                // A zero correct count skips the division and shows a fixed 0.00%. Otherwise the
                // rate is 100 × correct / written to two decimals; for example, 7 of 9 gives
                // 77.78%.
                if (write.getCorrectNum() == 0) {
                    holder.rateLabel.setText("正确率：" + "0.00%");
                } else {
                    holder.rateLabel.setText("正确率：" + String.format("%.2f", (double) (100  * write.getCorrectNum()) / (double) write.getWriteNum()) + "%");
                }
                break;
            case 1:
                holder.statLabel.setText("总时长：" + DateUtil.formatDuration(write.getWriteTime()));
                if (write.getCorrectNum() == 0) {
                    holder.rateLabel.setText("正确率：" + "0.00%");
                } else {
                    holder.rateLabel.setText("正确率：" + String.format("%.2f", (double) (100 * write.getCorrectNum()) / (double) write.getWriteNum()) + "%");
                }
                break;
            case 2:
                holder.statLabel.setText("真题量：" + write.getOidNum());
                // A zero score prints a bare 0 with no decimals. Otherwise it shows score / oidNum
                // to two decimals; for example, 250 over an oidNum of 3 gives 83.33.
                if (write.getScore() == 0) {
                    holder.rateLabel.setText("平均分：" + 0);
                } else {
                    holder.rateLabel.setText("平均分：" + String.format("%.2f", (double) write.getScore() / write.getOidNum()));
                }
                break;
        }
        return convertView;
    }

    private class WriteViewHolder {
        private TextView rankLabel;
        private ImageView avatar;
        private TextView nicknameLabel;
        private TextView statLabel;
        private TextView rateLabel;
    }
}
