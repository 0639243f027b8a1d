/*
 * Background loop for the stock screen. While it holds the activity's lock, it posts
 * StockRefreshRunnable to the UI thread and then sleeps. The loop condition reads the fetching and
 * paused flags, which it shares with the activity.
 */
package com.caldetec.mobile.ui.activity;

import com.caldetec.mobile.net.ApiClient;

//每3秒更新一次
class StockRefreshTask implements Runnable {

    final StockActivity activity;

    StockRefreshTask(StockActivity stockActivity) {
        activity = stockActivity;
    }

    @Override
    public void run() {
        //此处必须要用activity中定义好的锁对象
        synchronized (activity.lock) {
            //如果没有在获取数据，并且页面没有暂停，就获取最新行情
            while (!activity.fetching && !activity.paused) {
                try {
                    // wait(300) gives up the lock for up to 300 ms so other code synchronized on
                    // it can run; the Thread.sleep below keeps the lock held.
                    activity.lock.wait(300L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // fetching is true only during the post and the 3-second sleep, and is reset
                // before the loop condition is checked again.
                activity.fetching = true;
                activity.runOnUiThread(new StockRefreshRunnable(this));

                ApiClient.log("ysl", "分时图定时更新--------------------");

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.fetching = false;
            }
        }
    }
}
