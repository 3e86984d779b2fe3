// Stand-in for the Polyv video SDK's IPolyvVideoView (not served): the player a media controller
// is given (PolyvVideoView).
package com.easefun.polyvsdk.video;

public interface IPolyvVideoView {
}
