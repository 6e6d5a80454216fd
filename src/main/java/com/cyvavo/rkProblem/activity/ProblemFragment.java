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

import com.cyvavo.rkProblem.entity.ChoiceWrite;
import com.cyvavo.rkProblem.presenter.ChoicePresenter;
import com.cyvavo.rkProblem.view.ProblemHomeView;
import com.cyvavo.rkProblem.widget.LoadingDialog;

/**
 * Home tab with the practice entry points and the user's running statistics.
 */
public class ProblemFragment extends BaseFragment<ProblemHomeView, ChoicePresenter<ProblemHomeView>> implements ProblemHomeView {
    private View rootView;
    private LinearLayout mChapter;
    private LinearLayout mOldPaper;
    private LinearLayout mPaper;
    private LinearLayout mPractice;
    private LinearLayout mZJJ;
    private LinearLayout mHQTY;
    private LinearLayout mTH;
    private LoadingDialog loadingDialog;
    private Context context;
    /**
     * Both fields are static and set from outside this class. onStart redraws the statistics only
     * while isStop is true.
     */
    public static ChoiceWrite statistics;
    public static boolean isStop = false;
    private TextView text_problemQuantity;
    private TextView text_rightRate;
    private TextView text_averageGrade;
    private TextView text_total;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused when the fragment view is re-created.
        if (rootView == null) {
            rootView = inflater.inflate(2131427422, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mChapter = rootView.findViewById(2131230943);
        mOldPaper = rootView.findViewById(2131230960);
        mPaper = rootView.findViewById(2131230961);
        mPractice = rootView.findViewById(2131230963);
        mZJJ = rootView.findViewById(2131230944);
        mHQTY = rootView.findViewById(2131230958);
        mTH = rootView.findViewById(2131230964);
        text_problemQuantity = rootView.findViewById(2131231230);
        text_rightRate = rootView.findViewById(2131231173);
        text_averageGrade = rootView.findViewById(2131231158);
        text_total = rootView.findViewById(2131231198);
        context = getContext();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(isStop){
            showStop();
        }
    }

    private void createLoadingDialog(){
        loadingDialog = new LoadingDialog(context, 2131820785);
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new DanceLoadingRenderer(context)));
        loadingDialog.setMessage("加载中");
        loadingDialog.setCancelable(false);
        // Neither a touch outside nor the back key closes this dialog.
        loadingDialog.setBackCancelable(false);
    }


    private void setClickListeners() {
        mChapter.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChapterListActivity.class);
                // The same list screen is opened with type 1, 2 or 3 depending on the entry
                // tapped.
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
                // showStart opens the quiz with type 5.
                presenter.loadChoiceList();
            }
        });
        mPaper.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, WriteChoiceActivity.class);
                getActivity().startActivity(intent);
            }
        });
        mZJJ.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChapterListActivity.class);
                intent.putExtra("type", 2);
                getActivity().startActivity(intent);
            }
        });
        mHQTY.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChapterListActivity.class);
                intent.putExtra("type", 3);
                getActivity().startActivity(intent);
            }
        });
        mTH.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getContext(), RankingActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    protected void initData() {
        createLoadingDialog();
        setClickListeners();
        presenter.loadCurrentChoice();
    }

    @Override
    protected ChoicePresenter<ProblemHomeView> createPresenter() {
        return new ChoicePresenter<>();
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
     * These callbacks cast the host to MainActivity, so this fragment only works inside it.
     */
    @Override
    public void showEmpty() {
        ((MainActivity)getActivity()).showNetworkError();
    }

    @Override
    public void showRetry() {
        ((MainActivity)getActivity()).showEmptyProblemList();
    }

    @Override
    public void showStart(){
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
    public void showStop(){
        // Nothing is drawn until statistics has been set.
        if(statistics == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each count is checked for zero before dividing. A zero count leaves that text as
                // it was.
                if (statistics.getWriteNum() != 0) {
                    text_problemQuantity.setText(String.valueOf(statistics.getWriteNum()));
                    // The rate is a percentage: 45 correct out of 60 gives 4500 / 60 = 75.00%.
                    double a = statistics.getCorrectNum() * 100;
                    double b = statistics.getWriteNum();
                    text_rightRate.setText("正确率" + String.format("%.2f", a / b) + "%");
                }
                if (statistics.getOidNum() != 0) {
                    // This is the average score per test: 255 over 3 tests gives 85.00.
                    double a = statistics.getScore();
                    double b = statistics.getOidNum();
                    text_averageGrade.setText(String.format("%.2f", a / b));
                    text_total.setText("累计测验" + String.valueOf(statistics.getOidNum() + "次"));
                }
            }
        });
    }
}
