// Stand-in for Umeng social share (com.umeng.socialize.media.WBShareCallBackActivity): Sina Weibo return screen, closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
