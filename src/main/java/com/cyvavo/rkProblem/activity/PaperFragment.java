/*
 * Shows one essay question, identified by pid, together with its position as index and size. The
 * presenter loads the question, and each view callback posts its UI work to the activity's UI
 * thread. The root view is held weakly and reused while it lives. isPrepared makes view lookup and
 * loading happen once per newly inflated view. A loaded question is cached in paperQuestion, so a
 * rebuilt page shows it again without a second request.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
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
import com.cyvavo.rkProblem.entity.PaperQuestion;
import com.cyvavo.rkProblem.presenter.PaperQuestionPresenter;
import com.cyvavo.rkProblem.tool.DateUtil;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.view.PaperQuestionView;
import com.cyvavo.rkProblem.widget.LoadingDialog;

import java.lang.ref.WeakReference;

public class PaperFragment extends BaseFragment<PaperQuestionView, PaperQuestionPresenter<PaperQuestionView>> implements PaperQuestionView {
    private int index;
    private int size;
    private TextView text_current;
    private TextView text_size;
    private LinearLayout layout_try;
    private TextView text_subtime;
    private LinearLayout layout_content;
    private PaperQuestion paperQuestion;

    private Context context;
    private LoadingDialog loadingDialog;
    private long pid;
    private WeakReference<View> rootView;
    private boolean isPrepared = false;

    /**
     * PaperActivity calls this before the fragment is added to its adapter. index is 1-based.
     */
    public void setArgs(int index, int size, long pid){
        this.index = index;
        this.size = size;
        this.pid = pid;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view is inflated only when none is held or the weak reference has been cleared;
        // isPrepared then marks it as needing setup.
        if(rootView == null || rootView.get() == null){
            rootView = new WeakReference<>(inflater.inflate(R.layout.fragment_paper, container, false));
            isPrepared = true;
        }
        return rootView.get();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(isPrepared){
            text_current = rootView.get().findViewById(R.id.paper_text_current);
            text_size = rootView.get().findViewById(R.id.paper_text_size);
            layout_try = rootView.get().findViewById(R.id.paper_layout_try);
            text_subtime = rootView.get().findViewById(R.id.paper_text_subtime);
            layout_content = rootView.get().findViewById(R.id.paper_layout_content);
            context = getContext();
            loadContent();
            // Cleared so that showing the same view again neither reloads the question nor rebinds
            // listeners.
            isPrepared = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected PaperQuestionPresenter<PaperQuestionView> createPresenter() {
        return new PaperQuestionPresenter<>();
    }

    protected void loadContent(){
        text_current.setText(String.valueOf(index));
        text_size.setText("/" + size);
        createLoadingDialog();
        // A cached question is drawn directly, and only a missing one triggers a presenter
        // request.
        if(paperQuestion == null){
            presenter.loadPaperQuestion(pid);
        }
        else{
            showQuestion(paperQuestion);
        }
        setRetryListener();
    }

    public void createLoadingDialog(){
        // A new dialog is built on every loadContent, so the dialog field always belongs to the
        // current view.
        loadingDialog = new LoadingDialog(context, R.style.dialog_loading_common);
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new DanceLoadingRenderer(context)));
        loadingDialog.setMessage("加载中");
        loadingDialog.setCancelable(false);
        loadingDialog.setBackCancelable(true);
    }

    public void setRetryListener(){
        layout_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry requests the same pid again and hides the retry area until showEmpty or
                // showError shows it once more.
                presenter.loadPaperQuestion(pid);
                layout_try.setVisibility(View.GONE);
            }
        });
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

    @Override
    public void showEmpty() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout_try.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showError() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The error text lives inside the same retry area that is made visible below, so
                // the user can retry from there.
                TextView textView = rootView.get().findViewById(R.id.paper_text_error);
                textView.setText("该题不存在，可能已被管理员删除。");
                layout_try.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showQuestion(final PaperQuestion paperQuestion) {
        // Cached before posting, so a later rebuild of the view finds it even if this runnable has
        // not yet run.
        PaperFragment.this.paperQuestion = paperQuestion;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                text_subtime.setText("于 " + DateUtil.formatDateIso(paperQuestion.getSubtime()) + " 提供");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // getDensity returns the screen density, so this margin is 10 dp.
                int margin = (int)(10 * ((PaperActivity)getActivity()).getDensity());
                params.setMargins(margin, margin, margin, margin);
                // The content is split into segments, and each segment becomes its own paragraph
                // view. All of them share one params object, use 1.4x line spacing and start with
                // an ideographic space (U+3000) as first-line indent.
                for(String segment : InputValidator.splitEscaped(paperQuestion.getPacontext())){
                    TextView tx = new TextView(getContext());
                    tx.setLayoutParams(params);
                    tx.setTextColor(getActivity().getResources().getColor(R.color.text_dark));
                    tx.setTextSize(16);
                    tx.setLineSpacing(0.0f, 1.4f);
                    tx.setText("\u3000" + segment);
                    layout_content.addView(tx);
                }
                layout_content.setVisibility(View.VISIBLE);
            }
        });
    }
}
