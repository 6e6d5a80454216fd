/*
 * Splash screen that first compares the app's signing-certificate SHA-1 with ConfigData and, when
 * it does not match, shows a blocking dialog whose buttons either log out or exit the process.
 * When the check passes it asks the presenter to load splash content and, on Android M and above,
 * asks for the two storage permissions through a rationale dialog if either one is missing. The
 * presenter drives the screen through the SplashView callbacks: an image or motto, a countdown, or
 * opening an ad. Each way forward goes through navigateToMain or openAd, which stop the countdown
 * and start the main or login screen depending on login state. Request code 1 is shared by the
 * permission request and the settings screen.
 */
package com.cyvavo.rkProblem.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.presenter.SplashPresenter;
import com.cyvavo.rkProblem.view.SplashView;
import com.cyvavo.rkProblem.tool.AppUtils;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.SingletonCache;
import com.cyvavo.rkProblem.widget.ConfirmDialog;

/*
 *     开机动画，检测程序完整性
 */
public class StartActivity extends BaseMvpActivity<SplashView, SplashPresenter<SplashView>> implements SplashView {
	private Button skipButton;
	private ImageView adImage;
	private TextView titleText;
	private TextView subtitleText;
	private TextView hintText;
	private CountDownTimer countDownTimer;
	private Context activityContext;
	private ConfirmDialog permissionDialog;           //  权限及完整性提示对话框
	/**
	 * Startup checks both entries, but the rechecks after the permission result and after
	 * returning from settings look only at index 0, the write permission.
	 */
	private String[] permissions = new String[]{
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.READ_EXTERNAL_STORAGE
	};


