// Stand-in for the Polyv video SDK's IPolyvOnCompletionListener2 (not served); PolyvVideoView calls it on the main thread.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnCompletionListener2 {

    void onCompletion();
}
