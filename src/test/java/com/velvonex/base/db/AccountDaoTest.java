/*
 * Checks that account storage keeps one row per key and overwrites it on repeat saves. signIn
 * saves a UserInfo through AccountAction. The third-party list is read back into a sorted map, so
 * the comparison does not depend on row order. The xc_account table is queried directly through
 * the DAO's readable database and read back the same way.
 */
package com.velvonex.base.db;

import android.app.Application;
import android.database.Cursor;

import com.dj.game.AppTestRunner;
import com.velvonex.base.bean.ThirdAccountInfo;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.core.account.AccountAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class AccountDaoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void signIn(String userId, String token) {
        UserInfo user = new UserInfo();
        user.setUserId(userId);
        user.setAccessToken(token);
        AccountAction.getInstance().saveAccountInfo(app, user);
    }

    @Test
    public void thirdPartyAccountsAreKeptOnePerUserIdWithTheLatestToken() {
        signIn("u1", "t1");
        signIn("u2", "t2");
        // The same user id again, so the row for u1 must take the new token instead of adding a
        // second entry.
        signIn("u1", "t1-new");

        Map<String, String> kept = new TreeMap<>();
        for (ThirdAccountInfo info : AccountAction.getInstance().getThirdAccountList(app)) {
            kept.put(info.getUserId(), info.getAccessToken() + "/" + info.getAccountType());
        }
        // Each entry reads token/accountType, and every sign-in saved this way is stored with
        // account type 2.
        assertEquals("{u1=t1-new/2, u2=t2/2}", kept.toString());
    }

    @Test
    public void xingChenAccountSavedAgainReplacesItsPassword() {
        AccountDao dao = AccountDao.getInstance(app);
        dao.saveXingChenAccountInfo("xc1", "p1");
        dao.saveXingChenAccountInfo("xc2", "q1");
        // Saving xc1 again replaces p1 with p2 instead of adding a row.
        dao.saveXingChenAccountInfo("xc1", "p2");

        Map<String, String> kept = new TreeMap<>();
        // try-with-resources closes the cursor even if reading from it throws.
        try (Cursor c = dao.getReadableDatabase().query("xc_account", new String[]{"username", "password"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                kept.put(c.getString(0), c.getString(1));
            }
        }
        assertEquals("{xc1=p2, xc2=q1}", kept.toString());
    }
}
