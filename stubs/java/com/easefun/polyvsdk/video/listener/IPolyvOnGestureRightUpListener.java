// Stand-in for the Polyv video SDK's IPolyvOnGestureRightUpListener (not served): called by PolyvVideoView
// for each step of the gesture, with start = first call of the gesture, end = finger lifted.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightUpListener {

    void callback(boolean start, boolean end);
}
