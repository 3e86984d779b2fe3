// Stand-in for Umeng Share's UMImage (share-core, not served): an image to share (URL, resource or
// bitmap), with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private UMImage thumb;

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
