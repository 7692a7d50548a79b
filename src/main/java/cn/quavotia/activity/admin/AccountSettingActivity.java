/*
 * Shows and edits the logged-in user's account details, which are kept in settingDao. Nickname
 * edits and avatar uploads are saved to settings first and then pushed to the config server by
 * uploadLocalUser. Changing the avatar runs as a chain of steps: a storage permission check, a
 * gallery pick (CODE_GALLERY_REQUEST), a crop into fileCropUri (CODE_RESULT_REQUEST), then a
 * compressed upload and saving the URL. Logout and account deletion both end in logoutAndFinish,
 * and deletion does so whether the server call succeeds or fails.
 */
package cn.quavotia.activity.admin;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.quavotia.R;
import cn.quavotia.activity.base.BaseActivity;
import cn.quavotia.api.QuavotiaCallback;
import cn.quavotia.api.ConfigInterface;
import cn.quavotia.api.EmptyCallback;
import cn.quavotia.component.QuavotiaDialog;
import cn.quavotia.component.dialog.InputDialog;
import cn.quavotia.data.Constant;
import cn.quavotia.listener.CallbackListener;
import cn.quavotia.sns.model.LoginUser;
import cn.quavotia.utils.CosUtils;
import cn.quavotia.utils.GlideUtils;
import cn.quavotia.utils.PermissionUtils;
import cn.quavotia.utils.PhotoUtils;
import cn.quavotia.utils.RetrofitUtils;
import cn.quavotia.utils.StringUtils;
import cn.quavotia.utils.ToastUtils;

import java.io.File;
import java.util.Date;

public class AccountSettingActivity extends BaseActivity {

