/*
 * Exercises LTSQLiteHelper through LanbeBexManager.logout and LTUtil.saveUserData on a plain
 * Robolectric activity. Rows are read back with queryData(null, null). Logout saves the signed-in
 * user from the static LTUserData fields. saveUserData adds a row or updates a known one and keeps
 * the table at MAX_COUNT rows.
 */
package com.lanbebex.sdk.Util;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.dj.game.AppTestRunner;
import com.lanbebex.sdk.LanbeBexManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel's local account store, as the logout fills it. */
@RunWith(AppTestRunner.class)
public class LTSQLiteHelperTest {
    /**
     * Each test instance gets a fresh activity, which serves as the helper's context and decides
     * its database path.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Collects the user names in the order queryData returns them. The last test compares two such
     * lists, so that order must be the same on every call.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (LTUserData row : new LTSQLiteHelper(game).queryData(null, null)) {
            names.add(row.userName);
        }
        return names;
    }

    @Test
    public void logoutKeepsTheSignedInUserWithItsPasswordAndSkipsOneWithoutName() {
        LTUserData.s_curUserId = "lt_1";    // a YSDK sign-in leaves no user name
        LanbeBexManager.logout(game);
        // A current user id without a user name is not stored at all.
        assertTrue(names().isEmpty());

        LTUserData.s_curUserId = "lt_2";
        LTUserData.s_curUserName = "player2";
        LTUserData.s_curPassword = "pw-2";
        LanbeBexManager.logout(game);

        List<LTUserData> rows = new LTSQLiteHelper(game).queryData(null, null);
        assertEquals(1, rows.size());
        assertEquals("player2", rows.get(0).userName);
        assertEquals("pw-2", rows.get(0).GetSrcPassword());
        // Logout also resets the current user id to an empty string.
        assertEquals("", LTUserData.s_curUserId);
    }

    @Test
    public void keepsAtMostMaxCountUsersDroppingTheOldest() {
        // Saves MAX_COUNT + 1 users, user0 through userMAX_COUNT, so exactly one of them must be
        // dropped.
        for (int i = 0; i <= LTSQLiteHelper.MAX_COUNT; i++) {
            LTUtil.getInstance().saveUserData(game, "user" + i, "pw");
            // Moves the main looper's clock 1 ms between saves so that each save comes later than
            // the one before. The check below expects user0, the first one saved, to be dropped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        List<String> names = names();
        assertEquals(LTSQLiteHelper.MAX_COUNT, names.size());
        assertTrue(names.toString(), !names.contains("user0") && names.contains("user" + LTSQLiteHelper.MAX_COUNT));

        // A known user is updated in place, so nobody is dropped.
        LTUtil.getInstance().saveUserData(game, "user1", "pw");
        // The same names in the same order: user1 was neither added a second time nor moved.
        assertEquals(names, names());
    }

    @Test
    public void passwordIsStoredEncodedInTheAppsOwnDatabaseEvenWithSharedStorageMounted() {
        // Shared storage is reported as mounted, yet the database must still go to the app's own
        // database path and nothing may appear under DATABASE_DIR on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LTUtil.getInstance().saveUserData(game, "player", "密码Pw1!");

        LTUserData row = new LTSQLiteHelper(game).queryData(null, null).get(0);
        // The stored column differs from the plain text, and GetSrcPassword decodes it back
        // unchanged, including the non-ASCII characters.
        assertNotEquals("密码Pw1!", row.password);
        assertEquals("密码Pw1!", row.GetSrcPassword());
        assertTrue(game.getDatabasePath(LTSQLiteHelper.DATABASE_NAME).exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), LTSQLiteHelper.DATABASE_DIR).exists());
    }
}
