/*
 * Stores and lists third-party account records through a shared AccountDao, keyed by user id, for
 * every channel except the one whose id is "800", where listing returns null and saving does
 * nothing. Saving is an upsert: an existing record gets its access token updated, otherwise a new
 * record is saved with the token and the fixed value 2.
 */
package com.velvonex.core.account;

import android.content.Context;

import com.velvonex.base.bean.ThirdAccountInfo;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.db.AccountDao;
import com.velvonex.base.utils.MetaInfo;

import java.util.List;

public class AccountAction {

    private static AccountAction accountAction;

    private AccountAction() {

    }

    public static AccountAction getInstance() {
        if (accountAction == null) {
            accountAction = new AccountAction();
        }
        return accountAction;
    }

    public List<ThirdAccountInfo> getThirdAccountList(Context context) {
        String channelId = MetaInfo.getChannelId(context);
        if ("800".equals(channelId)) {
            // Callers get null here, not an empty list, and must handle it.
            return null;
        }
        AccountDao accountDao = AccountDao.getInstance(context);
        return accountDao.queryAllThirdAccountInfo();
    }

    public void saveAccountInfo(Context context, UserInfo userInfo) {
        String channelId = MetaInfo.getChannelId(context);
        if ("800".equals(channelId)) {
            return;
        }

        AccountDao accountDao = AccountDao.getInstance(context);
        if (accountDao.hasThirdAccountInfo(userInfo.getUserId())) {
            accountDao.updateThirdAccountInfo(userInfo.getUserId(), userInfo.getAccessToken());
        } else {
            accountDao.saveThirdAccountInfo(userInfo.getUserId(), userInfo.getAccessToken(), 2);
        }

    }

}
