// Stand-in for the Polyv video SDK's PolyvBaseMediaController (not served): the base of the app's
// player controls; PolyvVideoView.setMediaController hands itself over with setMediaPlayer.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PolyvBaseMediaController extends FrameLayout {

    public PolyvBaseMediaController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setMediaPlayer(IPolyvVideoView player);

    public abstract void setAnchorView(View view);

    public abstract boolean isShowing();

    public abstract void show();

    public abstract void show(int timeout);

    public abstract void hide();
}
