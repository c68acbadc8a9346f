// Stand-in for the unavailable analytics service com.umeng.analytics: nothing is sent; it only remembers the signed-in id.
package com.umeng.analytics;

public class MobclickAgent {

    private static String sProfileId;

    public static void onProfileSignIn(String id) {
        sProfileId = id;
    }
}
