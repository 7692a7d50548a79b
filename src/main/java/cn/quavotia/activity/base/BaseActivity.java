package cn.quavotia.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import cn.quavotia.R;
import cn.quavotia.data.Constant;
import cn.quavotia.db.dao.SettingDao;

/**
 * Base of the quavotia screens: the layout from getLayoutId, the header title, the settings, a
 * handler whose messages reach handleMsg, a progress dialog and the logged-in user.
 */
public abstract class BaseActivity extends Activity {
    protected SettingDao settingDao;
    protected Handler hd = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };
    private ProgressDialog progressDialog;

    public abstract int getLayoutId();

    /** Called before the content view is set. */
    protected void initTheme() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingDao = SettingDao.getInstance(getApplicationContext());
        initTheme();
        setContentView(getLayoutId());
    }

    public void setHeaderText(String text) {
        TextView title = findViewById(R.id.tv_header_title);
        if (title != null) {
            title.setText(text);
        }
    }

    public void setHeaderText(int resId) {
        setHeaderText(getString(resId));
    }

    public void handleMsg(Message msg) {
    }

    public void showDialog(String message) {
        closeDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /** The device id the config server gave the logged-in user, 0 when none. */
    public long getLoginUserId() {
        return settingDao.getLongValue(Constant.Setting.KEY_LOGIN_USER_DEVICE_ID, 0);
    }

    public String getUserName() {
        return settingDao.getValue(Constant.Setting.KEY_LOGIN_USER_NAME);
    }
}
