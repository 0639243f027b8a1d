/*
 * Runs a polling loop that reloads the home fragment's data about every three seconds. It
 * coordinates with the fragment through the shared lock object and the loading and paused flags,
 * and it keeps cycling until paused becomes true.
 */
package com.caldetec.mobile.ui.fragment;

import com.caldetec.mobile.net.ApiClient;

/**
 * 首页数据定时刷新方法
 */
class AutoRefreshTask implements Runnable {
    final HomeFragmentNew home;

    AutoRefreshTask(HomeFragmentNew fragment) {
        home = fragment;
    }

    @Override
    public void run() {
        synchronized (home.lock){
            while (!home.loading && !home.paused) {
                try {
                    // Waits up to 300 ms and gives up the lock meanwhile; an interrupt is only
                    // printed, and the cycle goes on to reload anyway.
                    home.lock.wait(300);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                home.loading = true;
                home.initData();
                ApiClient.log("ysl", "定时更新--------------------");
                try {
                    Thread.sleep(3000); // 3s刷新一次
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                home.loading = false;
            }
        }
    }
}
