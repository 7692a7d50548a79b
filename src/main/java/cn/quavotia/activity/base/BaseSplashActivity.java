/*
 * Runs the splash screen: onCreate goes full-screen, sets the layout and then waits for
 * privacy-policy consent before any SDK work. Once consent is stored or given, startLoading
 * records the first-launch time, initialises Umeng and QuavotiaSDK, and starts the SDK with a
 * config callback. That callback creates the SplashAdManager and finds the ad container. The
 * waitAd flag is shared by the ad listener, onResume and goToMainActivity to decide whether
 * navigation must wait for the ad. Subclasses supply the actual navigation in jumpToMain.
 */
package cn.quavotia.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.quavotia.QuavotiaSDK;
import cn.quavotia.R;
import cn.quavotia.ad.splash.SpalshAdListener;
import cn.quavotia.ad.splash.SplashAdManager;
import cn.quavotia.component.QuavotiaDialog;
import cn.quavotia.component.dialog.PolicyDialog;
import cn.quavotia.data.Constant;
import cn.quavotia.db.dao.SettingDao;
import cn.quavotia.listener.ConfigListener;
import cn.quavotia.listener.CourseProcessor;
import cn.quavotia.model.data.Course;
import cn.quavotia.utils.QuavotiaUtils;
import cn.quavotia.utils.StatusBarUtil;

import com.umeng.commonsdk.UMConfigure;

import java.util.Date;

/**
 *  splash 页面
 */
public abstract class BaseSplashActivity extends Activity implements CourseProcessor {
    protected static final String TAG = "SplashActivity";
    public final static String KEY_CREATE_DATE = "KEY_CREATE_DATE";
    /**
     * True from onAdLoaded until an ad click or the next onResume; while it is true,
     * goToMainActivity returns without navigating.
     */
    protected boolean waitAd = false;

    /**
     * Stays null until the config callback runs, which is why onResume and onStop check it before
     * forwarding.
     */
    protected SplashAdManager adInterface;
    protected FrameLayout mSplashContainer ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        // Runs last so the layout already exists when the policy dialog or the loading starts.
        checkPolicy() ;
    }

    /** 初始化 SDK 并开始加载 **/
    protected void startLoading() {
        StatusBarUtil.setTransparentWithoutRoot(this);
        StatusBarUtil.setLightMode(this);

        QuavotiaSDK.DEBUG = QuavotiaUtils.isDebugMode(getApplicationContext()) ;
        // A stored value of 0, which is the default, means no launch time was saved yet.
        Constant.createTime = Long.valueOf(SettingDao.getInstance(this).getLongValue(KEY_CREATE_DATE, 0)) ;
        // On first launch the current time in milliseconds is saved, and every later launch reuses
        // that saved value.
        if(Constant.createTime <= 0 ) {
            Constant.createTime = new Date().getTime();
            SettingDao.getInstance(this).saveSetting(KEY_CREATE_DATE, String.valueOf(Constant.createTime));
        }
        // 初始化友盟
        UMConfigure.init(getApplicationContext(), QuavotiaUtils.getMetaData(getApplicationContext(), Constant.UMENG_APPKEY), QuavotiaUtils.getChannel(getApplicationContext()), UMConfigure.DEVICE_TYPE_PHONE, null);
        // QuavotiaSDK must be initialised before queryAdConfig, which goes through
        // QuavotiaSDK.getInstance().
        QuavotiaSDK.init(getApplicationContext());
        queryAdConfig() ;
    }

    /**
     * The lambda reads spalshAdListener when it is invoked, not when it is created, so that field,
     * declared below, is already set by then.
     */
    protected ConfigListener callback = () -> {
        adInterface = new SplashAdManager(BaseSplashActivity.this, BaseSplashActivity.this.spalshAdListener);
        mSplashContainer = findViewById(R.id.splash_container) ;
    };

    protected SpalshAdListener spalshAdListener = new SpalshAdListener() {
        @Override
        public void onAdLoaded() {
            waitAd = true;
        }

        @Override
        public void onADClicked() {
            waitAd = false;
        }
        @Override
        public void onADDismissed() {
            // Dismissal calls jumpToMain directly, so it skips the waitAd check and the finish in
            // goToMainActivity.
            jumpToMain();
        }
    };

    /** 查询广告配置 **/
    protected void queryAdConfig() {
        QuavotiaSDK.getInstance().configCourseProcessor(this).start(callback);
    }
    protected int getLayoutId() {
        return R.layout.activity_splash ;
    }

    @Override
    protected void onResume() {
        // Cleared whenever the screen returns, for example after an ad click left the app, so the
        // next goToMainActivity proceeds.
        waitAd = false;
        if(adInterface != null ) adInterface.onResume();
        super.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
        if(adInterface != null ) adInterface.onStop();
    }
    final void goToMainActivity() {
        if (waitAd) {
            return;
        } else {
            jumpToMain();
            // The ad views are removed before finish.
            if(mSplashContainer != null) mSplashContainer.removeAllViews();
            finish();
        }
    }

    protected abstract void jumpToMain();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false without calling super.onKeyDown, so the base Activity's own key
        // handling, including the back key, is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return false;
    }

    @Override
    public boolean process(Activity activity, Course course) {
        // Returns false for every course unless a subclass overrides it.
        return false;
    }

    private void checkPolicy() {
        // Reads as false when the flag was never saved, so the dialog is shown.
        boolean hasAcceptPolicy = SettingDao.getInstance(getApplicationContext()).getBooleanValue(Constant.Setting.KEY_INFO_PRIVATE_POLICY, false) ;
        if(hasAcceptPolicy) {
            startLoading() ;
        } else {
            PolicyDialog.showDialog(this, new QuavotiaDialog.DialogListener() {
                @Override
                public void submit() {
                    // The flag is saved before loading starts, so later launches skip the dialog.
                    SettingDao.getInstance(getApplicationContext()).saveSetting(Constant.Setting.KEY_INFO_PRIVATE_POLICY, String.valueOf(true));
                    startLoading();
                }

                @Override
                public void cancel() {
                    BaseSplashActivity.this.finish() ;
                    // Declining finishes the activity and then ends the whole process with
                    // System.exit(0).
                    System.exit(0);
                }
            });
        }
    }
}
