/*
 * Runs third-party login in three stages. A button records the provider in the static type field
 * and starts that provider's login. The token goes to fetchUserInfo, which asks the same provider
 * for the profile. That profile, tagged with the installation id, is posted to the config server,
 * and the user the server returns is written to settings before the screen closes. A failure at
 * any stage only shows a toast and leaves the screen open.
 */
package cn.quavotia.activity.admin;

import android.view.View;

import cn.quavotia.R;
import cn.quavotia.activity.base.BaseActivity;
import cn.quavotia.api.QuavotiaCallback;
import cn.quavotia.api.ConfigInterface;
import cn.quavotia.data.Constant;
import cn.quavotia.db.dao.SettingDao;
import cn.quavotia.sns.FetchUserListener;
import cn.quavotia.sns.LoginListener;
import cn.quavotia.sns.QQManager;
import cn.quavotia.sns.WeixinManager;
import cn.quavotia.sns.model.LoginToken;
import cn.quavotia.sns.model.LoginUser;
import cn.quavotia.sns.model.ShareType;
import cn.quavotia.utils.QuavotiaUtils;
import cn.quavotia.utils.DateUtils;
import cn.quavotia.utils.RetrofitUtils;
import cn.quavotia.utils.ToastUtils;
import cn.quavotia.utils.UniqueIDUtils;

public class LoginActivity extends BaseActivity {

    /**
     * Set by the button handlers before login starts and read when the token comes back, so the
     * profile is fetched from the provider that issued it. Because the field is static, every
     * instance shares it.
     */
    private static ShareType type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initTheme() {
        QuavotiaUtils.setStatusBarTransparent(this, true);
    }

    public void showWechat(View v) {
        type = ShareType.WEIXIN;
        WeixinManager.login(getApplicationContext(), loginListener);
    }

    public void showQQ(View v) {
        type = ShareType.QQ;
        QQManager.login(this, loginListener);
    }

    private LoginListener loginListener = new LoginListener() {
        @Override
        public void onSuccess(LoginToken token) {
            LoginActivity.this.fetchUserInfo(token);
        }

        @Override
        public void onError(String error) {
            ToastUtils.showSystemLongToast(getApplicationContext(), "登录失败" + error);
        }
    };

    /**
     * 登录成功
     */
    public void fetchUserInfo(LoginToken token) {
        if (type == ShareType.WEIXIN) {
            WeixinManager.fetchUserInfo(token, userListener);
        } else if (type == ShareType.QQ) {
            QQManager.fetchUserInfo(getApplicationContext(), token, userListener);
        } else {
            finish();
        }
    }

    private FetchUserListener userListener = new FetchUserListener() {
        @Override
        public void onSuccess(LoginUser user) {
            userCreateOrLogin(user);
        }

        @Override
        public void onError(String error) {
            ToastUtils.showSystemLongToast(getApplicationContext(), error);
        }
    };

    private void userCreateOrLogin(LoginUser user) {
        // The installation id is attached to the profile before it is posted to the server.
        user.setInstallationId(UniqueIDUtils.getUniqueId(getApplication()));
        RetrofitUtils.buildConfigServer(getApplicationContext()).create(ConfigInterface.class).postUser(user).enqueue(new QuavotiaCallback<LoginUser>() {
            @Override
            public void onSuccess(LoginUser result) {
                handleUser(result);
            }

            @Override
            public void onFailed(String errorMessage) {
                ToastUtils.showSystemLongToast(getApplicationContext(), errorMessage);
            }
        });
    }

    private void handleUser(LoginUser user) {
        SettingDao settingDao = SettingDao.getInstance(this.getApplicationContext());
        settingDao.saveSetting("KEY_LOGIN_USER_UNION_ID", user.getUnionid());
        settingDao.saveSetting("KEY_LOGIN_USER_NAME", user.getNickname());
        settingDao.saveSetting("KEY_LOGIN_USER_AVATAR", user.getHeadimgurl());
        // VIP status is stored as the text "true" or "false".
        settingDao.saveSetting("key_status_vip", String.valueOf(user.isVip()));
        // A device id is stored only when it is positive; otherwise any previously stored id is
        // kept.
        if (user.getDeviceId() > 0) {
            settingDao.saveSetting("KEY_LOGIN_USER_DEVICE_ID", String.valueOf(user.getDeviceId()));
        }

        // A null expiry leaves any stored value untouched. A past expiry deletes the stored key,
        // and a future one is saved as text in Constant.FORMAT.
        if (user.getVipExpire() != null) {
            if (DateUtils.isPast(user.getVipExpire())) {
                settingDao.deleteSetting("KEY_LOGIN_USER_VIP_EXPIRE");
            } else {
                settingDao.saveSetting("KEY_LOGIN_USER_VIP_EXPIRE", Constant.FORMAT.format(user.getVipExpire()));
            }
        }
        ToastUtils.showSystemLongToast(getApplicationContext(), "登录成功");
        finish();
    }
}
