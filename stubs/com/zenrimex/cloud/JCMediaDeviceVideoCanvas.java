// Stand-in for the video-call SDK's video canvas (not served); no video.
package com.zenrimex.cloud;

public class JCMediaDeviceVideoCanvas {
}
