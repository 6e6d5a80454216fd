/*
 * Runs the password reset screen: butOnFindPassword reads the account, verification code and new
 * password fields and passes them to the presenter, which reports back through the AccountEditView
 * callbacks. Every callback posts its work to the UI thread. The back button and both result
 * dialog buttons leave through showEmpty, which dismisses both dialogs and finishes the activity.
 * Failure codes 1 and 2 open the result dialog, while a text error only closes the loading dialog
 * and shows a toast.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.render.circle.jump.GuardLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.Subject;
import com.cyvavo.rkProblem.presenter.ChangePasswordPresenter;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.view.AccountEditView;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;

import java.util.List;

/**
 * Password reset screen. Of AccountEditView it uses showLoading, showFailure, showError and
 * showEmpty; the subject list callbacks do nothing here.
 */
public class LoginFindPasswordActivity extends BaseMvpActivity<AccountEditView, ChangePasswordPresenter<AccountEditView>>
		implements AccountEditView {
	private EditText accountInput;
	private EditText verifyCodeInput;
	private EditText newPasswordInput;

	private MessageDialog resultDialog;
	private LoadingDialog loadingDialog;
	private Context context;

	// 设置数据
	protected void setUpViews() {
		initStatusBar();

		loadingDialog = new LoadingDialog(context, R.style.loadingDialog);
		// 加载样式布局
		loadingDialog.setLoadingDrawable(new app.dinus.com.loadingdrawable.render.LoadingDrawable(new GuardLoadingRenderer(context)));
		loadingDialog.setMessage("修改中");
		loadingDialog.setCancelable(false);

		// 结果提示弹窗
		resultDialog = new MessageDialog(context, R.style.dialogTransparent);
		resultDialog.setButtonText("确认");
		// Not cancelable, so the result dialog only closes through the button listener that
		// showFailure sets.
		resultDialog.setCancelable(false);
	}

	@Override
	protected ChangePasswordPresenter<AccountEditView> createPresenter() {
		return new ChangePasswordPresenter<>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_forget_password);

		accountInput = findViewById(R.id.password);
		verifyCodeInput = findViewById(R.id.verifyCodeInput);
		newPasswordInput = findViewById(R.id.newPasswordInput);

		context = this;
		setUpViews();
	}

	public void butOnFindPassword(View view) {
		// 找回密码
		String account = accountInput.getText().toString();
		String verifyCode = verifyCodeInput.getText().toString();
		String newPassword = newPasswordInput.getText().toString();
		// Fields are passed as typed, with no local checks, so empty values reach the presenter
		// unchanged.
		presenter.changePassword(account, verifyCode, newPassword);
	}

	public void butOnBack(View view) {
		// Leaving through showEmpty dismisses both dialogs before the activity finishes.
		showEmpty();
	}

	@Override
	public void showLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 开启
				loadingDialog.show();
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

	@Override
	public void showEmpty() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				resultDialog.dismiss();
				loadingDialog.dismiss();
				finish();
			}
		});
	}

	@Override
	public void showFailure(final int result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				// Only codes 1 and 2 show a dialog; any other code just hides the loading dialog.
				if (result == 1) {
					resultDialog.setDialogTitle("网络错误");
					resultDialog.setMessage("修改失败，您的网络状态出现异常啦，请检查是否开启网络。");
					resultDialog.setListener(new MessageDialog.Callback() {
						@Override
						public void onButtonClick() {
							// On a network error, the button leaves the screen rather than letting
							// the user retry from the same dialog.
							showEmpty();
						}
					});
					resultDialog.show();
				} else if (result == 2) {
					resultDialog.setDialogTitle("登录状态失效");
					resultDialog.setMessage("修改失败，您的设备已在其他设备登录，当前登录状态已经失效，请重新登录。");
					resultDialog.setListener(new MessageDialog.Callback() {
						@Override
						public void onButtonClick() {
							Intent loginIntent = new Intent(context, LoginActivity.class);
							ActivityStack.finishAll();
							startActivity(loginIntent);
							// showEmpty runs last, so this screen's dialogs are dismissed before
							// it finishes.
							showEmpty();
						}
					});
					resultDialog.show();
				}
			}
		});
	}

	@Override
	public void showError(final String errorMsg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 提示错误信息
				hideLoading();
				// errorMsg is shown as the whole toast text.
				Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void showSubjects(List<Subject> subjects) {

	}
}
