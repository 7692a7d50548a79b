/*
 * Holds app-wide constants: date formats, key strings, message and player codes, and sound
 * resource arrays, plus two helpers that judge elapsed time since createTime. createTime is a
 * mutable static read on each call. While it is zero or negative, loadFullCourse answers false and
 * isNewUser answers true, so both treat an unset time as a fresh start. The random sound getters
 * pick an index within their array each time they are called. The SimpleDateFormat fields take no
 * Locale, so they use the device default.
 */
package cn.quavotia.data;

import android.graphics.Typeface;

import cn.quavotia.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Constant {
    public static final String DATA_CODE = "UTF-8";
    public static final String GLIDE_ASSET_PREFIX = "file:///android_asset/";
    public static final String COMMON_USE_WORD = "有人在上这大我来们国他说个全小中合子到可就下以你";
    public static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DB_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DISPLAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Holds milliseconds since the epoch, compared against new Date().getTime(); 0 means not yet
     * set.
     */
    public static long createTime;

    /**
     * Uses a strict comparison, so exactly 604800000 ms (7 × 24 × 3600 × 1000) elapsed still
     * returns false. For example, 8 days elapsed is 691200000 ms, which returns true.
     */
    public static boolean loadFullCourse() {
        if (createTime <= 0) {
            return false;
        } else {
            // 7 days
            return new Date().getTime() - createTime > 604800000L;
        }
    }

    public static final String UMENG_APPKEY = "UMENG_APPKEY";

    /**
     * Each value is the string that gets matched, not the constant name, so two constants sharing
     * a value would refer to the same entry.
     */
    public interface Setting {
        String KEY_SETTING_LOGIN_USER = "login_user";
        String KEY_SETTING_LETTER_VOICE = "key_setting_letter_voice";

        String KEY_SETTING_TYPE_FILTER = "type_filter";
        String KEY_SETTING_LEVEL = "key_setting_level";
        String KEY_SETTING_MODE = "key_mode";

        String KEY_SETTING_STUDY_MODE = "key_setting_study_model";
        String KEY_SETTING_SPEED = "key_setting_speed";
        String KEY_SETTING_VOICE_FLAG = "key_setting_voice_flag";
        String KEY_SETTING_VOICE_SPEED = "key_setting_voice_speed";
        String KEY_SETTING_VOICE_SEX = "key_setting_voice_sex";
        String KEY_SETTING_NAME = "key_name";
        String KEY_SETTING_BIRTHDAY = "key_birthday";
        String KEY_SETTING_LAST_LOGIN_USER_ID = "last_login_user";

        String KEY_SETTING_SINOLOGY_POS = "KEY_SETTING_SINOLOGY_POS_";
        String KEY_SETTING_PLAY_MODE = "key_setting_play_mode";

        String KEY_SETTING_VOICE = "key_voice_flag";
        String KEY_SETTING_GAME_VOICE = "key_game_voice_flag";
        String KEY_SETTING_GAME_FLAG = "key_setting_game_flag";
        String KEY_SETTING_REMINDER = "key_reminder_flag";
        String KEY_SETTING_REMINDER_TIME = "key_reminder_time";
        String KEY_SETTING_2048_RULES_FLAG = "KEY_SETTING_2048_RULES_FLAG";

        String KEY_SEETING_CUSTOM_AD = "KEY_SEETING_CUSTOM_AD";
        String KEY_SETTING_LAST_PAINT_COLOR = "KEY_SETTING_LAST_PAINT_COLOR";
        String KEY_SETTING_SHOW_AD = "KEY_SETTING_SHOW_AD";

        String KEY_GAME_LEVEL = "key_game_level_";
        String KEY_GAME_SUB_LEVEL = "key_game_sub_level_";
        String KEY_GAME_LAST_BODY = "KEY_GAME_LAST_BODY";
        String KEY_GAME_SCORE = "key_game_score";
        String KEY_GAME_VOICE = "key_game_voice";

        String KEY_COURSE_SORT = "key_course_sort";

        String KEY_LOGIN_USER_UNION_ID = "KEY_LOGIN_USER_UNION_ID";
        String KEY_LOGIN_USER_AVATAR = "KEY_LOGIN_USER_AVATAR";
        String KEY_LOGIN_USER_DEVICE_ID = "KEY_LOGIN_USER_DEVICE_ID";
        String KEY_LOGIN_USER_NAME = "KEY_LOGIN_USER_NAME";
        String KEY_LOGIN_USER_VIP_EXPIRE = "KEY_LOGIN_USER_VIP_EXPIRE";
        String KEY_LAST_COURSE_UPDATE_TIME = "key_last_course_update";
        String KEY_SETTING_LATEST_NEWS = "key_latest_news";
        String KEY_LAST_PERMISSION_TIME = "KEY_LAST_PERMISSION_TIME";
        String KEY_INFO_PRIVATE_POLICY = "KEY_INFO_PRIVATE_POLICY";

        String KEY_SETTING_IGNORE_VERSION = "key_ignore_version";
        String KEY_COUNT_DOWN_SETTING = "KEY_COUNT_DOWN_SETTING";
        String KEY_STATUS_VIP = "key_status_vip";

        String KEY_SETTING_FULL_SCREEN = "key_full_screen_flag";

    }

    /**
     * 129600000 ms is 36 × 3600 × 1000. If createTime is 24 hours ago, the elapsed time is
     * 86400000, which is below the limit, so the method returns true; at 40 hours, 144000000 is
     * above it and the method returns false.
     */
    public static boolean isNewUser() {
        if (createTime <= 0) {
            return true;
        } else {
            // 1.5 days
            return new Date().getTime() - createTime < 129600000L;
        }
    }

    public interface Type {
        String TEXT = "TEXT";
        String URL = "URL";
        String IMAGE = "IMAGE";
        String HTML = "HTML";
        String GAME = "GAME";
        String XCX = "XCX";
        String COURSE = "COURSE";
        String ACTIVITY = "ACTIVITY";
        String WEBVIEW = "WEBVIEW";
    }

    public interface Params {
        String PARAM_1 = "param_1_";
        String PARAM_2 = "param_2_";
        String PARAM_3 = "param_3_";
        String APK_NAME = "learning.apk";
    }


    /**
     * Codes run from 1 to 17 with no gaps or repeats.
     */
    public interface Player {
        int COMMON = 1;
        int ENWORD = 2;
        int POEM = 3;
        int SONG = 4;
        int PAINT = 5;
        int COLOR = 6;
        int STORY = 7;
        int SENTENCE = 8;
        int ENSONG = 9;
        int AUDIO = 10;
        int SINOLOGY = 11;
        int ENSTRING = 12;
        int NEWSINOLOGY = 13;
        int PINYIN = 14;
        int READ = 15;
        int IDIOM = 16;
        int SENCE = 17;
    }

    /**
     * Values are 0 to 2, so SINGLE is also the int default.
     */
    public interface PlayMode {
        int SINGLE = 0;
        int LOOP = 1;
        int LIST = 2;
    }

    /**
     * All fifteen values are distinct across the groups (1–4, 99, 101–104, 201–203, 301–302, 999),
     * so one handler can switch on them without clashes.
     */
    public interface Message {
        int DOWNLOAD_COMPLETE = 1;
        int DOWNLOAD_UPDATE = 2;
        int DOWNLOAD_ERROR = 3;
        int DOWNLOAD_START = 4;
        int PLAYER_START = 101;
        int PLAYER_NEXT_PAGE = 102;
        int PLAYER_COMPLETE = 103;
        int PLAYER_PROGRESS = 104;

        int COUNT_DOWN_COMPLETED = 301;
        int COUNT_DOWN_UPDATED = 302;

        int CUSTOM_EVENT_1 = 201;
        int CUSTOM_EVENT_2 = 202;
        int CUSTOM_EVENT_3 = 203;

        int SHOW_AD = 999;
        int TOAST_SHOW = 99;
    }

    public interface Channel {
        String BAIDU = "baidu";
        String CSJ = "csj";
        String GDT = "gdt";
    }

    public static final int GAME_LEVEL_PAGE_SIZE = 12;

    public static final String FONT_KAITI = "fonts/kaiti.ttf";
    /**
     * Not final and not initialised here, so it stays null until some caller assigns it.
     */
    public static Typeface TF_KAITI;

    public static final SimpleDateFormat URL_FORMAT = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat VIEW_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat DB_TIME_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * Six drawables indexed 0 to 5; an index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int MATH_COUNTING[] = {R.drawable.math_counting_0, R.drawable.math_counting_1,
            R.drawable.math_counting_2, R.drawable.math_counting_3, R.drawable.math_counting_4, R.drawable.math_counting_5};

    /**
     * These arrays are public and not final, so the random getters below read whatever array and
     * length are present when they are called.
     */
    public static int RIGHT_SOUND[] = {R.raw.right1, R.raw.right2, R.raw.right3};
    public static int ERROR_SOUND[] = {R.raw.error1, R.raw.error2, R.raw.error3, R.raw.error4, R.raw.error5};
    public static int WIN_SOUND[] = {R.raw.win1, R.raw.win2, R.raw.win3, R.raw.win4};


    /**
     * nextInt(n) already returns 0 to n−1, so Math.abs changes nothing; with 3 sounds, the index
     * is 0, 1 or 2. An empty array makes nextInt throw IllegalArgumentException.
     */
    public static int getRandomRight() {
        Random r = new Random();
        int num = Math.abs(r.nextInt(RIGHT_SOUND.length));
        return RIGHT_SOUND[num];
    }

    /**
     * Same scheme as getRandomRight, over five error sounds (index 0–4).
     */
    public static int getRandomError() {
        Random r = new Random();
        int num = Math.abs(r.nextInt(ERROR_SOUND.length));
        return ERROR_SOUND[num];
    }

    /**
     * Same scheme over four win sounds (index 0–3).
     */
    public static int getRandomWin() {
        Random r = new Random();
        int num = Math.abs(r.nextInt(WIN_SOUND.length));
        return WIN_SOUND[num];
    }

    /**
     * Always returns the single lose sound; no random choice is made.
     */
    public static int getRandomLose() {
        return R.raw.lose;
    }

    /**
     * Plain int amounts grouped by event; nothing in this class reads them.
     */
    public interface GameGold {
        int ERROR = 5;
        int TIP = 20;
        int LEVEL_PASS = 10;
    }

}
