/*
 * Checks two persistence rules under Robolectric. SettingDao stores string values that read back
 * as int, long or boolean, and after a delete it returns the caller's default. Constant derives
 * its new-user and full-course flags from the static Constant.createTime.
 */
package cn.quavotia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.quavotia.db.dao.SettingDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuavotiaRulesTest {

    @Test
    public void settingDaoKeepsAndDeletesValues() {
        SettingDao dao = SettingDao.getInstance(RuntimeEnvironment.getApplication());
        dao.saveSetting("test_key", "12");
        assertEquals(12, dao.getIntValue("test_key", 0));
        assertEquals(12L, dao.getLongValue("test_key", 0));
        dao.saveSetting("test_key", "true");
        assertTrue(dao.getBooleanValue("test_key", false));
        dao.deleteSetting("test_key");
        assertNull(dao.getValue("test_key"));
        assertEquals(7, dao.getIntValue("test_key", 7));
        assertTrue(dao.getBooleanValue("test_key", true));
    }

    @Test
    public void newUserAndFullCourseFollowTheFirstStart() {
        long now = System.currentTimeMillis(), day = 86400000L;
        long[] ages = {-1, day, 2 * day, 8 * day};
        boolean[] newUser = {true, true, false, false};
        boolean[] fullCourse = {false, false, false, true};
        for (int i = 0; i < ages.length; i++) {
            // An age of -1 sets createTime to 0. Going by the expected arrays, a user counts as
            // new at 0 and at one day but not at two days, and of the ages checked only eight days
            // loads the full course.
            Constant.createTime = ages[i] < 0 ? 0 : now - ages[i];
            assertEquals(newUser[i], Constant.isNewUser());
            assertEquals(fullCourse[i], Constant.loadFullCourse());
        }
        // createTime is static, so it is put back to 0 to keep other tests unaffected.
        Constant.createTime = 0;
    }
}
