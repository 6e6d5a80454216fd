/*
 * Runs the login screen: onCreate binds the account, password and consent views, then setUpViews
 * matches the consent box to the stored value, prepares a non-cancelable loading dialog and opens
 * any ad URL passed in the intent. butOnLogin hands the typed credentials to the presenter only
 * when consent is stored. The presenter answers through showLoading and showLoginResult, which
 * closes the dialog and either opens MainActivity or shows the returned text.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.presenter.LoginPresenter;
import com.cyvavo.rkProblem.view.LoginView;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.PrefsStore;
import com.cyvavo.rkProblem.widget.LoadingDialog;

/**
 * Login screen. A login is sent only once the privacy consent stored in PrefsStore is true; the
 * result comes back through showLoginResult.
 */
public class LoginActivity extends BaseMvpActivity<LoginView, LoginPresenter<LoginView>>
		implements LoginView {
	/**
	 * Holds this activity itself, set in onCreate before setUpViews, which needs it for the dialog
	 * and for reading the stored consent.
	 */
	private Context context;

	private EditText accountInput;
	private EditText passwordInput;
	private CheckBox consentCheckBox;

	private LoadingDialog loadingDialog;

	// 设置数据
	protected void setUpViews() {
		// 更新同意状态
		consentCheckBox.setChecked(PrefsStore.isProtocolConsented(context));

		loadingDialog = new LoadingDialog(context, R.style.loadingDialog);
		// 加载样式布局
		loadingDialog.setLoadingDrawable(new app.dinus.com.loadingdrawable.render.LoadingDrawable(
				new app.dinus.com.loadingdrawable.render.circle.rotate.GearLoadingRenderer(context)));
		loadingDialog.setMessage("登录中");
		// Not cancelable: it stays up until showLoginResult cancels it.
		loadingDialog.setCancelable(false);

		String adUrl = getIntent().getStringExtra("adUrl");
		// An extra that is absent, empty or the literal text "null" opens nothing; any other value
		// is shown in WebBrowserActivity on top of this screen.
		if (adUrl != null && !adUrl.equals("") && !adUrl.equals("null"))
		{
			Intent intent = new Intent(this, WebBrowserActivity.class);
			intent.putExtra("url", adUrl);
			intent.putExtra("title", "软考星题库");
			startActivity(intent);
		}
	}

	@Override
	protected LoginPresenter<LoginView> createPresenter() {
		return new LoginPresenter<>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		context = this;
		accountInput = findViewById(R.id.accountInput);
		passwordInput = findViewById(R.id.password);
		consentCheckBox = findViewById(R.id.consentCheckBox);

		setUpViews();
	}

	public void butOnLogin(View view) {
		// 检测是否同意隐私政策
		if (!PrefsStore.isProtocolConsented(context)) {
			consentCheckBox.setChecked(false);
			Toast.makeText(context, "请阅读并同意《隐私政策》", Toast.LENGTH_LONG).show();
			return ;
		}

		String account = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		presenter.login(account, password);
	}

	public void onRegister(View view) {
		// 打开注册页面
		Intent phoneIntent = new Intent(getApplicationContext(), RegisterActivity.class);
		startActivity(phoneIntent);
	}

	public void onFindPassword(View view) {
		// 打开找回密码页面
		Intent forgetPasswordIntent = new Intent(getApplicationContext(), FindPasswordActivity.class);
		startActivity(forgetPasswordIntent);
	}
	
	public void butOnPrivacy(View view) {
		// 展示隐私政策
		Intent intent = new Intent(context, WebBrowserActivity.class);
		intent.putExtra("url", ConfigData.dataFromJNI(51));
		intent.putExtra("title", "隐私政策");
		context.startActivity(intent);
	}

	public void cbOnConsentProtocol(View view) {
		// 同意使用协议
		boolean consentState = consentCheckBox.isChecked();
		// If saving fails, the box is flipped back, so it never shows a state that was not stored.
		if (!PrefsStore.saveConsentProtocol(context,consentState))
			consentCheckBox.setChecked(!consentState);
	}

	@Override
	public void showLoading() {
		loadingDialog.show();
	}

	@Override
	public void showLoginResult(final String msg) {
		// Posted to the UI thread, so the presenter may call this from any thread.
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	loadingDialog.cancel();
            	// Only the exact text "1" counts as success; null or any other text is passed to
            	// the toast as it is.
            	if (msg!=null && msg.equals("1"))
				{
					// 登陆成功
					Toast.makeText(context,"登录成功",Toast.LENGTH_LONG).show();
					Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
					// Finishing this screen removes it from the back stack, so Back from
					// MainActivity does not return to the login form.
					finish();
					startActivity(mainIntent);
				}else
					Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
            }});
	}
}
