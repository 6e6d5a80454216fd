package com.cyvavo.rkproblem.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.b.a_2;
import app.dinus.com.loadingdrawable.b.e.a.b_2;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkproblem.activity.base.BaseMvpActivity;
import com.cyvavo.rkproblem.core.SessionManager;
import com.cyvavo.rkproblem.j.AvatarPresenter;
import com.cyvavo.rkproblem.m.AvatarView;
import com.cyvavo.rkproblem.widget.LoadingDialog;
import com.cyvavo.rkproblem.widget.MessageDialog;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.d_2;
import com.yanzhenjie.album.f.c_2;
import com.yanzhenjie.album.f.e_2;

import java.util.ArrayList;

/**
 * Lets the user pick an image and crop it to a square. The crop path goes to the presenter, and
 * result code 10 is reported when the avatar changed.
 */
public class AvatarActivity extends BaseMvpActivity<AvatarView, AvatarPresenter<AvatarView>> implements AvatarView {
	private Context context;
	private MessageDialog messageDialog;
	private ImageView avatarView;

	private LoadingDialog loadingDialog;

	private boolean avatarUpdated;

	/**
	 * Result 10 is set only after a successful update. Otherwise the caller gets the default
	 * result.
	 */
	private void finishWithResult() {
		if (avatarUpdated) {
			setResult(10);
		}
		finish();
	}

	private void initDialogs() {
		loadingDialog = new LoadingDialog(context, R.style.HintDialog);
		loadingDialog.a(new a_2(new b_2(context)));
		loadingDialog.a("上传中");
		loadingDialog.setCancelable(false);
		loadingDialog.a(false);

		// This dialog serves only for an expired login. Its text and listener are fixed here, and
		// showLoginExpired just shows it.
		messageDialog = new MessageDialog(context, R.style.SelectDialog);
		messageDialog.c("登录状态失效");
		messageDialog.b("修改失败，由于您在其他设备进行了登录等原因，您当前登录状态已经失效，请重新登录。");
		messageDialog.a("确认");
		messageDialog.setCancelable(false);
		messageDialog.a(view -> {
			Intent intent = new Intent(context, LoginActivity.class);
			SessionManager.a();
			startActivity(intent);
			finish();
		});
	}

	@Override
	public void showLoading() {
		runOnUiThread(() -> loadingDialog.show());
	}

	public void butOnBack(View view) {
		finishWithResult();
	}

	public void butOnFind(View view) {
		c_2 calls = (e_2) Album.a(context).a();
		calls.b(true);
		com.yanzhenjie.album.f.a_2 call = (e_2) calls;

		Widget.b_2 builder = Widget.b(context);
		builder.a("选择头像");
		builder.d(context.getResources().getColor(R.color.colorAccent));
		builder.b(context.getResources().getColor(R.color.colorAccent));
		call.a(builder.a());

		c_2 filter = (e_2) call;
		// The predicates are true for files under 20 KB, files over 10 MB, and GIFs.
		filter.b((d_2<Long>) fileSize -> fileSize < 20 * 1024 || fileSize > 10 * 1024 * 1024);
		filter.a((d_2<String>) input -> input.equals("image/gif"));

		c_2 choice = filter;
		choice.a(false);
		c_2 number = choice;
		number.a(3);

		com.yanzhenjie.album.f.a_2 listener = (e_2) number;
		e_2 action = (e_2) listener;
		action.a((com.yanzhenjie.album.a_2<ArrayList<AlbumFile>>) result -> {
			UCrop.Options options = new UCrop.Options();
			options.setToolbarTitle("裁剪头像");
			options.setToolbarWidgetColor(context.getResources().getColor(R.color.white));
			options.setToolbarColor(context.getResources().getColor(R.color.colorAccent));
			options.setStatusBarColor(context.getResources().getColor(R.color.colorAccent));
			UCrop.of(Uri.parse("file://" + result.get(0).d()), Uri.parse(context.getExternalCacheDir().getPath() + "/shear_image"))
					.withOptions(options)
					.withAspectRatio(1, 1)
					.withMaxResultSize(500, 500).start((Activity) context, 9901);
		});
		action.a();
	}

	@Override
	public void onAvatarUpdated(Bitmap bitmap) {
		runOnUiThread(() -> {
			hideLoading();
			// Setting this flag makes back and butOnBack report result 10.
			avatarUpdated = true;
			showAvatar(bitmap);
			showToast("更新成功！");
		});
	}

	public void showToast(String message) {
		runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
	}

	protected void initViews() {
		applyDefaultStatusBar();

		initDialogs();

		presenter.f();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled crop is ignored.
		if (requestCode == 9901 && resultCode == RESULT_OK) {
			Uri resultUri = UCrop.getOutput(data);
			String resultPath = "裁剪后" + resultUri.getPath();
			presenter.a(resultUri.getPath());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avatar);
		avatarView = (ImageView) findViewById(R.id.mvAvatar);
		context = this;

		avatarUpdated = false;

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) loadingDialog.dismiss();
		if (messageDialog != null) messageDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through finishWithResult so the update flag reaches the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showLoginExpired(String message) {
		hideLoading();
		runOnUiThread(() -> messageDialog.show());
	}

	public void hideLoading() {
		runOnUiThread(() -> loadingDialog.cancel());
	}

	/**
	 * MVP组件，Activity必须含此方法，且返回对应的Presenter
	 */
	@Override
	protected AvatarPresenter<AvatarView> getStatusBarHeight() {
		return new AvatarPresenter<>();
	}

	@Override
	public void showAvatar(Bitmap bitmap) {
		runOnUiThread(() -> avatarView.setImageBitmap(bitmap));
	}

	@Override
	public void showNetworkError() {
		hideLoading();
		showToast("更新失败，网络连接失败！");
	}

	@Override
	public void showRequestFailed(int errorCode, String message) {
		hideLoading();
		showToast(message);
	}

	@Override
	public void showRequestError(String message) {
		hideLoading();
		showToast(message);
	}
}
