/*
 * Tracks paid orders and polls their status on a timer. addOrder puts an id into the pending map
 * with a count of 0, and startPolling reads the pay config and schedules a daemon Timer. Each tick
 * runs poll, which raises every pending count and sends all ids in one request. finishPoll then
 * removes the ids the server confirms, plus any whose count has reached the limit. Every method
 * that touches the map is synchronized on the singleton, so the timer thread and the callback
 * thread never change it at the same time.
 */
package com.velvonex.core.order;

import android.content.Context;
import android.text.TextUtils;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that keeps the velvonex ids of paid and failed orders and, while a user is logged in,
 * asks the server for the state of the paid ones (支付轮询). Each pending order is asked about at
 * most PayConfigInfo.orderPollingTimes times, every orderPollingInterval seconds; the ids the
 * server returns in "go" are done and leave the list.
 */
public class OrderAction {

    private static OrderAction mOrderAction;

    /**
     * Pending order id -> how many times it has been asked about.
     */
    private final Map<String, Integer> mPendingOrders = new LinkedHashMap<>();
    private final List<String> mFailedOrders = new ArrayList<>();
    /**
     * Null whenever polling is off; only startPolling and stopPolling change it.
     */
    private Timer mTimer;

    private OrderAction() {
    }

    public static OrderAction getInstance() {
        if (mOrderAction == null) {
            mOrderAction = new OrderAction();
        }
        return mOrderAction;
    }

    /**
     * Records a paid order; it waits in the pending list until the server reports it done.
     */
    public synchronized void addOrder(Context context, Order order) {
        String orderId = order.getVelvonexOrderId();
        Log.s("OrderAction addOrder:" + orderId);
        // Empty ids are ignored. Adding an id again resets its query count to 0 but keeps its
        // original position in the map's order.
        if (!TextUtils.isEmpty(orderId)) {
            mPendingOrders.put(orderId, 0);
        }
    }

    /**
     * Records a failed order; it is not polled.
     */
    public synchronized void onPayFail(Context context, Order order) {
        String orderId = order.getVelvonexOrderId();
        Log.d("OrderAction onPayFail:" + orderId);
        if (!TextUtils.isEmpty(orderId)) {
            // Removed from pending first, so a failed order stops being polled even if it was
            // added earlier.
            mPendingOrders.remove(orderId);
            mFailedOrders.add(orderId);
        }
    }

    /**
     * Starts polling with the user's token. A stored interval or count of 0 turns polling off.
     */
    public synchronized void startPolling(final Context context, final UserInfo userInfo) {
        // Cancels any earlier timer first, so calling this again leaves only one timer running.
        stopPolling();
        final ConfigInfo.PayConfigInfo payConfigInfo = SharedPreferencesHelper.getObject(context, ConfigInfo.PayConfigInfo.class);
        Log.d("OrderAction startPolling " + payConfigInfo);
        // A negative value turns polling off just like 0: nothing is scheduled and mTimer stays
        // null.
        if (payConfigInfo.getOrderPollingInterval() <= 0 || payConfigInfo.getOrderPollingTimes() <= 0) {
            return;
        }
        // The interval is in seconds, so 5 becomes 5000 ms; the 1000L keeps the multiplication in
        // long arithmetic.
        final long period = payConfigInfo.getOrderPollingInterval() * 1000L;
        // A daemon timer does not keep the process alive on its own.
        mTimer = new Timer(true);
        // The first run waits one full period, and later runs follow at a fixed delay of one
        // period each.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The token is read from userInfo on every tick, while the query limit stays fixed
                // at the value read when polling started.
                poll(context, userInfo.getAccessToken(), payConfigInfo.getOrderPollingTimes());
            }
        }, period, period);
    }

    public synchronized void stopPolling() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private synchronized void poll(Context context, String accessToken, final int times) {
        // Nothing pending means no request is sent, so an idle timer causes no network traffic.
        if (mPendingOrders.isEmpty()) {
            return;
        }
        List<String> orderIds = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : mPendingOrders.entrySet()) {
            // Counts are raised before sending, so each count equals the number of queries sent
            // for that order, even if the reply fails.
            entry.setValue(entry.getValue() + 1);
            orderIds.add(entry.getKey());
        }
        // The reply arrives later and takes the lock again in finishPoll. A slow reply does not
        // block the next tick, which counts and sends again.
        HttpHelperUtils.getOrderStatus(context, accessToken, orderIds, new HttpCallBack<JSONArray>() {
            @Override
            public void onFinished(ResponseResult<JSONArray> result) {
                finishPoll(result, times);
            }
        });
    }

    /**
     * Drops the orders the server reports done, then those asked about {@code times} times.
     */
    private synchronized void finishPoll(ResponseResult<JSONArray> result, int times) {
        JSONArray done = result.getData();
        // Only status 1 counts as success. Any other code, or missing data, skips removal, but the
        // limit check below still runs, so a failed query still uses up an attempt.
        if (result.getStatusCode() == 1 && done != null) {
            for (int i = 0; i < done.length(); i++) {
                // remove returns null for ids that are not pending, such as unknown or already
                // removed ones, so only real removals are logged.
                if (mPendingOrders.remove(done.optString(i)) != null) {
                    Log.d("OrderAction order done:" + done.optString(i));
                }
            }
        } else {
            Log.e("OrderAction getOrderStatus failed:" + result.getMessage());
        }
        // An explicit iterator allows removal while looping; removing through the map inside a
        // for-each loop would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, Integer>> iterator = mPendingOrders.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            // With times set to 3, counts go 1, 2, 3 over three polls, so an order still pending
            // after its third query meets 3 >= 3 and is dropped here.
            if (entry.getValue() >= times) {
                Log.e("OrderAction order still pending after " + times + " queries:" + entry.getKey());
                iterator.remove();
            }
        }
    }
}