	/*
	*    获取权限失败，打开应用设置界面
	*/
	private void openAppSettings() {
		// Started with request code 1 so that onActivityResult rechecks the permission when the
		// user comes back from settings.
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, 1);
	}


	/*
	*      检测权限，权限被限制时显示
	 */
	private void showPermissionDeniedDialog() {
		// Builds a new dialog on each call and replaces the shared field, so navigateToMain later
		// dismisses this instance.
		permissionDialog = new ConfirmDialog(this, R.style.dialog_style);
		permissionDialog.setDialogTitle("存储权限不可用");  //授权提醒
		permissionDialog.setMessage("请在-应用设置-权限-中，允许星题库使用存"
				+ "储权限来解压、缓存题库数据");
		permissionDialog.setNegativeText("我不要");
		permissionDialog.setPositiveText("立即前往");
		permissionDialog.setCancelable(false);
		permissionDialog.setListener(new ConfirmDialog.Listener() {
			@Override
			public void onPositiveClick() {
				permissionDialog.cancel();
				openAppSettings();
			}

			@Override
			public void onNegativeClick() {
				// Declining ends the whole process, not just this activity.
				System.exit(0);
			}
		});
		permissionDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		// Only code 1, from openAppSettings, is handled; if write permission is still missing, the
		// denied dialog appears again, and this repeats until it is granted or the user exits.
		if (requestCode==1&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, permissions[0])
					!= PackageManager.PERMISSION_GRANTED) {
				showPermissionDeniedDialog();
			} else {
				Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
				navigateToMain();
			}
		}
	}
	/*
	*     检测权限
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
	        @NonNull String[] permissions,
	        @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Only the first result, for write, is inspected; the read result is not consulted.
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				if (!shouldShowRequestPermissionRationale(permissions[0])) {
					// 拒绝权限并选择了“不在提示”按钮，这时就需要提示用户
					showPermissionDeniedDialog();
				} else {
					// 拒绝权限但没有选择“不在提示”按钮，直接退出
					System.exit(0);
				}
			} else {
				// Granting here navigates at once instead of waiting for the countdown.
				Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
				navigateToMain();
			}
		}
	}

	private void showPermissionRationaleDialog() {
		// The timer exists only after startCountdown has run, so it may still be null here. Cancelling
		// it keeps the countdown from leaving the screen while the dialog waits for an answer.
		if (countDownTimer!=null)
			countDownTimer.cancel();
		// Reuses the dialog created in checkAppIntegrity, which onCreate runs before this can be
		// reached.
		permissionDialog.setDialogTitle("存储权限不可用");      //主要用于询问
		permissionDialog.setMessage("星题库需要解压、缓存题库数据，需要开启存"
				+ "储权限，否则星题库将无法正常使用，现在开始授权？");
		permissionDialog.setNegativeText("我不要");
		permissionDialog.setPositiveText("开始授权");
		permissionDialog.setCancelable(false);
		permissionDialog.setListener(new ConfirmDialog.Listener() {
			@Override
			public void onPositiveClick() {
				permissionDialog.cancel();
				requestStoragePermission();
			}

			@Override
			public void onNegativeClick() {
				System.exit(0);
			}
		});
		permissionDialog.show();
	}


	/**
	 * Request code 1 routes the answer into the handled branch of onRequestPermissionsResult.
	 */
	private void requestStoragePermission() {
		ActivityCompat
				.requestPermissions(this, permissions, 1);
	}

	/*
	*      已登录进入主界面，否则进入登录界面
	 */
	public void navigateToMain() {
		// Login state chooses the next screen: MainActivity when logged in, otherwise
		// LoginActivity.
		boolean logged = presenter.isLoggedIn();
		// countDownTimer is created only in startCountdown, so it is still null before that has run.
		if (countDownTimer != null)
			countDownTimer.cancel();
		// Closes any permission dialog still open so it is not left on screen when this activity
		// finishes.
		if (permissionDialog!=null&&permissionDialog.isShowing()){
			permissionDialog.dismiss();
		}
		if (logged) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		} else {
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		}
		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);

		skipButton=findViewById(R.id.j_skip);
		adImage=findViewById(R.id.ad_image);
		titleText=findViewById(R.id.ad_title);
		subtitleText=findViewById(R.id.ad_subtitle);
		hintText=findViewById(R.id.ad_hint);

		activityContext = this;
		// Called last so that the views and activityContext are already set.
		checkAppIntegrity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	protected SplashPresenter<SplashView> createPresenter() {
		return new SplashPresenter<>();
	}

	/*
	*      完整性检测
	 */
	protected void checkAppIntegrity() {
		// Created before either branch so that showPermissionRationaleDialog can reuse it.
		permissionDialog = new ConfirmDialog(activityContext, R.style.dialog_style);
		if (ConfigData.sign(AppUtils.getSignatureSha1(activityContext))) {
			// When both permissions are already granted, nothing here navigates; leaving the
			// screen then depends on the countdown, the skip button or a presenter callback.
			presenter.loadAvatar();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// A missing permission of either kind is enough to show the rationale dialog.
				if (ContextCompat.checkSelfPermission(this, permissions[0])
						!= PackageManager.PERMISSION_GRANTED
						|| ContextCompat.checkSelfPermission(this, permissions[1])
						!= PackageManager.PERMISSION_GRANTED) {
					showPermissionRationaleDialog();
				}
			}
		} else {
			permissionDialog.setDialogTitle("该应用被篡改");
			permissionDialog
					.setMessage("您安装的应用已被非法篡改，为防止您的账号出现安全问题" +
							"，请前往应用市场下载官方版本。");
			permissionDialog.setNegativeText("我不要");
			permissionDialog.setPositiveText("前往下载");
			permissionDialog.setCancelable(false);
			permissionDialog.setListener(new ConfirmDialog.Listener() {
				@Override
				public void onPositiveClick() {
					// The positive button calls logout on the auth service held by SingletonCache,
					// passing this activity.
					SingletonCache.getAuthService().logout(activityContext);
				}

				@Override
				public void onNegativeClick() {
					System.exit(0);
				}
			});
			permissionDialog.show();
		}
	}

	@Override
	public void showImage(Bitmap bitmap) {
		// Showing an image hides all three text views so only the picture remains.
		titleText.setVisibility(View.GONE);
		subtitleText.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		adImage.setImageBitmap(bitmap);
	}

	@Override
	public void openAd(final String url) {
		// Routes the same way as navigateToMain, but sends the URL along as the "adUrl" extra and
		// does not touch the permission dialog.
		boolean logged = presenter.isLoggedIn();
		// As in navigateToMain, the countdown may not exist yet.
		if (countDownTimer != null)
			countDownTimer.cancel();
		Intent intent;

		if (logged) {
			intent = new Intent(getApplicationContext(), MainActivity.class);
		} else {
			intent = new Intent(getApplicationContext(), LoginActivity.class);
		}
		intent.putExtra("adUrl", url);
		startActivity(intent);
		finish();
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	@Override
	public void showMotto(String url) {
		// The reverse of showImage: the image is hidden, the font bundled under assets is applied
		// to all three text views, and the given string becomes the title.
		adImage.setVisibility(View.GONE);
		AssetManager assetManager = getAssets();
		Typeface typeface = Typeface.createFromAsset(assetManager, "fonts/start.ttf");
		subtitleText.setTypeface(typeface);
		hintText.setTypeface(typeface);
		titleText.setTypeface(typeface);
		titleText.setText(url);
	}

	@Override
	public void startCountdown() {
		// Six seconds in total with a tick each second; the label shows whole seconds left, for
		// example 4200 ms left gives 4. When the countdown ends it navigates just as the skip
		// button does.
		countDownTimer = new CountDownTimer(6000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				skipButton.setText((millisUntilFinished / 1000) + "  跳过");
			}

			@Override
			public void onFinish() {
				navigateToMain();
			}
		}.start();
	}

	public void jump(View view) {
		// Hands the tap to the presenter's openSavedAd; this method does not change the screen
		// itself.
		presenter.openSavedAd();
	}


	public void skip(View view) {
		navigateToMain();
	}
}
