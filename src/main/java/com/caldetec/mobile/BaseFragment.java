/*
 * Fragment counterpart of the activity base class. It reports resume and pause to Umeng analytics
 * against the host activity, owns a Gson and a five-thread executor that is shut down in
 * onDestroy, and offers the same toast, loading-dialog and list-footer helpers. Every helper
 * reaches the host through getActivity(), so it must be called only while the fragment is
 * attached; when detached, getActivity() returns null and the helpers throw.
 */
package com.caldetec.mobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.view.LoadingDialog;
import com.caldetec.mobile.util.ToastUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseFragment extends Fragment {
    private LoadingDialog dialog;
    protected Gson gson = new Gson();
    /**
     * Each fragment instance has its own pool of five threads, shut down when it is destroyed.
     */
    protected ExecutorService executor = Executors.newFixedThreadPool(5);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    /**
     * 显示提示信息
     *
     * @param msg
     */
    public void showToast(String msg) {
        // Null or empty messages are ignored; a toast already showing is cancelled so the new one
        // replaces it.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.cancelToast();
            ToastUtils.showToastWithDuration(getActivity().getBaseContext(), msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 显示提示框
     *
     * @param msg
     */
    protected void showLoadingDialog(String msg) {
        // One dialog is built on the host activity and reused, so later calls only swap the
        // message and show it again.
        if (dialog == null) {
            dialog = new LoadingDialog(getActivity(), R.style.dialog); //自定义dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.setMessage(msg);
        // The dialog is not shown while the host is finishing, because a window can no longer be
        // added for it.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 关闭提示框
     */
    public void dismissLoadingDialog() {
        // isDestroyed needs API 17 or later; nothing happens if the dialog was never created or is
        // hidden.
        if (!getActivity().isDestroyed() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 首次加载尾部
     *
     * @param mRecyclerView
     */
    public void loadMoreFooter(LRecyclerView mRecyclerView, int pageSize) {
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
        // Loading means a page request is already running, so a second load is skipped.
        if (state == LoadingFooter.State.Loading) {
            ApiClient.log("ysl", "上拉加载等待中...！");
        } else {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
        }
    }

    /**
     * 下拉刷新完成
     */
    public void finishRefresh(LRecyclerView mRecyclerView, LRecyclerViewAdapter mLRecyclerViewAdapter) {
        // The footer returns to Normal after the refresh so load-more can fire again, and the
        // adapter is notified last.
        mRecyclerView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }
}
