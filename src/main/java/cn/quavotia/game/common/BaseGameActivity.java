package cn.quavotia.game.common;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.quavotia.R;
import cn.quavotia.activity.base.BaseActivity;
import cn.quavotia.ad.RewardVideoAd;
import cn.quavotia.component.QuavotiaDialog;
import cn.quavotia.data.Constant;
import cn.quavotia.utils.MySoundPool;

/**
 * Base of the quavotia games: the header's gold, tip, answer and share buttons, the game sounds and
 * the reward video that reveals an answer (or doubles a reward).
 */
public abstract class BaseGameActivity extends BaseActivity {
    protected MySoundPool mySound;
    protected RewardVideoAd adInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adInterface = new RewardVideoAd(new RewardVideoAd.Listener() {
            @Override
            public void onVideoLoaded() {
                hd.sendEmptyMessage(Constant.Message.CUSTOM_EVENT_1);
            }

            @Override
            public void onVideoComplete(int gold) {
                BaseGameActivity.this.onVideoComplete(gold);
            }
        });
        adInterface.load();
        changeGold(0);
    }

    /** The answer button shows while a video is ready to reveal the answer. */
    protected void showAnswerButton() {
        findViewById(R.id.btn_game_answer).setVisibility(adInterface.isReady() ? View.VISIBLE : View.GONE);
    }

    /** A square button of the given width with the given id, text and click listener. */
    protected Button generateButton(int id, int width, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setPadding(0, 0, 0, 0);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(0);
        button.setMinHeight(0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 2f);
        button.setOnClickListener(listener);
        return button;
    }

    /** Adds the amount (negative spends) to the player's stored gold and shows the total. */
    protected void changeGold(int gold) {
        int total = settingDao.getIntValue(Constant.Setting.KEY_GAME_SCORE, 0) + gold;
        settingDao.saveSetting(Constant.Setting.KEY_GAME_SCORE, String.valueOf(total));
        ((TextView) findViewById(R.id.tv_game_gold)).setText(String.valueOf(total));
    }

    /** The tip button: a tip costs Constant.GameGold.TIP gold, paid only when doShowTip gave one. */
    public void showTip(View view) {
        if (settingDao.getIntValue(Constant.Setting.KEY_GAME_SCORE, 0) < Constant.GameGold.TIP) {
            QuavotiaDialog.showTipDialog(this, getString(R.string.info_tips), "金币不足，提示需要" + Constant.GameGold.TIP + "金币。");
        } else if (doShowTip()) {
            changeGold(-Constant.GameGold.TIP);
        }
    }

    /** The answer button: the video, once watched, reveals the answer through onVideoComplete(0). */
    public void showAnswer(View view) {
        if (adInterface.isReady()) {
            adInterface.show(0);
        }
    }

    public abstract void shareApp(View view);

    /** Gives one tip; false when there was none to give. */
    protected abstract boolean doShowTip();

    /** A watched video: gold > 0 is a reward to double, 0 asks for the answer. */
    protected abstract void onVideoComplete(int gold);

    /** Whether the game has background music; it is the game's to say. */
    public abstract boolean hasBackgroundMusic();

    @Override
    protected void onDestroy() {
        if (mySound != null) {
            mySound.release();
        }
        super.onDestroy();
    }
}
