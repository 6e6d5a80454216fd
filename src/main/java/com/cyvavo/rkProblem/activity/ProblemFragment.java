/*
 * Home screen of the problem section: its buttons open chapter lists, past exams, written
 * questions and the ranking, or ask the presenter to prepare a practice quiz. On each activity
 * creation it looks up its views, builds a non-cancelable loading dialog, binds the buttons and
 * asks the presenter for statistics. The counts are drawn from the static statistics field, and
 * nothing is drawn while it is null. When the static isStop flag is true, onStart redraws the
 * counts from that field. Network-error and empty-list reports are passed to the hosting
 * MainActivity.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.jump.DanceLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.ChoiceWrite;
import com.cyvavo.rkProblem.presenter.ProblemHomePresenter;
import com.cyvavo.rkProblem.view.ProblemHomeView;
import com.cyvavo.rkProblem.widget.LoadingDialog;

public class ProblemFragment extends BaseFragment<ProblemHomeView, ProblemHomePresenter<ProblemHomeView>> implements ProblemHomeView {
    private View rootView;
    private LinearLayout mChapter;
    private LinearLayout mOldPaper;
    private LinearLayout mWriteQuestion;
    private LinearLayout mPractice;
    private LinearLayout mWrongQuestions;
    private LinearLayout mCollection;
    private LinearLayout mRanking;
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Shared snapshot read by showStatistics; while it is null, that method returns at once.
     */
    public static ChoiceWrite statistics;
    /**
     * When true, onStart redraws the statistics from the static snapshot.
     */
    public static boolean isStop = false;
    private TextView text_problemQuantity;
    private TextView text_rightRate;
    private TextView text_averageGrade;
    private TextView text_total;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per fragment instance and returned again on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_problem, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These lookups and initData run on every onActivityCreated. Each run makes a new dialog,
        // rebinds the listeners and reloads the statistics.
        mChapter = rootView.findViewById(R.id.home_chapter);
        mOldPaper = rootView.findViewById(R.id.home_old_paper);
        mWriteQuestion = rootView.findViewById(R.id.home_paper);
        mPractice = rootView.findViewById(R.id.home_practice);
        mWrongQuestions = rootView.findViewById(R.id.home_zjj);
        mCollection = rootView.findViewById(R.id.home_hqty);
        mRanking = rootView.findViewById(R.id.home_th);
        text_problemQuantity = rootView.findViewById(R.id.text_problem_quantity);
        text_rightRate = rootView.findViewById(R.id.text_right_rate);
        text_averageGrade = rootView.findViewById(R.id.text_average_grade);
        text_total = rootView.findViewById(R.id.text_total);
        context = getContext();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(isStop){
            showStatistics();
        }
    }

    private void createLoadingDialog(){
        loadingDialog = new LoadingDialog(context, R.style.dialog_loading_common);
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new DanceLoadingRenderer(context)));
        loadingDialog.setMessage("加载中");
        loadingDialog.setCancelable(false);
        // Back-cancel is off here, unlike the paper page's dialog, so the dialog stays until
        // hideLoading.
        loadingDialog.setBackCancelable(false);
    }


    private void setClickListeners() {
        mChapter.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChapterListActivity.class);
                // The same ChapterListActivity serves three buttons, told apart by the type extra
                // 1, 2 or 3.
                intent.putExtra("type", 1);
                getActivity().startActivity(intent);
            }
        });
        mOldPaper.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getContext(), OldExamActivity.class);
                getActivity().startActivity(intent);
            }
        });
        mPractice.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Practice does not open a screen directly. The presenter decides, and on success
                // startPractice opens the quiz with type 5.
                presenter.loadPracticeIds();
            }
        });
        mWriteQuestion.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, WriteChoiceActivity.class);
                getActivity().startActivity(intent);
            }
        });
        mWrongQuestions.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChapterListActivity.class);
                intent.putExtra("type", 2);
                getActivity().startActivity(intent);
            }
        });
        mCollection.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChapterListActivity.class);
                intent.putExtra("type", 3);
                getActivity().startActivity(intent);
            }
        });
        mRanking.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getContext(), RankingActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    protected void initData() {
        createLoadingDialog();
        setClickListeners();
        presenter.loadStatistics();
    }

    @Override
    protected ProblemHomePresenter<ProblemHomeView> createPresenter() {
        return new ProblemHomePresenter<>();
    }

    @Override
    public void showLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });
    }

    @Override
    public void hideLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.cancel();
            }
        });
    }

    /**
     * The cast requires MainActivity as the host; any other activity makes it throw
     * ClassCastException.
     */
    @Override
    public void showNetworkError() {
        ((MainActivity)getActivity()).showNetworkError();
    }

    @Override
    public void showNoQuestions() {
        ((MainActivity)getActivity()).showEmptyProblemList();
    }

    @Override
    public void startPractice(){
        // Posted to the UI thread so the presenter can report success from any thread. The quiz
        // starts with type 5.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, ChoiceActivity.class);
                intent.putExtra("type", 5);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showStatistics(){
        if(statistics == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no answered questions both the count and the rate are skipped, so those
                // views keep their previous text. With 45 correct out of 60, the rate reads 4500 /
                // 60 = 75.00%.
                if (statistics.getWriteNum() != 0) {
                    text_problemQuantity.setText(String.valueOf(statistics.getWriteNum()));
                    double correctTimes100 = statistics.getCorrectNum() * 100;
                    double answered = statistics.getWriteNum();
                    text_rightRate.setText("正确率" + String.format("%.2f", correctTimes100 / answered) + "%");
                }
                if (statistics.getOidNum() != 0) {
                    // The average is total score over test count: 270 over 3 tests shows 90.00.
                    // The same guard against a zero count applies, and the total line joins the
                    // count with its suffix before valueOf.
                    double totalScore = statistics.getScore();
                    double tests = statistics.getOidNum();
                    text_averageGrade.setText(String.format("%.2f", totalScore / tests));
                    text_total.setText("累计测验" + String.valueOf(statistics.getOidNum() + "次"));
                }
            }
        });
    }
}
