/*
 * Lets the user crop an image whose file path arrives in the launching intent's "path" extra, and
 * toggle between the editable crop view and a preview of the cropped result. Saving hands the
 * cropped bitmap and one fixed cache path to the presenter, which reports back through the
 * CropView callbacks. Each callback wraps its work in runOnUiThread, so the presenter may call
 * them from any thread. On success the saved path goes back to the caller under the same "path"
 * key with RESULT_OK, and the activity finishes.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.render.circle.rotate.LevelLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.presenter.CropPresenter;
import com.cyvavo.rkProblem.view.CropView;
import com.cyvavo.rkProblem.widget.LoadingDialog;

import me.pqpo.smartcropperlib.view.CropImageView;

/*
 *      图片裁剪主界面
 */
public class ShearImageActivity extends BaseMvpActivity<CropView, CropPresenter<CropView>> implements CropView {
	/**
	 * Set to this in onCreate before initView runs, because initView needs it to build the loading
	 * dialog.
	 */
	private Context context;
	private CropImageView cropView;
	private ImageView previewView;
	private LoadingDialog loadingDialog;
	private Button rotateButton;
	/**
	 * Built from the external cache directory in onCreate and passed unchanged to the presenter on
	 * every save.
	 */
	private String savePath;
	/**
	 * True while the cropped preview is shown; butOnRotate reads it to choose between saving and
	 * rotating.
	 */
	private boolean previewing;

	/**
	 * Crops again from the current selection at save time, so the bitmap shown in preview is not
	 * reused.
	 */
	private void saveImage() {
		presenter.cropAndSave(cropView.crop(), savePath);
	}

	protected void initView() {
		initStatusBar();

		Intent intent = getIntent();
		String path = intent.getStringExtra("path");
		showImageToCrop(BitmapFactory.decodeFile(path));
		// Both cancel flags are turned off below, so the user cannot close the dialog while a crop
		// is being saved.
		loadingDialog=new LoadingDialog(context,R.style.loadingDialog);
		loadingDialog.setLoadingDrawable(new app.dinus.com.loadingdrawable.render.LoadingDrawable(new LevelLoadingRenderer(context)));
		loadingDialog.setMessage("裁剪中");
		loadingDialog.setCancelable(false);
		loadingDialog.setBackCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shear_image);

		cropView=findViewById(R.id.crop_view);
		previewView=findViewById(R.id.preview_image);
		rotateButton=findViewById(R.id.rotate);
		savePath = getExternalCacheDir().getPath()+"/shear_image";
		context=this;

		// Must come after the findViewById calls and the context assignment above, because
		// initView uses cropView and context.
		initView();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}

	@Override
	protected CropPresenter<CropView> createPresenter() {
		return new CropPresenter<>();
	}

	/*
	*      返回
	 */
	public void butOnBack(View view) {
		finish();
	}


	/*
	*    旋转按钮
	 */
	public void butOnRotate(View view) {
		// In preview mode this button has been relabelled as the finish button, so it saves
		// instead of rotating.
		if (previewing) {
			saveImage();
		} else {
			Bitmap bitmap = cropView.getBitmap();
			// Rotation works on the full source bitmap held by the crop view, not on the cropped
			// region.
			presenter.rotatePhoto(bitmap);
		}
	}

	/*
	*     完成
	 */
	public void butOnSuccess(View view) {
		saveImage();
	}

	/*
	*      预览切换
	 */
	public void butOnPreview(View view) {
		// Leaving preview restores the crop view and gives both buttons back their edit-mode
		// labels and backgrounds.
		if (previewing) {
			previewView.setVisibility(View.GONE);
			cropView.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.notice_back);
			((Button)view).setText("预览");
			rotateButton.setBackgroundResource(R.drawable.btn_add_discussion);
			rotateButton.setText("旋转");
			previewing = false;
		} else {
			Bitmap bitmap = cropView.getBitmap(); // 获取原图
			// The preview shows a fresh crop of the current selection; saving crops again rather
			// than keeping this bitmap.
			Bitmap cropped = cropView.crop();
			previewView.setImageBitmap(cropped);
			cropView.setVisibility(View.GONE);
			previewView.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.btn_back);
			((Button)view).setText("编辑");
			rotateButton.setBackgroundResource(R.drawable.notice_back);
			rotateButton.setText("完成");
			previewing = true;
		}
	}

	@Override
	public void showLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.show();
			}
		});
	}

	@Override
	public void showMessage(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void returnCroppedPath(final String url) {
		// Runs on the UI thread because setResult and finish touch the activity, and the presenter
		// may call this from a worker thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent=new Intent();
				intent.putExtra("path",url);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}

	@Override
	public void showImageToCrop(final Bitmap bitmap) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cropView.setImageToCrop(bitmap);
			}
		});
	}

	@Override
	public void hideLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.cancel();
			}
		});
	}
}
