/*
 * Renders one leaderboard page, with the metric chosen by position: 0 for 刷题量, 1 for total time, 2
 * for 真题量 and average score. onCreateView inflates the layout into rootView. onActivityCreated
 * then looks up the child views and runs initData, which reports to RankingActivity.onPageLoaded,
 * wires the empty-state retry and fills in the user's own figures. After that, the hosting
 * activity drives the page through showLoading, hideLoading, showEmpty, hideEmpty, setAvatar and
 * showRanking, all of which need the views found in onActivityCreated. Taps on the user's row, the
 * top entry and the list rows all open the activity's shared choice dialog.
 */
package com.cyvavo.rkProblem.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dinus.com.loadingdrawable.LoadingView;
import app.dinus.com.loadingdrawable.render.scenery.ElectricFanLoadingRenderer;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyvavo.rkProblem.ImageLoader;
import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.ChoiceWrite;
import com.cyvavo.rkProblem.tool.ChoiceWriteAdapter;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.DateUtil;

import java.util.List;

public class RankingFragment extends Fragment {

    /**
     * Set by setPosition before the page is attached, and 0 if never set; decides which metric
     * bindStats and showRanking render.
     */
    private int position;
    private ListView listView;
    private ChoiceWriteAdapter adapter;
    private LinearLayout loadingLayout;
    private LoadingView loadingView;
    private LinearLayout emptyLayout;
    private RelativeLayout contentLayout;
    private RoundedImageView avatarView;
    private RelativeLayout firstItemLayout;
    private RelativeLayout detailLayout;
    /**
     * Set in onCreateView; every view lookup in this class goes through it.
     */
    private View rootView;

    private void initData() {
        ((RankingActivity) getActivity()).onPageLoaded();
        bindClickListeners();
        bindStats();
    }

