// Stand-in for the RongCloud IM kit's conversation list screen (not served): a support Fragment
// showing layout rc_fr_conversationlist, whose list rc_list holds the kept conversations of the
// uri's types (its query names, e.g. ?private=false; all chat types when none), loaded through
// getConversationList on resume and again on each change the kit posts. A tap opens the
// conversation unless the app's ConversationListBehaviorListener takes it.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ConversationListAdapter.OnPortraitItemClick {
    public interface IActionBarHandler {
        void onUnreadCountChanged(int count);
    }

    private static final Conversation.ConversationType[] CHAT_TYPES = {
            Conversation.ConversationType.PRIVATE, Conversation.ConversationType.DISCUSSION,
            Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM,
            Conversation.ConversationType.CUSTOMER_SERVICE, Conversation.ConversationType.PUBLIC_SERVICE,
            Conversation.ConversationType.APP_PUBLIC_SERVICE};

    private Uri mUri;
    private Conversation.ConversationType[] mTypes = CHAT_TYPES;
    private ListView mList;
    private ConversationListAdapter mAdapter;
    private IActionBarHandler mActionBarHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RongIM.getInstance().getEventBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
        mList = (ListView) view.findViewById(R.id.rc_list);
        mList.setOnItemClickListener(this);
        mList.setOnItemLongClickListener(this);
        setAdapter(onResolveAdapter(getActivity()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment(getUri());
    }

    protected void initFragment(Uri uri) {
        Bundle query = obtainUriBundle(uri);
        List<Conversation.ConversationType> types = new ArrayList<Conversation.ConversationType>();
        for (Conversation.ConversationType type : CHAT_TYPES) {
            if (query.containsKey(type.name().toLowerCase(Locale.US))) {
                types.add(type);
            }
        }
        mTypes = types.isEmpty() ? CHAT_TYPES : types.toArray(new Conversation.ConversationType[types.size()]);
    }

    /** The uri's query parameters, by name. */
    protected Bundle obtainUriBundle(Uri uri) {
        Bundle bundle = new Bundle();
        if (uri != null) {
            for (String name : uri.getQueryParameterNames()) {
                bundle.putString(name, uri.getQueryParameter(name));
            }
        }
        return bundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onDestroy() {
        RongIM.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public void setActionBarHandler(IActionBarHandler handler) {
        mActionBarHandler = handler;
    }

    protected IActionBarHandler getActionBarHandler() {
        return mActionBarHandler;
    }

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
        if (mList != null) {
            mList.setAdapter(adapter);
        }
    }

    public ConversationListAdapter onResolveAdapter(Context context) {
        ConversationListAdapter adapter = new ConversationListAdapter(context);
        adapter.setOnPortraitItemClick(this);
        return adapter;
    }

    public void getConversationList(Conversation.ConversationType[] conversationTypes,
                                    final IHistoryDataResultCallback<List<Conversation>> callback, boolean ts) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                callback.onResult(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError();
            }
        }, conversationTypes);
    }

    private void reload() {
        if (mAdapter == null) {
            return;
        }
        getConversationList(mTypes, new IHistoryDataResultCallback<List<Conversation>>() {
            @Override
            public void onResult(List<Conversation> conversations) {
                List<UIConversation> items = new ArrayList<UIConversation>();
                for (Conversation conversation : conversations) {
                    UIConversation item = new UIConversation(conversation);
                    onUIConversationCreated(item);
                    items.add(item);
                }
                mAdapter.setItems(items);
                onFinishLoadConversationList(items.size());
                onUnreadCountChanged();
            }

            @Override
            public void onError() {
            }
        }, false);
    }

    public void onUIConversationCreated(UIConversation conversation) {
    }

    public void onFinishLoadConversationList(int listSize) {
    }

    /** Tells the action bar handler the unread total of the listed conversations. */
    public void onUnreadCountChanged() {
        if (mActionBarHandler == null || mAdapter == null) {
            return;
        }
        int count = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            count += mAdapter.getItem(i).getConversation().getUnreadMessageCount();
        }
        mActionBarHandler.onUnreadCountChanged(count);
    }

    public void updateListItem(UIConversation conversation) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Scrolls to the first conversation with unread messages. */
    public void focusUnreadItem() {
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            if (mAdapter.getItem(i).getConversation().getUnreadMessageCount() > 0) {
                mList.setSelection(i + mList.getHeaderViewsCount());
                return;
            }
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onRestoreUI() {
        reload();
    }

    /** The stand-in lists every conversation on its own row. */
    public boolean getGatherState(Conversation.ConversationType conversationType) {
        return false;
    }

    public boolean shouldUpdateConversation(Message message, int left) {
        return Arrays.asList(mTypes).contains(message.getConversationType());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation item = (UIConversation) parent.getItemAtPosition(position);
        RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
        if (listener == null || !listener.onConversationClick(getActivity(), view, item)) {
            Conversation conversation = item.getConversation();
            RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                    conversation.getTargetId(), item.getUIConversationTitle());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
        return listener != null && listener.onConversationLongClick(getActivity(), view, (UIConversation) parent.getItemAtPosition(position));
    }

    @Override
    public void onPortraitItemClick(View view, UIConversation conversation) {
        RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
        if (listener != null) {
            listener.onConversationPortraitClick(getActivity(), conversation.getConversation().getConversationType(),
                    conversation.getConversation().getTargetId());
        }
    }

    @Override
    public boolean onPortraitItemLongClick(View view, UIConversation conversation) {
        RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
        return listener != null && listener.onConversationPortraitLongClick(getActivity(),
                conversation.getConversation().getConversationType(), conversation.getConversation().getTargetId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message message) {
        if (shouldUpdateConversation(message, 0)) {
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfo user) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Group group) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ConversationTopEvent topEvent) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ConversationNotificationEvent notificationEvent) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ConversationRemoveEvent removeEvent) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ConversationUnreadEvent event) {
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.MessagesClearEvent event) {
        reload();
    }

    public void onEventMainThread(Event.SyncReadStatusEvent event) {
    }

    public void onEventMainThread(Event.ReadReceiptEvent event) {
    }

    public void onEventMainThread(Event.AudioListenedEvent event) {
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
    }

    public void onEventMainThread(Event.MessageLeftEvent event) {
    }

    public void onEventMainThread(Event.MessageRecallEvent event) {
    }

    public void onEventMainThread(Event.RemoteMessageRecallEvent event) {
    }

    public void onEventMainThread(Event.ConnectEvent event) {
    }

    public void onEventMainThread(Event.CreateDiscussionEvent event) {
    }

    public void onEventMainThread(Event.DraftEvent event) {
    }

    public void onEventMainThread(Discussion discussion) {
    }

    public void onEventMainThread(GroupUserInfo groupUserInfo) {
    }

    public void onEventMainThread(PublicServiceProfile profile) {
    }

    public void onEventMainThread(Event.PublicServiceFollowableEvent event) {
    }

    public void onEventMainThread(Event.ClearConversationEvent event) {
    }

    public void onEventMainThread(Event.MessageDeleteEvent event) {
    }

    public void onEventMainThread(Event.OnMessageSendErrorEvent event) {
    }

    public void onEventMainThread(Event.QuitDiscussionEvent event) {
    }

    public void onEventMainThread(Event.QuitGroupEvent event) {
    }
}