    /**
     * These request codes tell onActivityResult which step of the avatar chain has returned: the
     * gallery pick or the crop.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Crop target shared by the crop request and the upload step; every crop overwrites this same
     * file in the public Pictures directory.
     */
    private File fileCropUri = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "crop_photo.jpg");
    ImageView ivAvatar;
    private TextView tvNickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("账号与安全");
        initView();
    }

    protected void initView() {
        ivAvatar = this.findViewById(R.id.ib_user_avatar);
        tvNickname = this.findViewById(R.id.tv_user_nickname);
        String userName = settingDao.getValue(Constant.Setting.KEY_LOGIN_USER_NAME);
        String userAvatar = settingDao.getValue(Constant.Setting.KEY_LOGIN_USER_AVATAR);
        tvNickname.setText(userName);
        GlideUtils.setCircleImage(this, ivAvatar, userAvatar, R.drawable.image_holder);
    }

    public void showRename(View v) {
        new InputDialog(this, "修改昵称", 10, (text, index) -> {
            // Empty input closes the dialog with nothing changed.
            if (StringUtils.isEmpty(text)) {
                return;
            }
            // The name is saved before uploadLocalUser runs because that method rebuilds the user
            // from settings; uploading first would send the old name.
            settingDao.saveSetting(Constant.Setting.KEY_LOGIN_USER_NAME, text);
            tvNickname.setText(text);
            uploadLocalUser();
        }).show();
    }

    public void showWechat(View v) {
        ToastUtils.showSystemLongToast(this, "你已绑定微信");
    }

    public void showDeleteUser(View v) {
        QuavotiaDialog.showDialog(this, "注销提示", "注销后您的账号将被删除，确定要注销账号吗？", "确定", "取消", null, new QuavotiaDialog.DialogListener() {
            @Override
            public void submit() {
                // Falls back to device id 0 when none was stored at login.
                long deviceId = settingDao.getLongValue(Constant.Setting.KEY_LOGIN_USER_DEVICE_ID, 0);
                RetrofitUtils.buildConfigServer(getApplicationContext()).create(ConfigInterface.class).deleteUser(deviceId).enqueue(new QuavotiaCallback<LoginUser>() {
                    @Override
                    public void onSuccess(LoginUser loginUser) {
                        // Whether the delete call succeeds or fails, the local session is cleared
                        // and the screen closes.
                        logoutAndFinish();
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        logoutAndFinish();
                    }
                });
            }
        });
    }

    public void showLogout(View v) {
        QuavotiaDialog.showDialog(this, "退出登录", "确定要退出登录吗？", "确定", "取消", null, new QuavotiaDialog.DialogListener() {
            public void submit() {
                logoutAndFinish();
            }
        });
    }

    private void logoutAndFinish() {
        // The union id is the only value reset here; the name, avatar and device id stay in
        // settings.
        settingDao.saveSetting(Constant.Setting.KEY_LOGIN_USER_UNION_ID, "");
        finish();
    }

    public void showAvatar(View v) {
        showTypeDialog();
    }

    private void showTypeDialog() {
        // Both storage permissions are required. If either is missing, a request with code 1024 is
        // started and this attempt ends, so the picker is not opened.
        if (!PermissionUtils.hasPermission(getApplicationContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            PermissionUtils.forceRequestPermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1024);
            return;
        }
        PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled pick or crop changes nothing and
        // goes straight to super.
        if (resultCode == RESULT_OK) {//resultCode = -1
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    Uri inputUri = data.getData();
                    Uri outputUri = Uri.fromFile(fileCropUri);
                    Uri fileUri = Uri.parse(PhotoUtils.getPath(this, inputUri));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(fileUri.getPath()));
                    }
                    // The cropped image is written to fileCropUri and comes back under
                    // CODE_RESULT_REQUEST.
                    PhotoUtils.cropImageUri(this, fileUri, outputUri, 1, 1, 320, 320, CODE_RESULT_REQUEST);//裁剪图片
                    break;
                case CODE_RESULT_REQUEST:
                    showDialog("正在上传...");
                    // Object key example: device id 42 at 123456789 ms gives
                    // "avatar/42_123456789.jpg". The timestamp gives each upload a new key.
                    String cosPath = "avatar/" + settingDao.getLongValue(Constant.Setting.KEY_LOGIN_USER_DEVICE_ID, 0) + "_" + (new Date()).getTime() + ".jpg";
                    CosUtils.compressAndUpload(this, "YOUR_BUCKET-APPID", fileCropUri.getAbsolutePath(), cosPath, new CallbackListener<String>() {
                        @Override
                        public void select(String s, int code) {
                            closeDialog();
                            // The public URL is built from cosPath, not from the callback's
                            // arguments.
                            String avatar = RetrofitUtils.STORAGE_SERVER + cosPath;
                            settingDao.saveSetting(Constant.Setting.KEY_LOGIN_USER_AVATAR, avatar);
                            // The image load is posted to the UI thread because the view may only
                            // be touched there.
                            AccountSettingActivity.this.runOnUiThread(() -> GlideUtils.setCircleImage(AccountSettingActivity.this, ivAvatar, RetrofitUtils.STORAGE_SERVER + cosPath, R.drawable.image_holder));
                            uploadLocalUser();
                        }
                    });
                    break;
                // 0x400 is 1024, the request code passed to forceRequestPermission, so a
                // successful return under that code reopens the picker.
                case 0x400:
                    showTypeDialog();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends all four values as currently stored, so callers must save their change first. The
     * response is ignored through EmptyCallback, and the returned object is the one that was sent.
     */
    final LoginUser uploadLocalUser() {
        LoginUser user = new LoginUser();
        user.setDeviceId(settingDao.getLongValue(Constant.Setting.KEY_LOGIN_USER_DEVICE_ID, 0));
        user.setUnionid(settingDao.getValue(Constant.Setting.KEY_LOGIN_USER_UNION_ID));
        user.setNickname(settingDao.getValue(Constant.Setting.KEY_LOGIN_USER_NAME));
        user.setHeadimgurl(settingDao.getValue(Constant.Setting.KEY_LOGIN_USER_AVATAR));
        RetrofitUtils.buildConfigServer(getApplicationContext()).create(ConfigInterface.class).updateUser(user).enqueue(new EmptyCallback());
        return user;
    }
}
