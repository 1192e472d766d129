// Stand-in for the video-call SDK's channel query result (not served).
package com.zenrimex.cloud;

public class JCMediaChannelQueryInfo {
}
