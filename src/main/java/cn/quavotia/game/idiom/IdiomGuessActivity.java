/*
 * Runs one round of a character-filling puzzle. An image is shown, one empty cell is drawn per
 * character of the current answer, and a shuffled set of character buttons is offered below.
 * Tapping an option moves its text into the first empty cell and hides the option; tapping a
 * filled cell empties it and shows that option again, linked through the cell's tag. After each
 * fill, checkAnswer joins the cells and, on a match, awards gold and saves per-type progress in
 * settingDao, and its dialog then advances index and rebuilds the view through initView. Tips,
 * revealed answers and doubled rewards arrive through doShowTip and onVideoComplete.
 */
package cn.quavotia.game.idiom;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.quavotia.R;
import cn.quavotia.component.QuavotiaDialog;
import cn.quavotia.component.ShareDialog;
import cn.quavotia.data.Constant;
import cn.quavotia.db.IdiomDB;
import cn.quavotia.game.common.BaseGameActivity;
import cn.quavotia.utils.QuavotiaUtils;
import cn.quavotia.utils.MySoundPool;
import cn.quavotia.utils.StringUtils;
import cn.quavotia.utils.ToastUtils;
import cn.quavotia.utils.UmengEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IdiomGuessActivity extends BaseGameActivity implements View.OnClickListener {

    /**
     * The question on screen, set by initData to datas.get(index).
     */
    private IdiomGuess idiom;
    /**
     * Every question of the current level, reloaded from IdiomDB on each initView.
     */
    private List<IdiomGuess> datas;

    /**
     * The current answer's characters, repeats kept, followed by distinct extra characters while
     * fewer than 24 are held; shuffled in initView before the buttons are made, so option button i
     * carries options.get(i).
     */
    private List<String> options = new ArrayList<>();
    /**
     * Option buttons in creation order, each made with its position i, which onClick matches
     * against a cell's tag through getId.
     */
    private List<Button> optionButtons = new ArrayList<>();
    //答案按钮
    private List<Button> answers = new ArrayList<>();

    //关卡
    private int level = 1;

    //题目号
    private int index = 0;

    //游戏类型
    private int type = 2010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        level = getIntent().getIntExtra(Constant.Params.PARAM_1, 1);
        type = getIntent().getIntExtra(Constant.Params.PARAM_2, 2010);
        int maxLevel = settingDao.getIntValue(Constant.Setting.KEY_GAME_LEVEL + type, 1);
        // The saved sub-level resumes the question only on the highest unlocked level or beyond;
        // replaying an earlier level starts at question 0.
        if (level >= maxLevel) {
            index = settingDao.getIntValue(Constant.Setting.KEY_GAME_SUB_LEVEL + type, 0);
        }
        mySound = new MySoundPool(this.getApplicationContext());

        initView();
    }

    public void initView() {
        showAnswerButton();

        // initData must run before the header and the image load, since it sets datas and idiom.
        initData();

        // For example, index 2 in a level of 20 questions shows "3 / 20".
        setHeaderText((index + 1) + " / " + datas.size());
        // Every button is a square a ninth of the screen width, and the options are laid out in
        // rows of eight.
        int width = QuavotiaUtils.getScreenWidth(this.getApplicationContext()) / 9;
        ImageView ivRiddleImage = findViewById(R.id.iv_riddle_image);
        Glide.with(getApplicationContext()).load(idiom.getFullPath()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                ToastUtils.showSystemLongToast(getApplicationContext(), "图片加载失败，请检查网络连接。");
                // Returning false lets Glide still run its default failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Preloads the next question's image into Glide so the next initView can show it
                // sooner.
                int newIndex = index + 1;
                if (newIndex < datas.size()) {
                    IdiomGuess data = datas.get(newIndex);
                    Glide.with(getApplicationContext()).load(data.getFullPath()).preload();
                }
                return false;
            }
        }).into(ivRiddleImage);
        // Views from the previous question are removed because initView runs again after each
        // correct answer.
        LinearLayout llQuestion = findViewById(R.id.ll_answer);
        if (null != llQuestion) {
            llQuestion.removeAllViews();
        }

        LinearLayout llOption1 = findViewById(R.id.ll_option1);
        if (null != llOption1) {
            llOption1.removeAllViews();
        }
        LinearLayout llOption2 = findViewById(R.id.ll_option2);
        if (null != llOption2) {
            llOption2.removeAllViews();
        }
        LinearLayout llOption3 = findViewById(R.id.ll_option3);
        if (null != llOption3) {
            llOption3.removeAllViews();
        }

        //题目和答案
        char[] chars = idiom.getAnswer1().toCharArray();
        for (char t : chars) {
            // Cells are made with -1 and options with their index i; onClick treats getId() >= 0
            // as an option tap and anything else as a cell tap.
            Button button = generateButton(-1, width, "", this);
            button.setBackgroundResource(R.drawable.game_btn_answer);
            button.setTextColor(getResources().getColor(R.color.theme_color_answer_option_text));
            answers.add(button);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
            lp.setMargins(2, 2, 2, 2);// 4个参数按顺序分别是左上右下
            llQuestion.addView(button, lp);
        }
        //选项
        Collections.shuffle(options);
        // Indices 0 to 7 go to the first row, 8 to 15 to the second and the rest to the third, so
        // 24 options fill three rows of eight.
        for (int i = 0; i < options.size(); i++) {
            Button button = generateButton(i, width, options.get(i), this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
            lp.setMargins(2, 2, 2, 2);
            if (i < 8) {
                llOption1.addView(button, lp);
            } else if (i < 16) {
                llOption2.addView(button, lp);
            } else {
                llOption3.addView(button, lp);
            }
            optionButtons.add(button);
        }
    }

    private void initData() {
        // The lists are reused for every question, so they are emptied before the new question's
        // data goes in.
        answers.clear();
        options.clear();
        optionButtons.clear();

        datas = IdiomDB.findIdiomGuessByLevel(getApplicationContext(), level);
        idiom = datas.get(index);

        // The answer's characters skip the duplicate check, so an answer that repeats a character
        // gets one button per occurrence and every cell can still be filled.
        char[] chars = idiom.getAnswer1().toCharArray();
        for (char aChar : chars) {
            String buttonText = String.valueOf(aChar);
            options.add(buttonText);
        }

        //选项
        for (IdiomGuess data : datas) {
            // Distractors come from all answers of the level, each character once, and
            // generateData stops adding them at 24 options.
            char[] truths = data.getAnswer1().toCharArray();
            for (char truth : truths) {
                generateData(truth);
            }
        }

        // Common characters serve as filler only when the level's answers gave fewer than 24
        // options, again capped by generateData.
        if (options.size() < 24) {
            char[] commonChars = Constant.COMMON_USE_WORD.toCharArray();
            for (char s : commonChars) {
                generateData(s);
            }
        }
    }

    /**
     * Keeps characters added here unique and stops at 24 options; the answer characters added
     * earlier in initData bypass both checks.
     */
    private void generateData(char word) {
        String buttonText = String.valueOf(word);
        if (options.contains(buttonText)) {
            return;
        }
        if (options.size() >= 24) {
            return;
        }
        options.add(buttonText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quavotia_game_guess;
    }

    @Override
    public void shareApp(View view) {
        // The game content area is rendered onto a bitmap with the share background colour, and a
        // QR code is attached before ShareDialog receives it.
        LinearLayout layout = findViewById(R.id.ll_game_content);
        Bitmap bitmap = QuavotiaUtils.loadBitmapFromView(layout, getResources().getColor(R.color.theme_color_share_background));
        bitmap = QuavotiaUtils.attachQrCode(getApplicationContext(), bitmap, 1);
        ShareDialog dialog = new ShareDialog(this, bitmap);
        dialog.show();
    }

    @Override
    protected boolean doShowTip() {
        //未填写的值
        String tipText = findTipText();
        // The cells before the one findTipText looked at are right. That cell's wrong character,
        // and the tip's character where it stands in a wrong cell, are given back first, so that
        // cell is the first empty one and an option with the tip's text shows.
        boolean first = true;
        // With tipText null, meaning every cell is already right, this loop is skipped and the
        // method returns false.
        for (int i = 0; null != tipText && i < answers.size(); i++) {
            String val = answers.get(i).getText().toString();
            if (val.equals(idiom.getAnswer1().substring(i, i + 1))) {
                continue;
            }
            if (!StringUtils.isEmpty(val) && (first || val.equals(tipText))) {
                onClick(answers.get(i));
            }
            // This is cleared after the first mismatched cell whether or not it held text, so only
            // that cell is emptied without checking its character.
            first = false;
        }
        // The tip then acts like a tap on the first shown option whose text matches, which fills
        // that cell.
        for (Button button : optionButtons) {
            if (null == tipText) {
                // 处理没有答案的情况
            } else if (button.getVisibility() == View.VISIBLE && tipText.equals(button.getText().toString())) {
                onClick(button);
                return true;
            }
        }
        // Reached when tipText is null or no visible option carries the tip's text.
        return false;
    }

    /**
     * Walks the cells in order and returns the expected character of the first empty or wrong one,
     * or null when all match; with answer "ABCD" and cells "A", "X", "", "" it returns "B" at i =
     * 1.
     */
    protected String findTipText() {
        for (int i = 0; i < idiom.getAnswer1().length(); i++) {
            String tipText = idiom.getAnswer1().substring(i, i + 1);
            Button answer = answers.get(i);
            if (StringUtils.isEmpty(answer.getText().toString())) {
                return tipText;
            }
            if (!tipText.equals(answer.getText().toString())) {
                return tipText;
            }
        }
        return null;
    }

    @Override
    @SuppressLint("ResourceType")
    public void onClick(View view) {
        mySound.play(R.raw.click);

        Button button = (Button) view;
        if (button.getId() >= 0) {
            //点击选项，填入第一个空的答案格
            String text = button.getText().toString();
            // When every cell is already filled, no cell matches and the tap does nothing beyond
            // the sound.
            for (Button answerBtn : answers) {
                String val = answerBtn.getText().toString();
                if (StringUtils.isEmpty(val)) {
                    answerBtn.setText(text);
                    // The tag records which option filled the cell, so tapping the cell restores
                    // that exact button even when two options share the same text.
                    answerBtn.setTag(button.getId());
                    // INVISIBLE rather than GONE keeps the option's slot, so the other buttons in
                    // its row do not shift.
                    button.setVisibility(View.INVISIBLE);
                    checkAnswer();
                    break;
                }
            }
        } else {
            button.setText("");
            Object tag = button.getTag();
            button.setTag(null);
            // An empty cell carries no tag, so tapping it changes nothing else.
            if (null == tag) {
                return;
            }
            // The tag holds the option's int id, read back through its string form.
            int optionId = Integer.parseInt(tag.toString());

            for (Button btn : optionButtons) {
                if (btn.getId() == optionId) {
                    btn.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    private void checkAnswer() {
        // Joins the cell texts in order; empty cells add nothing, so a partly filled board gives a
        // shorter string.
        String tmpAnswer = "";
        for (Button answerBtn : answers) {
            String btnVal = answerBtn.getText().toString();
            tmpAnswer += btnVal;
        }
        if (StringUtils.isEmpty(tmpAnswer)) {
            return;
        }
        // A match with either getAnswer1 or getAnswer2 counts as correct.
        if ((!tmpAnswer.equals(idiom.getAnswer1())) && (!tmpAnswer.equals(idiom.getAnswer2()))) {
            return;
        }
        boolean lastQuestion = false;
        if (index >= datas.size() - 1) {
            lastQuestion = true;
        }

        String dialogTitle = getString(R.string.info_answer_correct);
        String message = null;
        String buttonName = null;
        String noticeText = null;
        int gold = 0;

        int maxLevel = settingDao.getIntValue(Constant.Setting.KEY_GAME_LEVEL + type, 1);
        int maxSubLevel = settingDao.getIntValue(Constant.Setting.KEY_GAME_SUB_LEVEL + type, 0);
        // With saved level 3 and sub-level 5, answering in level 2, or question index 2 of level
        // 3, is a replay that pays nothing; question index 5 of level 3 is a first clear.
        if (level < maxLevel || index < maxSubLevel) {
            buttonName = "下一关";
            noticeText = "重复回答不再奖励金币";
            gold = 0;
        } else if (!lastQuestion) {
            buttonName = getString(R.string.info_next);
            gold = 10;
            // Saving index + 1 makes onCreate resume this level at the next question.
            settingDao.saveSetting(Constant.Setting.KEY_GAME_SUB_LEVEL + type, String.valueOf(index + 1));
        } else {
            //已经通关，保存等级
            if (adInterface.isReady()) {
                buttonName = "双倍奖励";
            }
            dialogTitle = getString(R.string.info_passed_level);
            message = getString(R.string.system_back);

            gold = 100;
            // Clearing the last question unlocks the next level and resets its sub-level to 0, so
            // that level starts at its first question.
            settingDao.saveSetting(Constant.Setting.KEY_GAME_LEVEL + type, String.valueOf(level + 1));
            settingDao.saveSetting(Constant.Setting.KEY_GAME_SUB_LEVEL + type, String.valueOf(0));
            noticeText = "观看视频可获得双倍金币奖励";
        }
        // On a replay this runs with 0.
        changeGold(gold);

        // maxLevel and maxSubLevel keep the progress read before this method saved anything.
        // submit can then still tell a replay apart from a first clear.
        final int finalGold = gold;
        final boolean finalLastQuestion = lastQuestion;
        QuavotiaDialog.showDialog(this, dialogTitle, gold, idiom.getDescription(), buttonName, message, noticeText, new QuavotiaDialog.DialogListener() {
            @Override
            public void submit() {
                if (finalLastQuestion) {
                    //玩家回答完本关最后一道题
                    if (level < maxLevel || index < maxSubLevel) {
                        //重复回答不再奖励金币，返回
                        finish();
                    } else {
                        adInterface.show(finalGold);
                    }
                } else {
                    // Incrementing index and rerunning initView reloads the level's data and
                    // builds the next question.
                    index++;
                    initView();
                }
            }

            @Override
            public void check(boolean check) {

            }

            @Override
            public void cancel() {
                finish();
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == Constant.Message.CUSTOM_EVENT_1) {
            showAnswerButton();
        }
    }

    protected void doShowAnswer() {
        // Shows getAnswer1 in a tip dialog and logs a video event; onVideoComplete calls this when
        // gold is zero or less.
        IdiomGuess idiom = datas.get(index);
        QuavotiaDialog.showTipDialog(this, getString(R.string.info_tips), "本题答案为：" + idiom.getAnswer1());
        UmengEvent.pushEvent(getApplicationContext(), "video", "guessIdiom");
    }

    @Override
    protected void onVideoComplete(int gold) {
        // A positive gold value is credited once more and both dialog buttons leave the activity;
        // otherwise the answer button is shown again, the ad reloads and the current answer is
        // revealed.
        if (gold > 0) {
            changeGold(gold);
            QuavotiaDialog.showDialog(this, getString(R.string.info_tips), "恭喜你再次获得" + gold + "金币奖励。", "返回", null, null, new QuavotiaDialog.DialogListener() {
                @Override
                public void submit() {
                    finish();
                }

                @Override
                public void check(boolean check) {

                }

                @Override
                public void cancel() {
                    finish();
                }
            });
            UmengEvent.pushEvent(this.getApplicationContext(), "video", "double-" + gold);
        } else {
            showAnswerButton();
            adInterface.load();
            doShowAnswer();
        }
    }

    @Override
    public boolean hasBackgroundMusic() {
        return true;
    }
}
