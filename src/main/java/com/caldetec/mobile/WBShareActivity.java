package com.caldetec.mobile;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博
 * 用于接收分享微博之后返回设置
 */

public class WBShareActivity extends WBShareCallBackActivity {
}
