/*
 * Shares a web link to WeChat through the Umeng SDK, either to the moments feed or to a single
 * chat. Each public method checks that WeChat is installed and supported, then builds a UMWeb with
 * a title, a description and an optional thumbnail. It then starts a ShareAction on the given
 * activity. The methods differ only in where the thumbnail comes from: a URL string, a drawable
 * resource id or a Bitmap. Every share reports to one static listener, which shows a toast for
 * success, failure or cancellation.
 */
package com.mirorix.calligraphy.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sydevo.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {
    /**
     * One listener instance serves every share call. onStart has an empty body, so a toast appears
     * only when a share finishes.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showToast("分享取消");
        }
    };

    /**
     * mactivity
     * title   分享的标题
     * describe   分享的描述
     * shareurl    分享的 跳转网络地址
     * picurl      分享的显示网络图片的地址
     * scence      传入的是分享到微信朋友圈还是分享到好友 传入0或1
    */
    public static void shareToWeChat(Activity mactivity, String title, String describe, String shareurl, String picurl, int scence) {
        // The install check runs before the support check, so a missing app gets the install
        // prompt rather than the update prompt. Either failure returns before any share is built.
        if (!UMShareAPI.get(mactivity).isInstall(mactivity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showToast("请先安装微信应用");
            return;
        }
        if (!UMShareAPI.get(mactivity).isSupport(mactivity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showToast("请先更新微信应用");
            return;
        }

        UMWeb web = new UMWeb(shareurl);
        web.setTitle(title);//标题
        web.setDescription(describe);//描述
        // TextUtils.isEmpty also treats null as empty, so a null or empty picurl shares the link
        // with no thumbnail.
        if (!TextUtils.isEmpty(picurl)){
            UMImage image = new UMImage(mactivity, picurl);
            web.setThumb(image);  //缩略图
        }
        // Only 0 selects the moments feed (WEIXIN_CIRCLE). 1 and every other value go to a single
        // chat (WEIXIN).
        if (scence == 0) {
            new ShareAction(mactivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                    .setCallback(shareListener).share();
        } else {
            new ShareAction(mactivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                    .setCallback(shareListener).share();
        }
    }

    /**
     * Follows the same flow as shareToWeChat, but the thumbnail comes from an app drawable
     * resource. 0 is taken as no image, because 0 is never a valid resource id.
     */
    public static void shareToWeChatResId(Activity mactivity, String title, String describe, String shareurl, int picResId, int scence) {
        if (!UMShareAPI.get(mactivity).isInstall(mactivity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showToast("请先安装微信应用");
            return;
        }
        if (!UMShareAPI.get(mactivity).isSupport(mactivity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showToast("请先更新微信应用");
            return;
        }
        UMWeb web = new UMWeb(shareurl);
        web.setTitle(title);//标题
        web.setDescription(describe);//描述
        if (picResId!= 0){
            UMImage image = new UMImage(mactivity, picResId);
            web.setThumb(image);  //缩略图
        }
        if (scence == 0) {
            new ShareAction(mactivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                    .setCallback(shareListener).share();
        } else {
            new ShareAction(mactivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                    .setCallback(shareListener).share();
        }
    }

    /**
     * Follows the same flow with an in-memory Bitmap as the thumbnail. A null bitmap leaves the
     * link without one, and scence follows the same 0-versus-other rule.
     */
    public static void shareToWeChatBitmap(Activity mactivity, String title, String describe, String shareurl, Bitmap bitmap, int scence) {
        if (!UMShareAPI.get(mactivity).isInstall(mactivity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showToast("请先安装微信应用");
            return;
        }
        if (!UMShareAPI.get(mactivity).isSupport(mactivity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showToast("请先更新微信应用");
            return;
        }
        UMWeb web = new UMWeb(shareurl);
        web.setTitle(title);//标题
        web.setDescription(describe);//描述
        if (bitmap != null){
            UMImage image = new UMImage(mactivity, bitmap);
            web.setThumb(image);  //缩略图
        }
        if (scence == 0) {
            new ShareAction(mactivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                    .setCallback(shareListener).share();
        } else {
            new ShareAction(mactivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                    .setCallback(shareListener).share();
        }
    }
}
