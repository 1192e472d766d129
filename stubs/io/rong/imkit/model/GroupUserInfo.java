// Stand-in for the RongCloud IM kit's group member info (not served).
package io.rong.imkit.model;

public class GroupUserInfo {
    private final String mGroupId;
    private final String mUserId;
    private final String mNickname;

    public GroupUserInfo(String groupId, String userId, String nickname) {
        mGroupId = groupId;
        mUserId = userId;
        mNickname = nickname;
    }
}
