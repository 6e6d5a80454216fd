/*
 * Loads the article categories for one sid value through the presenter, shows them in a list and
 * opens the article list of a tapped category. setSid starts a load only when the value changes.
 * The presenter answers through the ArticleClassifyView callbacks, which post their view changes
 * with runOnUiThread. Tapping the empty or error panel retries with the current sid. The most
 * recently loaded list is also kept in a static field that every instance shares.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.dinus.com.loadingdrawable.LoadingView;
import app.dinus.com.loadingdrawable.render.scenery.ElectricFanLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.ArticleClassify;
import com.cyvavo.rkProblem.presenter.ArticleClassifyPresenter;
import com.cyvavo.rkProblem.view.ArticleClassifyView;
import com.cyvavo.rkProblem.tool.ArticleClassifyListAdapter;

import java.util.List;

/*
*      学习碎片，加载并显示文章分类列表
 */
public class StudyFragment extends BaseFragment<ArticleClassifyView, ArticleClassifyPresenter<ArticleClassifyView>>
		implements ArticleClassifyView {

	/**
	 * Overwritten on every showClassifies call before the UI update is posted, so it holds the
	 * last list that any instance loaded.
	 */
	public static List<ArticleClassify> articleClassifies;

	private ListView listView;
	private Context context;
	/**
	 * Starts at 0, so calling setSid(0) on a fresh fragment loads nothing.
	 */
	private int sid;
	private LinearLayout emptyLayout;
	private LinearLayout loadingContainer;
	private LoadingView loadingView;
	private TextView messageText;
	private View rootView;
	private ArticleClassifyListAdapter adapter;


	protected void setClickListeners() {
		emptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry hides the panel at once; showEmpty or showNetworkError shows it again if
				// the load fails or returns nothing.
				presenter.loadArticleClassifies(sid);
				emptyLayout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rootView is set in onCreateView, which runs before this method. setSid uses these views,
		// so it must not be called before this point.
		listView = rootView.findViewById(R.id.listView);
		emptyLayout = rootView.findViewById(R.id.emptyLayout);
		messageText = rootView.findViewById(R.id.messageText);
		loadingContainer = rootView.findViewById(R.id.loadingContainer);
		loadingView = rootView.findViewById(R.id.loadingView);
		loadingView.setLoadingRenderer(new ElectricFanLoadingRenderer(getContext()));
		context = getContext();
		setClickListeners();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_study, container, false);
		return rootView;
	}

	@Override
	protected ArticleClassifyPresenter<ArticleClassifyView> createPresenter() {
		return new ArticleClassifyPresenter<>();
	}

	@Override
	public void showEmpty() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				messageText.setText("文章列表为空");
				emptyLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void showClassifies(final List<ArticleClassify> classifies) {
		articleClassifies = classifies;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Every load builds a new adapter and listener instead of updating the old ones.
				adapter=new ArticleClassifyListAdapter(classifies,context);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Reads from the list captured for this load, the same one the adapter
						// displays, so positions line up.
						ArticleClassify classify = classifies.get(position);
						// A category with zero articles is not opened; the host activity, which
						// this cast requires to be MainActivity, shows an empty notice instead.
						if (classify.getArticleNum()==0)
							((MainActivity)getActivity()).showEmptyArticleList();
						else {
							Intent intent = new Intent(getActivity(), ArticleActivity.class);
							// ArticleActivity receives the category id as "acid" and its name as
							// "title".
							intent.putExtra("acid", classify.getAcid());
							intent.putExtra("title", classify.getAname());
							getActivity().startActivity(intent);
						}
					}
				});
			}
		});
	}

	@Override
	public void showLoading() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingContainer.setVisibility(View.VISIBLE);
				loadingView.startAnimation();
			}
		});
	}

	@Override
	public void showNetworkError() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				messageText.setText("网络连接失败，请检查设置");
				emptyLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void hideLoading() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingContainer.setVisibility(View.GONE);
				loadingView.stopAnimation();
			}
		});
	}

	public void setSid(int sid) {
		// Only a changed sid starts a load; hiding the list and the panel first keeps the old
		// results off screen while the new load runs.
		if (this.sid != sid) {
			this.sid = sid;
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			presenter.loadArticleClassifies(sid);
		}
	}
}
