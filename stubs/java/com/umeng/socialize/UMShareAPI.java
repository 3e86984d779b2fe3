// Stand-in for Umeng Share's UMShareAPI (share-core / share-wx, not served). This machine has no
// WeChat app: isInstall and isSupport answer false for every platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The served Umeng common SDK (9.x) looks this field up to tell a share SDK of 7.1.0 or later. */
    private static boolean isZyb;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public boolean isSupport(Activity activity, SHARE_MEDIA platform) {
        return false;
    }
}
