// Stand-in for the RongCloud IM kit's group notification data (not served).
package io.rong.imkit.model;

import java.util.ArrayList;
import java.util.List;

public class GroupNotificationMessageData {
    private String mOperatorNickname;
    private String mTargetGroupName;
    private long mTimestamp;
    private final List<String> mTargetUserIds = new ArrayList<String>();
    private final List<String> mTargetUserDisplayNames = new ArrayList<String>();
    private String mOldCreatorId;
    private String mOldCreatorName;
    private String mNewCreatorId;
    private String mNewCreatorName;

    public void setOperatorNickname(String operatorNickname) {
        mOperatorNickname = operatorNickname;
    }

    public void setTargetGroupName(String targetGroupName) {
        mTargetGroupName = targetGroupName;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public List<String> getTargetUserIds() {
        return mTargetUserIds;
    }

    public List<String> getTargetUserDisplayNames() {
        return mTargetUserDisplayNames;
    }

    public void setOldCreatorId(String oldCreatorId) {
        mOldCreatorId = oldCreatorId;
    }

    public void setOldCreatorName(String oldCreatorName) {
        mOldCreatorName = oldCreatorName;
    }

    public void setNewCreatorId(String newCreatorId) {
        mNewCreatorId = newCreatorId;
    }

    public void setNewCreatorName(String newCreatorName) {
        mNewCreatorName = newCreatorName;
    }
}