    private void bindClickListeners() {
        // Retry from the empty view: reloads all rankings and hides the empty view on all three
        // pages, not just this one.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RankingActivity) getActivity()).presenter.loadRankings();
                ((RankingActivity) getActivity()).hideEmptyViews();
            }
        });
    }

    /**
     * Shows the current user's own figures from the static UserFragment.currentUser and
     * ProblemFragment.statistics. Both must be set before this page is created.
     */
    private void bindStats() {
        TextView nicknameText = rootView.findViewById(R.id.txtPointNickName);
        TextView textView1 = rootView.findViewById(R.id.txtPointNumber1);
        TextView textView2 = rootView.findViewById(R.id.txtPointNumber2);
        nicknameText.setText(UserFragment.currentUser.getNickName());
        switch (position) {
            case 0:
                textView1.setText("刷题量：" + ProblemFragment.statistics.getWriteNum());
                // Correct rate example: 45 correct out of 60 written gives 100 × 45 / 60 = 75.00%.
                // A zero correct count is printed directly as 0.00%.
                if (ProblemFragment.statistics.getCorrectNum() == 0)
                    textView2.setText("正确率：0.00%");
                else
                    textView2.setText("正确率：" +
                            String.format("%.2f",
                                    100 * ((double) ProblemFragment.statistics.getCorrectNum()) / ((double) ProblemFragment.statistics.getWriteNum())) + "%");
                break;
            case 1:
                // Same correct-rate figure as page 0; only the first line changes, to the
                // formatted total time.
                textView1.setText("总时长：" + DateUtil.formatDuration(ProblemFragment.statistics.getWriteTime()));
                if (ProblemFragment.statistics.getCorrectNum() == 0)
                    textView2.setText("正确率：0.00%");
                else
                    textView2.setText("正确率：" +
                            String.format("%.2f",
                                    100 * ((double) ProblemFragment.statistics.getCorrectNum()) / ((double) ProblemFragment.statistics.getWriteNum())) + "%");
                break;
            case 2:
                textView1.setText("真题量：" + ProblemFragment.statistics.getOidNum());
                // Average score is score divided by oidNum, for example 450 over 6 gives 75.00. A
                // zero score shows a bare 0 with no decimals.
                if (ProblemFragment.statistics.getScore() == 0)
                    textView2.setText("平均分：0");
                else
                    textView2.setText("平均分：" +
                            String.format("%.2f",
                                    ((double) ProblemFragment.statistics.getScore()) / ((double) ProblemFragment.statistics.getOidNum())));
                break;
            default:
        }
    }

    public void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.startAnimation();
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingView.stopAnimation();
    }

    public void showRanking(final List<ChoiceWrite> list, final int count) {
        // The spinner is stopped first so only the content remains once it is made visible at the
        // end.
        hideLoading();
        TextView textCount = rootView.findViewById(R.id.txtPointCount);
        // Example: a count of 12 shows 12, while 0 or a negative count shows 999+.
        if(count <= 0) {
            textCount.setText("999+");
        } else {
            textCount.setText(String.valueOf(count));
        }
        // Tapping the user's own row copies the current nickname onto the statistics object so the
        // dialog can show it, then passes the raw count as the rank, even when the label reads
        // 999+.
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProblemFragment.statistics.setNickName(UserFragment.currentUser.getNickName());
                ((RankingActivity) getActivity()).showChoiceDialog(ProblemFragment.statistics, count);
            }
        });
        // The list must hold at least one entry; its head is shown separately as the top entry.
        ChoiceWrite first = list.get(0);
        ImageView imageView = rootView.findViewById(R.id.imgPointImage);
        TextView nicknameView = rootView.findViewById(R.id.txtFirstName);
        nicknameView.setText(first.getNickName());
        TextView textView1 = rootView.findViewById(R.id.txtFirstNum1);
        TextView textView2 = rootView.findViewById(R.id.txtFirstNum2);
        // The top entry's avatar is fetched by appending its uid as an id query parameter to the
        // address from ConfigData.dataFromJNI(34). DiskCacheStrategy.NONE keeps it out of the disk
        // cache, and the default avatar shows while loading or on error.
        ImageLoader.with(this.getContext()).load(Uri.parse(ConfigData.dataFromJNI(34) + "?id=" + first.getUid()))
                .error(R.drawable.image_avatar_default).placeholder(R.drawable.image_avatar_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        // Same metric rules as bindStats, applied to the top entry instead of the current user.
        switch (position) {
            case 0:
                textView1.setText("刷题量：" + first.getWriteNum());
                if (first.getCorrectNum() == 0)
                    textView2.setText("正确率：0.00%");
                else
                    textView2.setText("正确率：" +
                            String.format("%.2f",
                                    100 * ((double) first.getCorrectNum()) / ((double) first.getWriteNum())) + "%");
                break;
            case 1:
                textView1.setText("总时长：" + DateUtil.formatDuration(first.getWriteTime()));
                if (first.getCorrectNum() == 0)
                    textView2.setText("正确率：0.00%");
                else
                    textView2.setText("正确率：" +
                            String.format("%.2f",
                                    100 * ((double) first.getCorrectNum()) / ((double) first.getWriteNum())) + "%");
                break;
            case 2:
                textView1.setText("真题量：" + first.getOidNum());
                if (first.getScore() == 0)
                    textView2.setText("平均分：0");
                else
                    textView2.setText("平均分：" +
                            String.format("%.2f",
                                    ((double) first.getScore()) / ((double) first.getOidNum())));
                break;
            default:
        }

        // The top entry always opens with rank 1.
        firstItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RankingActivity) getActivity()).showChoiceDialog(list.get(0), 1);
            }
        });
        // A new adapter replaces any previous one, so a reload after a retry rebuilds the list.
        adapter = new ChoiceWriteAdapter(list, position, rootView.getContext());
        listView.setAdapter(adapter);
        // Inside this listener, position is the row index and shadows the page field. Example: row
        // 0 maps to list.get(1) with rank 2, and row 3 maps to list.get(4) with rank 5.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第一名单独显示在顶部，列表从第二名开始
                ChoiceWrite item = list.get(position + 1);
                ((RankingActivity) getActivity()).showChoiceDialog(item, position + 2);
            }
        });
        // Made visible only after the count, top entry and list are filled in.
        contentLayout.setVisibility(View.VISIBLE);
    }

    public void setAvatar(final Bitmap bitmap) {
        // Needs onActivityCreated to have run, since avatarView is looked up there.
        avatarView.setImageBitmap(bitmap);
    }

    public void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found here, after rootView is inflated and just before initData. Every method
        // the activity calls on this page needs this step to have run first.
        listView = rootView.findViewById(R.id.lstPointMarked);
        loadingView = rootView.findViewById(R.id.loading_view);
        // The renderer is attached once here; showLoading and hideLoading only start and stop its
        // animation.
        loadingView.setLoadingRenderer(new ElectricFanLoadingRenderer(getContext()));
        emptyLayout = rootView.findViewById(R.id.layEmpty);
        loadingLayout = rootView.findViewById(R.id.layLoading);
        contentLayout = rootView.findViewById(R.id.layPointContent);
        avatarView = rootView.findViewById(R.id.imgFirstAvatar);
        firstItemLayout = rootView.findViewById(R.id.layFirstItem);
        detailLayout = rootView.findViewById(R.id.layDetail);
        initData();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the pager adds the view itself; kept in rootView for
        // all later lookups.
        rootView = inflater.inflate(R.layout.activity_ranking_page, container, false);
        return rootView;
    }
}
