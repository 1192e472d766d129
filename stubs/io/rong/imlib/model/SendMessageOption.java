// Stand-in for the RongCloud IM SDK's send options (not served).
package io.rong.imlib.model;

public class SendMessageOption {
    private boolean mVoIPPush;

    public void setVoIPPush(boolean voIPPush) {
        mVoIPPush = voIPPush;
    }
}
