/*
 * Binds Article entries to RecyclerView rows showing the author avatar and nickname, the title, a
 * price badge and the submit time. The adapter holds the caller's list by reference, so
 * appendArticles and clear change that same list. appendArticles notifies the inserted range;
 * clear sends no notification. Row clicks go to an optional OnItemClickListener along with the
 * article and its position.
 */
package com.cyvavo.rkProblem.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavo.rkProblem.ImageLoader;
import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.Article;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleHolder> {
    private Context context;
    private List<Article> articles;

    private OnItemClickListener listener; // 点击监听接口

    public ArticleAdapter(Context context, List<Article> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleHolder holder, int position) {
        // A fresh listener is attached on every bind and captures the bound position, so a click
        // reports the position from the row's latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(v, articles.get(position), position);
            }
        });
        Article itemArticle = articles.get(position);
        String nickName = itemArticle.getNickName();
        long auid = itemArticle.getUid();
        // A uid of 0 gets the bundled avatar_official image and a fixed nickname. Any other uid
        // shows its own nickname and loads its avatar over the network.
        if (auid == 0) {
            holder.avatar.setImageResource(R.mipmap.avatar_official);
            holder.nickname.setText("软考星题库");
        } else {
            holder.nickname.setText(itemArticle.getNickName());
            // The avatar URL is the string from dataFromJNI(34) plus the id and the start of today
            // in milliseconds. The URL therefore changes once a day, so the cached DATA copy for
            // each user is reloaded daily. The default avatar shows while loading and on error.
            ImageLoader.with(context).load(Uri.parse(ConfigData.dataFromJNI(34) + "?id=" + auid + "&t=" + DateUtil.getTodayStartMillis()))
                    .error(R.drawable.user_avatar_default).placeholder(R.drawable.user_avatar_default)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                    .into(holder.avatar);
        }

        holder.title.setText(itemArticle.getAtitle());
        int itemMoney = itemArticle.getAmoney();
        // The sign of the amount picks the badge. 0 shows the free icon and free text. A negative
        // amount shows the coin icon with a purchased label. A positive amount shows the coin icon
        // and the number, so 5 shows "5".
        if (itemMoney == 0) {
            Drawable drawable = context.getDrawable(R.drawable.ic_free);
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
            // minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.price.setCompoundDrawables(drawable, null, null, null);
            holder.price.setTextColor(context.getResources().getColor(R.color.article_price_free));
            holder.price.setText("免费");
        } else if (itemMoney < 0) {
            Drawable drawable = context.getDrawable(R.drawable.ic_coin);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.price.setCompoundDrawables(drawable, null, null, null);
            holder.price.setTextColor(context.getResources().getColor(R.color.article_price));
            holder.price.setText("已购买");
        } else {
            Drawable drawable = context.getDrawable(R.drawable.ic_coin);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.price.setCompoundDrawables(drawable, null, null, null);
            holder.price.setTextColor(context.getResources().getColor(R.color.article_price));
            holder.price.setText(String.valueOf(itemMoney));
        }
        holder.time.setText(DateUtil.formatDateTimeDot(Long.valueOf(itemArticle.getSubtime())));
    }

    @NonNull
    @Override
    public ArticleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the RecyclerView does not apply layout params from the
        // root of item_article.
        View inflate = View.inflate(context, R.layout.item_article, null);
        return new ArticleHolder(inflate);
    }

    public void appendArticles(List<Article> lAarticles) {
        int startPos = articles.size();
        articles.addAll(lAarticles);
        // startPos is the size before appending. With 10 rows and 5 new articles, positions 10 to
        // 14 are reported as inserted.
        notifyItemRangeInserted(startPos, lAarticles.size());
    }

    public Article getItem(int position) {
        return articles.get(position);
    }

    public void clear() {
        // Sends no change notification, so rows already shown stay until the adapter is notified.
        articles.clear();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binds reuse them.
     */
    class ArticleHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView title;
        TextView time;
        TextView price;

        public ArticleHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
            price = itemView.findViewById(R.id.tv_price);
        }
    }

    public interface OnItemClickListener {
        /**
         * id receives the row's position in the list.
         */
        void onItemClick(View view, Article article, int id);
    }

}
