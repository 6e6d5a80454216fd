/*
 * Lets the user pick an avatar image from the album or camera, crop it to a square, and upload it
 * through the presenter, which then calls back into this view. The flow runs from butOnFind
 * through the picker and the UCrop screen, and then via onActivityResult to uploadAvatar.
 * Presenter callbacks wrap UI work in runOnUiThread so they can be called from any thread. The
 * avatarUpdated flag decides whether leaving the screen reports result code 10. An expired login
 * ends every activity in the stack and opens LoginActivity.
 */
package com.cyvavo.rkProblem.activity;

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

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.jump.DanceLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.presenter.AvatarUploadPresenter;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.view.AvatarView;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.api.ImageSingleWrapper;

public class AvatarActivity extends BaseMvpActivity<AvatarView, AvatarUploadPresenter<AvatarView>> implements AvatarView {
	private Context context;
	private MessageDialog messageDialog;
	private ImageView avatarView;

	private LoadingDialog loadingDialog;

	/**
	 * Set by onAvatarUpdated or markAvatarChanged, and read only by finishWithResult when the
	 * screen closes.
	 */
	private boolean avatarUpdated;

	/**
	 * Result code 10 is set only after a change, so a caller sees the default result when nothing
	 * was updated.
	 */
	private void finishWithResult() {
		if (avatarUpdated) {
			setResult(10);
		}
		finish();
	}

	private void initDialogs() {
		loadingDialog = new LoadingDialog(context, R.style.HintDialog);
		loadingDialog.setLoadingDrawable(new LoadingDrawable(new DanceLoadingRenderer(context)));
		loadingDialog.setMessage("上传中");
		loadingDialog.setCancelable(false);
		loadingDialog.setBackCancelable(false);

		messageDialog = new MessageDialog(context, R.style.SelectDialog);
		messageDialog.setDialogTitle("登录状态失效");
		messageDialog.setMessage("修改失败，由于您在其他设备进行了登录等原因，您当前登录状态已经失效，请重新登录。");
		messageDialog.setButtonText("确认");
		messageDialog.setCancelable(false);
		messageDialog.setListener(() -> {
			Intent intent = new Intent(context, LoginActivity.class);
			// Finishes every stacked activity before starting login, so none of the earlier
			// screens remain beneath the login screen.
			ActivityStack.finishAll();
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
		ImageSingleWrapper imagePicker = Album.image(context).singleChoice();
		imagePicker.camera(true);

		Widget.Builder builder = Widget.newDarkBuilder(context);
		builder.title("选择头像");
		builder.toolBarColor(context.getResources().getColor(R.color.colorAccent));
		builder.statusBarColor(context.getResources().getColor(R.color.colorAccent));
		imagePicker.widget(builder.build());

		// The predicate marks files to exclude: anything under 20480 bytes (20 KB) or over
		// 10485760 bytes (10 MB) is filtered out, and GIFs are dropped on the next line.
		imagePicker.filterSize(fileSize -> fileSize < 20 * 1024 || fileSize > 10 * 1024 * 1024);
		imagePicker.filterMimeType(input -> input.equals("image/gif"));

		// Filtered-out images are hidden rather than shown as unselectable.
		imagePicker.afterFilterVisibility(false);
		imagePicker.columnCount(3);

		imagePicker.onResult(result -> {
			UCrop.Options options = new UCrop.Options();
			options.setToolbarTitle("裁剪头像");
			options.setToolbarWidgetColor(context.getResources().getColor(R.color.white));
			options.setToolbarColor(context.getResources().getColor(R.color.colorAccent));
			options.setStatusBarColor(context.getResources().getColor(R.color.colorAccent));
			// Uses only the first entry because the picker is single-choice. Every crop writes to
			// the same cache file, replacing the previous one. Request code 9901 must match the
			// check in onActivityResult.
			UCrop.of(Uri.parse("file://" + result.get(0).getPath()), Uri.parse(context.getExternalCacheDir().getPath() + "/shear_image"))
					.withOptions(options)
					.withAspectRatio(1, 1)
					.withMaxResultSize(500, 500).start((Activity) context, 9901);
		});
		imagePicker.start();
	}

	public void onAvatarUpdated(Bitmap bitmap) {
		runOnUiThread(() -> {
			hideLoading();
			avatarUpdated = true;
			showAvatar(bitmap);
			showToast("更新成功！");
		});
	}

	public void showToast(String message) {
		runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
	}

	protected void initViews() {
		initStatusBar();

		initDialogs();

		// Runs after initDialogs, so the dialogs already exist when presenter callbacks try to
		// show them.
		presenter.loadAvatar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed crop returns a code other than RESULT_OK and is ignored, so no
		// upload starts.
		if (requestCode == 9901 && resultCode == RESULT_OK) {
			Uri resultUri = UCrop.getOutput(data);
			presenter.uploadAvatar(resultUri.getPath());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avatar);
		avatarView = findViewById(R.id.mvAvatar);
		context = this;

		avatarUpdated = false;

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null checks cover teardown before initDialogs has run. Dismissing here keeps no dialog
		// window alive past the activity.
		if (loadingDialog != null) loadingDialog.dismiss();
		if (messageDialog != null) messageDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routes the hardware back key through finishWithResult so it reports the same result as
		// the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showLoginExpired() {
		// Hides the loading dialog first so it does not sit over the expiry message.
		hideLoading();
		runOnUiThread(() -> messageDialog.show());
	}

	@Override
	public void hideLoading() {
		runOnUiThread(() -> loadingDialog.cancel());
	}

	/**
	 * MVP组件，Activity必须含此方法，且返回对应的Presenter
	 */
	@Override
	protected AvatarUploadPresenter<AvatarView> createPresenter() {
		return new AvatarUploadPresenter<>();
	}

	@Override
	public void showAvatar(Bitmap bitmap) {
		runOnUiThread(() -> avatarView.setImageBitmap(bitmap));
	}

	public void showNetworkError() {
		hideLoading();
		showToast("更新失败，网络连接失败！");
	}

	public void showRequestFailed(int errorCode, String message) {
		hideLoading();
		showToast(message);
	}

	@Override
	public void showError(String message) {
		hideLoading();
		showToast(message);
	}

	@Override
	public void markAvatarChanged() {
		avatarUpdated = true;
	}
}
