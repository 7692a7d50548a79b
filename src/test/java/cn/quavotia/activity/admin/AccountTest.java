/*
 * Robolectric tests of the account flows: WeChat login, renaming, logout, account deletion and
 * avatar upload. setUp starts a local StandInServer and points RetrofitUtils' config and storage
 * base URLs at it, so the activities talk to its UserHandler and StorageHandler, whose static maps
 * the tests inspect. Each test checks both those maps and the settings that SettingDao stores.
 */
package cn.quavotia.activity.admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.quavotia.R;
import cn.quavotia.data.Constant;
import cn.quavotia.db.dao.SettingDao;
import cn.quavotia.utils.RetrofitUtils;
import cn.quavotia.utils.UniqueIDUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import javax.imageio.ImageIO;

import standin.StandInServer;
import standin.StorageHandler;
import standin.UserHandler;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StandInServer server;
    private SettingDao dao;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        testsupport.FileProviders.reset();
        // Port 0 takes any free port; url() then gives the real base.
        server = StandInServer.start(0);
        RetrofitUtils.CONFIG_SERVER = server.url() + "/config/";
        RetrofitUtils.STORAGE_SERVER = server.url() + "/storage/";
        // The user map is static, so it is emptied to keep tests apart; tearDown stops the server
        // before the next start.
        UserHandler.users.clear();
        dao = SettingDao.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Login counts as done once LoginActivity finishes; Wait.until polls for it because the server
     * round trip completes later.
     */
    private void wechatLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_login_wechat).performClick();
        Wait.until(activity::isFinishing);
    }

    @Test
    public void wechatLoginStoresTheUserAndItsVipState() {
        wechatLogin();
        assertEquals(1, UserHandler.users.size());
        UserHandler.User user = UserHandler.users.values().iterator().next();
        // The server user is tied to this installation's id, and each of its fields is copied into
        // the settings; a new user starts without vip.
        assertEquals(UniqueIDUtils.getUniqueId(app), user.installationId);
        assertEquals(user.unionid, dao.getValue("KEY_LOGIN_USER_UNION_ID"));
        assertEquals(user.nickname, dao.getValue("KEY_LOGIN_USER_NAME"));
        assertEquals(user.headimgurl, dao.getValue("KEY_LOGIN_USER_AVATAR"));
        assertEquals(String.valueOf(user.deviceId), dao.getValue("KEY_LOGIN_USER_DEVICE_ID"));
        assertEquals("false", dao.getValue("key_status_vip"));

        // the same account logs in again: found by its union id, now a vip until tomorrow
        user.vip = true;
        // One day ahead in milliseconds; the stored expiry is written with Constant.FORMAT.
        user.vipExpire = new Date(System.currentTimeMillis() + 86400000L);
        wechatLogin();
        // Still one user: the second login doesn't create another.
        assertEquals(1, UserHandler.users.size());
        assertEquals("true", dao.getValue("key_status_vip"));
        assertEquals(Constant.FORMAT.format(user.vipExpire), dao.getValue("KEY_LOGIN_USER_VIP_EXPIRE"));

        // an expired vip date removes the stored expiry
        user.vipExpire = new Date(System.currentTimeMillis() - 86400000L);
        wechatLogin();
        assertNull(dao.getValue("KEY_LOGIN_USER_VIP_EXPIRE"));
    }

    /** A logged-in user (device id 7) on the server and in the settings, and the account screen. */
    private AccountSettingActivity account() {
        UserHandler.User user = new UserHandler.User();
        user.deviceId = 7;
        user.unionid = "union_7";
        user.nickname = "old";
        // Keyed by the device id, the same 7 the settings hold, so the server and the screen agree
        // on the user.
        UserHandler.users.put(7L, user);
        dao.saveSetting("KEY_LOGIN_USER_DEVICE_ID", "7");
        dao.saveSetting("KEY_LOGIN_USER_UNION_ID", "union_7");
        dao.saveSetting("KEY_LOGIN_USER_NAME", "old");
        // setup() runs create, start and resume, so the screen reads these settings at once.
        return Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
    }

    private void rename(AccountSettingActivity activity, String name) {
        activity.findViewById(R.id.row_nickname).performClick();
        // The nickname row opens an AlertDialog whose field has the id android.R.id.edit.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper so the result is visible before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renameStoresAndSendsTheNameButIgnoresABlankOne() {
        AccountSettingActivity activity = account();
        TextView nickname = activity.findViewById(R.id.tv_user_nickname);
        assertEquals("old", nickname.getText().toString());
        // A name of only spaces is dropped: neither the settings nor the label change.
        rename(activity, "  ");
        assertEquals("old", dao.getValue("KEY_LOGIN_USER_NAME"));
        assertEquals("old", nickname.getText().toString());
        rename(activity, "小画家");
        assertEquals("小画家", dao.getValue("KEY_LOGIN_USER_NAME"));
        assertEquals("小画家", nickname.getText().toString());
        // The server update arrives later, so it is polled rather than asserted.
        Wait.until(() -> "小画家".equals(UserHandler.users.get(7L).nickname));
    }

    private void confirm(Activity activity, int row) {
        activity.findViewById(row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutClearsTheUnionIdAndDeleteRemovesTheUserAndLogsOut() {
        AccountSettingActivity activity = account();
        confirm(activity, R.id.row_logout);
        // Logout finishes the screen at once, blanks the union id to an empty string and keeps the
        // name.
        assertTrue(activity.isFinishing());
        assertEquals("", dao.getValue("KEY_LOGIN_USER_UNION_ID"));
        assertEquals("old", dao.getValue("KEY_LOGIN_USER_NAME"));

        AccountSettingActivity second = account();
        confirm(second, R.id.row_delete_user);
        // Deletion waits for the server, which then holds no users, and logs out the same way.
        Wait.until(second::isFinishing);
        assertTrue(UserHandler.users.isEmpty());
        assertEquals("", dao.getValue("KEY_LOGIN_USER_UNION_ID"));
    }

    @Test
    public void aCroppedAvatarReachesTheStorageAndItsUrlIsSaved() throws Exception {
        // Granted so that the avatar row goes on to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AccountSettingActivity activity = account();
        // the settings outlive a test: an avatar saved by the login test must not pass for the upload's
        dao.deleteSetting("KEY_LOGIN_USER_AVATAR");
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.row_avatar).performClick();
        // The avatar row asks for a picked image first, then for a crop.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picked = new File(app.getFilesDir(), "picked.jpg");
        // A real 40x40 JPEG, written with ImageIO, is returned as the picked photo.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());

        // the cropper writes its result to the screen's crop file
        File cropped = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "crop_photo.jpg");
        // mkdirs because the Pictures folder may not exist in the test file system.
        cropped.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        // An empty result intent is enough: the screen reads the crop file itself and uploads it.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

        Wait.until(() -> dao.getValue("KEY_LOGIN_USER_AVATAR") != null);
        String avatar = dao.getValue("KEY_LOGIN_USER_AVATAR");
        // The URL is the storage base plus avatar/7_ and more, 7 being the device id.
        assertTrue(avatar, avatar.startsWith(RetrofitUtils.STORAGE_SERVER + "avatar/7_"));
        // The key in StorageHandler.objects is the URL with the storage base removed.
        byte[] stored = StorageHandler.objects.get(avatar.substring(RetrofitUtils.STORAGE_SERVER.length()));
        assertTrue(stored.length > 0);
        try (InputStream in = new URL(avatar).openStream()) {
            // Downloading the URL back yields exactly the stored bytes.
            assertArrayEquals(stored, in.readAllBytes());
        }
        // The server user's headimgurl is updated later, so it is polled.
        Wait.until(() -> avatar.equals(UserHandler.users.get(7L).headimgurl));
    }
}
