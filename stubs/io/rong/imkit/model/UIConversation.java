// Stand-in for the RongCloud IM kit's list row model (not served): a kept conversation with the
// title that the user or group info gives it.
package io.rong.imkit.model;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private final Conversation mConversation;
    private final String mTitle;

    public UIConversation(Conversation conversation) {
        mConversation = conversation;
        String id = conversation.getTargetId();
        String name = null;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().getGroupInfo(id);
            name = group == null ? null : group.getName();
        } else {
            UserInfo user = RongIM.getInstance().getUserInfo(id);
            name = user == null ? null : user.getName();
        }
        mTitle = name == null || name.isEmpty() ? id : name;
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public String getUIConversationTitle() {
        return mTitle;
    }
}
