// Stand-in for Umeng social share (com.umeng.socialize.PlatformConfig): platform keys are not used by the stand-in.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setSinaWeibo(String key, String secret) {
    }

    public static void setWeixin(String appId, String secret) {
    }
}
