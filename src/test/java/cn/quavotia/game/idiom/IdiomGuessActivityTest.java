/*
 * Plays level 1 of IdiomGuessActivity through its buttons and checks the progress and gold stored
 * in SettingDao. Before each test, the level, sub-level and score settings are deleted, so every
 * test starts at the first question with no gold. open builds the activity with the level in
 * param_1_ and idles the main looper so that posted work finishes. option finds a visible button
 * by its character across the three option rows, tap clicks one button per character, and filled
 * reads the answer cells back. Dialogs are confirmed through submit, which also idles the looper
 * so the next question is shown.
 */
package cn.quavotia.game.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavotia.R;
import cn.quavotia.data.Constant;
import cn.quavotia.db.dao.SettingDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class IdiomGuessActivityTest {
    /**
     * Level and sub-level progress keys that these tests clear before each run and read back
     * afterwards.
     */
    private static final String LEVEL = "key_game_level_2010", SUB_LEVEL = "key_game_sub_level_2010";
    private static final int[] OPTION_ROWS = {R.id.ll_option1, R.id.ll_option2, R.id.ll_option3};
    private SettingDao dao;
    private IdiomGuessActivity activity;

    @Before
    public void clearProgress() {
        dao = SettingDao.getInstance(RuntimeEnvironment.getApplication());
        for (String key : new String[]{LEVEL, SUB_LEVEL, Constant.Setting.KEY_GAME_SCORE}) {
            dao.deleteSetting(key);
        }
    }

    private void open(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdiomGuessActivity.class).putExtra("param_1_", level);
        activity = Robolectric.buildActivity(IdiomGuessActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Button option(String text) {
        // Only VISIBLE buttons count, because a used option is hidden; if no match is found, an
        // AssertionError fails the test.
        for (int row : OPTION_ROWS) {
            LinearLayout options = activity.findViewById(row);
            for (int i = 0; i < options.getChildCount(); i++) {
                Button button = (Button) options.getChildAt(i);
                if (button.getVisibility() == View.VISIBLE && button.getText().toString().equals(text)) {
                    return button;
                }
            }
        }
        throw new AssertionError("no option " + text);
    }

    private void tap(String answer) {
        for (char c : answer.toCharArray()) {
            option(String.valueOf(c)).performClick();
        }
    }

    private LinearLayout cells() {
        return activity.findViewById(R.id.ll_answer);
    }

    private String filled() {
        StringBuilder text = new StringBuilder();
        // Empty cells add empty text, so an unfilled answer reads as "".
        for (int i = 0; i < cells().getChildCount(); i++) {
            text.append(((Button) cells().getChildAt(i)).getText());
        }
        return text.toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int gold() {
        return dao.getIntValue(Constant.Setting.KEY_GAME_SCORE, 0);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void submit() {
        // Clicks the positive button of the latest AlertDialog, then idles the looper so the
        // activity has moved on before the caller asserts.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLevelShowsItsPictureAnswerCellsAndOptions() {
        open(1);
        ImageView picture = activity.findViewById(R.id.iv_riddle_image);
        Wait.until(() -> picture.getDrawable() != null);
        assertEquals("1 / 3", text(R.id.tv_header_title));
        // Four answer cells, one per character of the idiom, and 24 option buttons spread across
        // the three rows.
        assertEquals(4, cells().getChildCount());
        int options = 0;
        for (int row : OPTION_ROWS) {
            options += ((LinearLayout) activity.findViewById(row)).getChildCount();
        }
        assertEquals(24, options);
    }

    @Test
    public void rightAnswersPayOnceAndPassTheLevel() {
        open(1);
        tap("画蛇添足");
        assertEquals(activity.getString(R.string.info_answer_correct), shadowOf(dialog()).getTitle());
        // A right first answer pays 10 gold and moves the stored sub-level from 0 to 1.
        assertEquals(10, gold());
        assertEquals("10", text(R.id.tv_game_gold));
        assertEquals(1, dao.getIntValue(SUB_LEVEL, 0));
        submit();
        assertEquals("2 / 3", text(R.id.tv_header_title));
        assertEquals("", filled());

        // the level's last question unlocks the next level; its video doubles the reward
        tap("守株待兔");
        submit();
        tap("一心一意");
        assertEquals(activity.getString(R.string.info_passed_level), shadowOf(dialog()).getTitle());
        // After the third answer, level 2 is stored, the sub-level is reset to 0, and gold has
        // risen from 10 to 120 over the last two answers; confirming the dialog then adds 100, for
        // 220.
        assertEquals(2, dao.getIntValue(LEVEL, 1));
        assertEquals(0, dao.getIntValue(SUB_LEVEL, -1));
        assertEquals(120, gold());
        submit();
        assertEquals(220, gold());

        // a replayed question pays nothing
        open(1);
        tap("画蛇添足");
        assertEquals(220, gold());
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("重复回答不再奖励金币"));
    }

    @Test
    public void aFilledCellGivesItsOptionBack() {
        open(1);
        // The 蛇 button is kept before tapping so that its visibility can be checked after it has
        // been used.
        Button option = option("蛇");
        tap("画蛇");
        assertEquals(View.INVISIBLE, option.getVisibility());
        assertEquals("画蛇", filled());
        // Clicking the second cell clears it and makes the 蛇 option visible again.
        cells().getChildAt(1).performClick();
        assertEquals("画", filled());
        assertEquals(View.VISIBLE, option.getVisibility());

        // an emptied cell gives nothing back once its option stands in another cell
        cells().getChildAt(0).performClick();
        // With cell 0 cleared, tapping 蛇 puts it into the first free cell, cell 0; clicking the
        // already empty cell 1 afterwards leaves the option hidden.
        option.performClick();
        assertEquals("蛇", filled());
        cells().getChildAt(1).performClick();
        assertEquals(View.INVISIBLE, option.getVisibility());
    }

    @Test
    public void aTipFillsARightCharacterForGold() {
        // Starting from 30 gold, the first tip fills 画 and costs Constant.GameGold.TIP; a second
        // tip changes neither the cells nor the gold.
        dao.saveSetting(Constant.Setting.KEY_GAME_SCORE, "30");
        open(1);
        activity.findViewById(R.id.btn_game_tip).performClick();
        assertEquals("画", filled());
        assertEquals(30 - Constant.GameGold.TIP, gold());
        activity.findViewById(R.id.btn_game_tip).performClick();
        assertEquals("画", filled());
        assertEquals(30 - Constant.GameGold.TIP, gold());

        // the tip takes its character back from a wrong cell and fills the cell it is for
        dao.saveSetting(Constant.Setting.KEY_GAME_SCORE, "20");
        open(1);
        // Starting from 20 gold with 蛇画 in the wrong order, the tip leaves only 画 in the first
        // cell and 0 gold, and 蛇 can then be tapped again to give 画蛇.
        tap("蛇画");
        activity.findViewById(R.id.btn_game_tip).performClick();
        assertEquals("画", filled());
        assertEquals(0, gold());
        tap("蛇");
        assertEquals("画蛇", filled());
    }

    @Test
    public void theVideoShowsTheAnswer() {
        open(1);
        View answer = activity.findViewById(R.id.btn_game_answer);
        // The answer button is visible from the start, and clicking it shows the full answer in
        // the dialog's message.
        assertEquals(View.VISIBLE, answer.getVisibility());
        answer.performClick();
        assertEquals("本题答案为：画蛇添足", shadowOf(dialog()).getMessage().toString());
    }
}
