/*
 * Builds the personal-center page and sends its menu taps to the login, registration, account,
 * deposit, withdrawal, message, VIP and more screens, based on ApiClient's login and account
 * state. The view is inflated once and reused. Every resume reads the login state again to switch
 * between the login prompt and the logged-in header with the user's name. A withdrawal first goes
 * through an account check whose reply is handled by MineAuthCallback.
 */
package com.caldetec.mobile.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.mobile.BaseFragment;
import com.caldetec.mobile.R;
import com.caldetec.mobile.net.ApiClient;
import com.caldetec.mobile.ui.activity.InputMoneyActivity;
import com.caldetec.mobile.ui.activity.LoginByPwdActivity;
import com.caldetec.mobile.ui.activity.MoreAcitivity;
import com.caldetec.mobile.ui.activity.MyMessageActivity;
import com.caldetec.mobile.ui.activity.RegisterTwoActivity;
import com.caldetec.mobile.ui.activity.UserCenterActivity;
import com.caldetec.mobile.ui.activity.VipServiceListActivity;

/**
 * 个人中心界面
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 最近一次创建视图的实例
     */
    public static MineFragment current;
    private View rootView;
    /**
     * 头像
     */
    private ImageView headImage;
    /**
     * 登录
     */
    private TextView loginText;
    /**
     * 欢迎XXX
     */
    private TextView welcomeText;
    /**
     * 我要充值
     */
    private LinearLayout inputMoneyLayout;
    /**
     * 我要提款
     */
    private LinearLayout outMoneyLayout;
    /**
     * 我的消息
     */
    private LinearLayout myMessageLayout;
    /**
     * VIP 服务
     */
    private LinearLayout vipServiceLayout;
    /**
     * 更多菜单
     */
    private LinearLayout moreLayout;
    /**
     * 登录成功的布局
     */
    private LinearLayout loggedInLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, null);
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Reassigned on every view creation and never cleared here, so it refers to the latest
        // instance that created its view.
        current = this;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login can change while other screens are open, so the header is rebuilt on each resume
        // rather than once in initViews.
        if (ApiClient.isLoggedIn()) {
            updateLoggedInView();
            initData();
        } else {
            showLoggedOutView();
        }
    }

    @Override
    protected void initViews() {
        TextView titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleText.setText(getActivity().getResources().getString(R.string.app_name));
        headImage = rootView.findViewById(R.id.img_head);
        loginText = rootView.findViewById(R.id.tv_login);
        welcomeText = rootView.findViewById(R.id.tv_welcome);
        loggedInLayout = rootView.findViewById(R.id.layout_loginok);
        inputMoneyLayout = rootView.findViewById(R.id.layout_input_money);
        outMoneyLayout = rootView.findViewById(R.id.layout_out_money);
        myMessageLayout = rootView.findViewById(R.id.layout_my_message);
        vipServiceLayout = rootView.findViewById(R.id.layout_vip_service);
        moreLayout = rootView.findViewById(R.id.layout_more);
        loginText.setOnClickListener(this);
        loggedInLayout.setOnClickListener(this);
        inputMoneyLayout.setOnClickListener(this);
        outMoneyLayout.setOnClickListener(this);
        myMessageLayout.setOnClickListener(this);
        vipServiceLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    /**
     * 显示已登录的布局
     */
    private void updateLoggedInView() {
        loginText.setVisibility(View.GONE);
        loggedInLayout.setVisibility(View.VISIBLE);
        // Logs the MT4 status and level, which are the values the VIP entry later branches on.
        ApiClient.log("ysl", "MT4：" + ApiClient.getMt4Status() + "| Level：" + ApiClient.getLevel());
    }

    private void showLoggedOutView() {
        loginText.setVisibility(View.VISIBLE);
        loggedInLayout.setVisibility(View.GONE);
    }

    /**
     * The welcome text is the welcome_login string followed by the user name, or by 用户 when
     * ApiClient has no name; onResume calls this only when the user is logged in.
     */
    @Override
    protected void initData() {
        //显示用户名
        welcomeText.setText(getResources().getString(R.string.welcome_login)
                + (TextUtils.isEmpty(ApiClient.getUserName()) ? "用户" : ApiClient.getUserName())
        );
    }

    /**
     * 点击提款的时候，先校验账户。
     */
    private void verifyAccount() {
        //加载 Loading 框
        showLoadingDialog("校验中...");
        // The loading dialog is shown before the request, and the reply, whether success or
        // failure, goes to MineAuthCallback.
        ApiClient.getNameAuthInfo(new MineAuthCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                //进入登录页面
                startActivity(new Intent(getActivity(), LoginByPwdActivity.class));
                break;
            // An empty user name is treated as unfinished registration, so the tap opens
            // RegisterTwoActivity instead of the user center.
            case R.id.layout_loginok:
                //如果没有用户名，进入注册页面，否则进入个人中心页面
                startActivity(TextUtils.isEmpty(ApiClient.getUserName()) ? new Intent(getActivity(), RegisterTwoActivity.class) : new Intent(getActivity(), UserCenterActivity.class));
                break;
            case R.id.layout_input_money:
                // Nested choice: a logged-out user gets the login screen, a logged-in user without
                // a name gets RegisterTwoActivity, and anyone else gets the deposit screen.
                startActivity(ApiClient.isLoggedIn() ? TextUtils.isEmpty(ApiClient.getUserName()) ? new Intent(getActivity(), RegisterTwoActivity.class) : new Intent(getActivity(), InputMoneyActivity.class) : new Intent(getActivity(), LoginByPwdActivity.class));
                break;
            case R.id.layout_out_money:
                // Same gating as the deposit entry, except that the last step runs the account
                // check instead of opening a screen directly.
                if (!ApiClient.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LoginByPwdActivity.class));
                } else if (TextUtils.isEmpty(ApiClient.getUserName())) {
                    startActivity(new Intent(getActivity(), RegisterTwoActivity.class));
                } else {
                    //校验账户
                    verifyAccount();
                }
                break;
            case R.id.layout_my_message:
                // Opens without any login check, unlike the entries around it.
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                break;
            case R.id.layout_vip_service:
                Intent intent;
                // The checks run in order and the first match wins. Authorized opens the VIP list.
                // Level "1" or user id 0 only shows a toast. MT4 status "0" opens registration.
                // Status "2" only shows a toast. Any other status opens the list. Example: not
                // authorized, level "3", id 42 and status "1" opens VipServiceListActivity.
                if (ApiClient.isLoggedIn()) {
                    if (ApiClient.isAuthorized()) {
                        intent = new Intent(getActivity(), VipServiceListActivity.class);
                    } else if ("1".equals(ApiClient.getLevel()) || ApiClient.getUserId() == 0L) {
                        showToast("您还不是VIP账户");
                        // Returning here skips startActivity, because intent has no value on the
                        // toast branches.
                        return;
                    } else if ("0".equals(ApiClient.getMt4Status())) {
                        intent = new Intent(getActivity(), RegisterTwoActivity.class);
                    } else if ("2".equals(ApiClient.getMt4Status())) {
                        showToast("您还没有注资激活账户");
                        return;
                    } else {
                        intent = new Intent(getActivity(), VipServiceListActivity.class);
                    }
                } else {
                    intent = new Intent(getActivity(), LoginByPwdActivity.class);
                }
                startActivity(intent);

                break;
            case R.id.layout_more:
                startActivity(new Intent(getActivity(), MoreAcitivity.class));
                break;
        }
    }
}
