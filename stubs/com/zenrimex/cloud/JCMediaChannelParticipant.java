// Stand-in for the video-call SDK's channel participant (not served).
package com.zenrimex.cloud;

public class JCMediaChannelParticipant {
    /** What changed about a participant, as reported to JCMediaChannelCallback. */
    public static class ChangeParam {
    }
}
