// Stand-in for the Polyv video SDK's IPolyvOnPreparedListener2 (not served); PolyvVideoView calls it on the main thread.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreparedListener2 {

    void onPrepared();
}
