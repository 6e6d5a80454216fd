/*
 * Shows the user's current avatar and lets them replace it with a photo from the album or camera,
 * cropped square and uploaded through the presenter. init loads the avatar, and showAvatar
 * displays the bitmap the presenter delivers. butOnfind opens the picker; a pick starts a crop
 * with request code 200, and onActivityResult passes the cropped file path to uploadAvatar. After
 * markAvatarChanged, leaving by the back button or the back key returns result code 2 to the
 * caller. An expired login shows a dialog that clears the activity stack and opens the login
 * screen.
 */
package com.cyvavo.rkProblem.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.render.circle.jump.DanceLoadingRenderer;

import com.cyvavo.rkProblem.R;
import com.cyvavo.rkProblem.presenter.AvatarUploadPresenter;
import com.cyvavo.rkProblem.tool.ActivityStack;
import com.cyvavo.rkProblem.view.AvatarView;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.cyvavo.rkProblem.widget.MessageDialog;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Filter;
import com.yanzhenjie.album.api.ImageSingleWrapper;

import java.util.ArrayList;

/**
 * 头像更换页面
 * 可从相册选择新头像
 */
public class HeadImageActivity extends BaseMvpActivity<AvatarView, AvatarUploadPresenter<AvatarView>> implements AvatarView {
    private LoadingDialog loadingDialog;
    private ImageView avatarView;      //头像显示图片
    private MessageDialog logoutDialog;//登录失效
    /**
     * Set by markAvatarChanged and read by finishWithResult when the screen closes.
     */
    private boolean avatarChanged;
    private Context context;

    @Override
    public void markAvatarChanged() {
        avatarChanged = true;
    }

    /**
     * 返回一个Presenter对象
     */
    @Override
    protected AvatarUploadPresenter<AvatarView> createPresenter() {
        return new AvatarUploadPresenter<AvatarView>();
    }

    /**
     * 结束当前界面，向上层报告状态
     * 若头像有修改，向上层返回2
     */
    private void finishWithResult() {
        // With no change no result is set, so the caller receives the default cancelled result; 2
        // is its signal that the avatar changed.
        if (avatarChanged) {
            setResult(2);
        }
        finish();
    }

    /**
     * 初始化对话框组件
     */
    private void initDialogs() {
        loadingDialog = new LoadingDialog(context, R.style.dialog_loading);
        loadingDialog.setLoadingDrawable(new app.dinus.com.loadingdrawable.render.LoadingDrawable(new DanceLoadingRenderer(context)));
        loadingDialog.setMessage("上传中");
        loadingDialog.setCancelable(false);
        loadingDialog.setBackCancelable(false);
        // Not cancelable, so the only way out is its button, which leads to the login screen.
        logoutDialog = new MessageDialog(context, R.style.dialog_rkb);
        logoutDialog.setDialogTitle("登录状态失效");
        logoutDialog.setMessage("修改失败，您的设备已在其他设备登录，当前登录状态已经失效，请重新登录。");
        logoutDialog.setButtonText("确认");
        logoutDialog.setCancelable(false);
        logoutDialog.setListener(new MessageDialog.Callback() {
            @Override
            public void onButtonClick() {
                // Every activity on ActivityStack is finished before the login screen starts, so
                // back from login cannot return to a screen from the expired session; finish()
                // then closes this screen.
                Intent intent = new Intent(context, LoginActivity.class);
                ActivityStack.finishAll();
                startActivity(intent);
                finish();
            }
        });
    }

    protected void init() {
        // Dialogs are built before loadAvatar, so the loading and login-expired dialogs exist when
        // the presenter's callbacks reach them.
        initStatusBar();
        initDialogs();
        //加载头像
        presenter.loadAvatar();
    }

    /**
     * 返回回调，交由手机返回处理
     */
    public void butOnBack(View view) {
        finishWithResult();
    }

    /**
     * 获取头像插入页面
     * 选择相册图片
     * 裁剪图片
     */
    public void butOnfind(View view) {
        // Single choice with the camera on, so the result list holds one picked or captured image.
        ImageSingleWrapper imagePicker = Album.image(context).singleChoice();
        imagePicker.camera(true);

        Widget.Builder builder = Widget.newDarkBuilder(context);
        builder.title("选择头像");                         // 标题。
        builder.toolBarColor(context.getResources().getColor(R.color.toolbar));
        builder.statusBarColor(context.getResources().getColor(R.color.toolbar));

        Widget widget = builder.build();                 // 生成Widget。
        imagePicker.widget(widget);

        // A filter returns true for files to exclude, and afterFilterVisibility(false) below hides
        // excluded files instead of showing them greyed out.
        imagePicker.filterSize(new Filter<Long>() {
            @Override
            public boolean filter(Long size) {
                return size <= 20 * 1024 || size >= 5 * 1024 * 1024;   // 过滤掉不大于20KB或不小于5M的文件。
            }
        });

        imagePicker.filterMimeType(new Filter<String>() {
            @Override
            public boolean filter(String mimeType) {
                // Only image/gif is rejected; every other type passes.
                if (mimeType.equals("image/gif")) {
                    return true;
                }
                return false;
            }
        });
        imagePicker.afterFilterVisibility(false);
        imagePicker.columnCount(3);
        imagePicker.onResult(new Action<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(@NonNull ArrayList<AlbumFile> result) {
                UCrop.Options options = new UCrop.Options();
                options.setToolbarTitle("裁剪头像");
                options.setToolbarWidgetColor(context.getResources().getColor(R.color.toolbar_menu));
                options.setToolbarColor(context.getResources().getColor(R.color.toolbar));
                options.setStatusBarColor(context.getResources().getColor(R.color.toolbar));
                // Crops the first and only pick into a 1:1 image of at most 500x500 in the app's
                // external cache. The crop screen reports back through onActivityResult with
                // request code 200.
                UCrop.of(Uri.parse("file://" + result.get(0).getPath())
                        , Uri.parse(context.getExternalCacheDir().getPath() + "/shear_image"))
                        .withOptions(options)
                        .withAspectRatio(1, 1)       // 宽高比。
                        .withMaxResultSize(500, 500) // 自定义输出图片的大小。
                        .start((Activity) context, 200); // 选择裁剪图片并返回结果的 request code 是 200。
            }
        });
        imagePicker.start();
    }

    /**
     * 登录状态失效时显示提示对话框
     */
    @Override
    public void showLoginExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logoutDialog.show();
            }
        });
    }

    /**
     * 剪切图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the crop request with RESULT_OK uploads; a cancelled crop or any other request code
        // leaves the avatar unchanged.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                final Uri resultUri = UCrop.getOutput(data);
                // uploadAvatar receives the local file path of the cropped output, not its Uri.
                presenter.uploadAvatar(resultUri.getPath());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_head_image);
        avatarView = findViewById(R.id.find_iv);
        context = this;
        avatarChanged = false;
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (logoutDialog != null) {
            logoutDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key-down so the screen closes through finishWithResult and reports a
        // change. The default handling would finish without setting a result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showAvatar(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                avatarView.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void showError(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The string passed in is shown as is in a short toast.
                Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showLoading() {
        // Posted to the UI thread so the presenter may call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
}
