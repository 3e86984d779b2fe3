// Stand-in for zzhoujay RichText (com.zzhoujay.richtext:richtext, not served): shows an HTML text in a
// TextView through android.text.Html.fromHtml, links clickable. Images are not downloaded (Html shows
// its placeholder for <img>), so there is no image cache; initCacheDir, bind, showBorder and size are
// accepted and not used.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {

    public static void initCacheDir(Context context) {
    }

    public static Builder from(String html) {
        return new Builder(html);
    }

    public static class Builder {

        private final String html;

        Builder(String html) {
            this.html = html;
        }

        public Builder bind(Object tag) {
            return this;
        }

        public Builder showBorder(boolean showBorder) {
            return this;
        }

        public Builder size(int width, int height) {
            return this;
        }

        public void into(TextView textView) {
            textView.setText(Html.fromHtml(html == null ? "" : html));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
