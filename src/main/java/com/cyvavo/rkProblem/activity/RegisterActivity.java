/*
 * Collects a phone number, password, confirmation and exam subject, and signs the user up through
 * RegisterPresenter. onCreate binds the fields, runs initState to build the loading dialog and
 * restore the consent checkbox, then asks the presenter for subjects. The subjects come back
 * through showSubjects, which fills the spinner. btuOnRegister checks the input in a fixed order,
 * toasts the first failure and only then calls register; the presenter answers through showLoading
 * and showRegisterResult. Consent is read from PrefsStore rather than from the checkbox, and
 * cbOnConsentProtocol keeps the two in step.
 */
package com.cyvavo.rkProblem.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.circle.jump.DanceLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.entity.Subject;
import com.cyvavo.rkProblem.presenter.RegisterPresenter;
import com.cyvavo.rkProblem.view.RegisterView;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.InputValidator;
import com.cyvavo.rkProblem.tool.PrefsStore;
import com.cyvavo.rkProblem.tool.SubjectLevelAdapter;
import com.cyvavo.rkProblem.widget.LoadingDialog;

import java.util.List;

public class RegisterActivity extends BaseMvpActivity<RegisterView, RegisterPresenter<RegisterView>> implements RegisterView {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private Spinner subjectSpinner;
    private ArrayAdapter<String> subjectAdapter;
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Same list object the presenter delivered, so it also holds the prompt entry that
     * showSubjects appends.
     */
    private List<Subject> subjects;
    private CheckBox privacyCheck;

    protected void initState() {
        // Needs privacyCheck and context, which onCreate sets before calling this; the box starts
        // from the saved consent.
        privacyCheck.setChecked(PrefsStore.isProtocolConsented(context));
        loadingDialog = new LoadingDialog(context, R.style.AppLoadingDialog);
        loadingDialog.setMessage("注册中");
        loadingDialog.setLoadingDrawable(new LoadingDrawable(new DanceLoadingRenderer(context)));
        // The user cannot dismiss the dialog; it is closed in showRegisterResult.
        loadingDialog.setCancelable(false);
    }

    public void btuOnRegister(View view) {
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirm = confirmEdit.getText().toString();
        Subject subject = (Subject) subjectSpinner.getSelectedItem();
        // A null selection means the spinner has no items yet, because showSubjects has not filled
        // it.
        if(subject == null) {
            Toast.makeText(context, "获取科目列表失败，请退出重进", android.widget.Toast.LENGTH_LONG).show();
            return;
        }
        // Consent comes from the saved preference, not the checkbox; the box is unticked so the
        // form matches the stored value.
        if (!PrefsStore.isProtocolConsented(context)) {
            privacyCheck.setChecked(false);
            Toast.makeText(context, "请阅读并同意《隐私政策》", android.widget.Toast.LENGTH_LONG).show();
            return;
        }
        String name = subject.getSname();
        if (phone == null || phone.equals("")) {
            Toast.makeText(context, "手机号不能为空", android.widget.Toast.LENGTH_LONG).show();
        } else if (password == null || password.equals("")) {
            Toast.makeText(context, "密码不能为空", android.widget.Toast.LENGTH_LONG).show();
        } else if (!InputValidator.isPhoneNumber(phone)) {
            Toast.makeText(context, "手机号不符合规则", android.widget.Toast.LENGTH_LONG).show();
        } else if (password.length() < 6 || password.length() > 20) {
            Toast.makeText(context, "密码长度应在6-20之间", android.widget.Toast.LENGTH_LONG).show();
        } else if (!InputValidator.isValidPassword(password)) {
            Toast.makeText(context, "密码仅可包含数字、字母和符号", android.widget.Toast.LENGTH_LONG).show();
        } else if (!password.equals(confirm)) {
            Toast.makeText(context, "两次输入密码不一致", android.widget.Toast.LENGTH_LONG).show();
        } else if (this.subjects == null || this.subjects.size() == 0) {
            Toast.makeText(context, "获取科目列表失败，请重新打开注册页面", android.widget.Toast.LENGTH_LONG).show();
        } else if(name.equals("请选择备考科目")) {
            Toast.makeText(context, "请选择备考科目", android.widget.Toast.LENGTH_LONG).show();
        } else {
            // register is called once for each subject whose name equals the selection, passing
            // that subject's sid.
            for (Subject s : this.subjects) {
                if(name.equals(s.getSname())) {
                    presenter.register(phone, password, s.getSid());
                }
            }
        }
    }

    public void butOnPrivacy(View view) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("url", ConfigData.dataFromJNI(51));
        intent.putExtra("title", "隐私政策");
        context.startActivity(intent);
    }

    public void cbOnConsentProtocol(View view) {
        boolean consent = privacyCheck.isChecked();
        // If saving fails, the box is flipped back so it keeps matching the stored value that
        // btuOnRegister checks.
        if (!PrefsStore.saveConsentProtocol(context, consent)) {
            privacyCheck.setChecked(!consent);
        }
    }

    @Override
    public void showRegisterResult(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "1" marks success and closes the page; any other value is shown as the error
                // text. The loading dialog is closed in both cases.
                if(message.equals("1")) {
                    Toast.makeText(context, "注册成功。。。", android.widget.Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show();
                }
                loadingDialog.cancel();
            }
        });
    }

    public void onBack(View view) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        subjectSpinner = findViewById(R.id.spnSubjectLevel);
        phoneEdit = findViewById(R.id.edtPhone);
        passwordEdit = findViewById(R.id.edtPassword);
        confirmEdit = findViewById(R.id.edtConfirm);
        privacyCheck = findViewById(R.id.cbConsentProtocol);
        context = this;
        this.initState();
        // Subjects are requested only after initState has built the dialog and set the checkbox.
        presenter.loadSubjects();
    }

    @Override
    protected RegisterPresenter<RegisterView> createPresenter() {
        return new RegisterPresenter<>();
    }

    @Override
    public void showSubjects(final List<Subject> subjects) {
        // Stored before the posted UI update, so btuOnRegister can see the list at once.
        this.subjects = subjects;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appending changes the delivered list itself. Example: three subjects become four
                // entries and selection index 3 is the prompt, so the user must pick a real
                // subject.
                subjects.add(new Subject(0, "请选择备考科目", 0));
                subjectAdapter = new SubjectLevelAdapter<>(context, android.R.layout.simple_spinner_item, subjects);
                subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);//下拉菜单的样式
                subjectSpinner.setAdapter(subjectAdapter);
                subjectSpinner.setSelection(subjects.size()-1);//默认选中末尾的提示项
            }
        });
    }

    @Override
    public void showLoading() {
        // Shows the dialog on the calling thread, while showSubjects and showRegisterResult post
        // their work to the UI thread.
        loadingDialog.show();
    }

}
