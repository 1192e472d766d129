/*
 * Extends the Rong IM kit's conversation list fragment. Conversations and incoming messages whose
 * target id contains "MLSD" or "GST" are kept out of the list, and most other overrides just pass
 * through to the superclass. onCreateView builds the header: it finds the unread-count and alert
 * views, registers with EventBus, restores their state from SharedPreUtils, and routes the header
 * rows and a popup menu to onClick, which maps view ids to activities. A sticky RedDotBean event
 * keeps the count and alert text in step, and tapping the system-message row zeroes the stored
 * values and posts a cleared event. Being kicked offline by another client logs out, stops push
 * and restarts at the registration screen.
 */
package com.quaridor.yunchart.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quaridor.bean.bean.RedDotBean;
import com.quaridor.loginactivity.RegistActivity;
import com.quaridor.qr_codescan.MipcaActivityCapture;
import com.quaridor.util.SharedPreUtils;
import com.quaridor.util.ToastUtil;
import com.quaridor.yab.R;
import com.quaridor.yunchart.logoin.LogoutHelper;
import com.quaridor.yunchart.ovactivity.FriRequestActivity;
import com.quaridor.yunchart.ovactivity.GuanZhu2Activity;
import com.quaridor.yunchart.ovactivity.LianXiRenActivity;
import com.quaridor.yunchart.ovactivity.LookMeActivity;
import com.quaridor.yunchart.ovactivity.NewLinActivity;
import com.quaridor.yunchart.ovactivity.SearchActivity;
import com.quaridor.yunchart.ovactivity.XiaoXiActivity;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, long-click and portrait listener, so the adapter callbacks and header or
 * popup clicks all come back through the overrides and the onClick switch below.
 */
public class MyConversationListFragment extends ConversationListFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ConversationListAdapter.OnPortraitItemClick, View.OnClickListener {


    /**
     * Header text showing the latest alert, or placeholder text when there is none; found in
     * onCreateView and may be null until then.
     */
    private TextView mContent;
    /**
     * Header badge holding the unread notification count, hidden when the count is zero or less.
     */
    private TextView mNum;
    private RelativeLayout mAllGuanzhu;
    private RelativeLayout mKanguo;
    private RelativeLayout mNew;
    private RelativeLayout mFriendR;
    /**
     * Kept in a field so the dialog's own button handlers can dismiss it.
     */
    private AlertDialog mAlertDialog;
    private TextView mQunliao;
    private TextView mHaoyou;
    private TextView mGuanzhu;
    private TextView mSaoyisao;
    /**
     * Popup content view and window are rebuilt on every showPopUp call, so these fields always
     * refer to the most recently opened popup.
     */
    private View mInflate;
    private PopupWindow mPopupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Queries RongIMClient directly and ignores ts, filtering the result before it reaches the
     * kit. For example, ids "u1", "MLSD2" and "xGSTy" yield a list holding only "u1". If the SDK
     * returns a null list, the callback receives neither onResult nor onError.
     */
    @Override
    public void getConversationList(Conversation.ConversationType[] conversationType, final IHistoryDataResultCallback<List<Conversation>> callback, boolean ts) {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (callback != null) {
                    if (conversations != null) {
                        List<Conversation> conversationList = new ArrayList<Conversation>();
                        for (Conversation conversation : conversations) {
                            // contains is a case-sensitive substring test, so a marker anywhere in
                            // the id excludes the conversation, not only at the start.
                            if (!conversation.getTargetId().contains("MLSD") && !conversation.getTargetId().contains("GST")) {
                                conversationList.add(conversation);
                            }
                        }
                        callback.onResult(conversationList);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // An error is forwarded without the error code, because this callback interface's
                // onError takes no argument.
                if (callback != null) {
                    callback.onError();
                }

            }
        }, conversationType);
    }

    @Override
    public void focusUnreadItem() {
        super.focusUnreadItem();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    protected Bundle obtainUriBundle(Uri uri) {
        return super.obtainUriBundle(uri);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestoreUI() {
        super.onRestoreUI();
    }

    @Override
    public void setActionBarHandler(IActionBarHandler handler) {
        super.setActionBarHandler(handler);
    }

    @Override
    protected IActionBarHandler getActionBarHandler() {
        return super.getActionBarHandler();
    }

    @Override
    public Uri getUri() {
        return super.getUri();
    }

    /**
     * Leaves outState untouched and does not call the superclass, so this fragment adds nothing to
     * the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setUri(Uri uri) {
        super.setUri(uri);
    }

    @Override
    public void setAdapter(ConversationListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return super.onResolveAdapter(context);
    }

    @Override
    public void onEventMainThread(Event.SyncReadStatusEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.ReadReceiptEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.AudioListenedEvent event) {
        super.onEventMainThread(event);
    }

    /**
     * Applies the same target-id filter to live messages, so a new message for a filtered id
     * cannot add or refresh a row that getConversationList left out. Returning false skips the
     * superclass's own checks entirely.
     */
    @Override
    public boolean shouldUpdateConversation(Message message, int left) {
        if (!message.getTargetId().contains("MLSD") && !message.getTargetId().contains("GST")) {
            return super.shouldUpdateConversation(message, left);
        }
        return false;
    }

    @Override
    public void onUnreadCountChanged() {
        super.onUnreadCountChanged();
    }

    @Override
    public void onFinishLoadConversationList(int listSize) {
        super.onFinishLoadConversationList(listSize);
    }

    @Override
    public void onUIConversationCreated(UIConversation conver) {
        super.onUIConversationCreated(conver);
    }

    @Override
    public void updateListItem(UIConversation uiConversation) {
        super.updateListItem(uiConversation);
    }

    @Override
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.MessageLeftEvent leftEvent) {
        super.onEventMainThread(leftEvent);
    }

    @Override
    public void onEventMainThread(Event.MessageRecallEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.RemoteMessageRecallEvent event) {
        super.onEventMainThread(event);
    }

    /**
     * Null messages are dropped before getTargetId is called. Filtered ids never reach the
     * superclass handler, so they neither create rows nor change the list.
     */
    @Override
    public void onEventMainThread(Message message) {
        if (message != null) {
            if (!message.getTargetId().contains("MLSD") && !message.getTargetId().contains("GST")) {
                super.onEventMainThread(message);
            }
        }
    }

    /**
     * The superclass sees every status first. Only KICKED_OFFLINE_BY_OTHER_CLIENT triggers the
     * extra steps: show a toast, log out, store "Y" under "isEext", stop JPush, then launch
     * RegistActivity.
     */
    @Override
    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        super.onEventMainThread(status);
        if (status.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            ToastUtil.show("账户在其他设备登录");
            LogoutHelper.logout(getContext());
            SharedPreUtils.putString("isEext", "Y", getContext());
            JPushInterface.stopPush(getContext());
            LogoutHelper.logout(getContext());
            Intent intent = new Intent(getContext(), RegistActivity.class);
            // NEW_TASK with CLEAR_TASK finishes the current task's activities, so Back cannot
            // return to the conversation list after the forced logout.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onEventMainThread(Event.ConnectEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.CreateDiscussionEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.DraftEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Group group) {
        super.onEventMainThread(group);
    }

    @Override
    public void onEventMainThread(Discussion discussion) {
        super.onEventMainThread(discussion);
    }

    @Override
    public void onEventMainThread(GroupUserInfo userInfo) {
        super.onEventMainThread(userInfo);
    }

    @Override
    public void onEventMainThread(UserInfo user) {
        super.onEventMainThread(user);
    }

    @Override
    public void onEventMainThread(PublicServiceProfile publicServiceProfile) {
        super.onEventMainThread(publicServiceProfile);
    }

    @Override
    public void onEventMainThread(Event.PublicServiceFollowableEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.ConversationUnreadEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.ConversationTopEvent topEvent) {
        super.onEventMainThread(topEvent);
    }

    @Override
    public void onEventMainThread(Event.ConversationRemoveEvent removeEvent) {
        super.onEventMainThread(removeEvent);
    }

    @Override
    public void onEventMainThread(Event.ClearConversationEvent evnet) {
        super.onEventMainThread(evnet);
    }

    @Override
    public void onEventMainThread(Event.MessageDeleteEvent deleteEvent) {
        super.onEventMainThread(deleteEvent);
    }

    @Override
    public void onEventMainThread(Event.ConversationNotificationEvent notificationEvent) {
        super.onEventMainThread(notificationEvent);
    }

    @Override
    public void onEventMainThread(Event.MessagesClearEvent readStatusEvent) {
        super.onEventMainThread(readStatusEvent);
    }

    @Override
    public void onEventMainThread(Event.OnMessageSendErrorEvent messageSendErrorEvent) {
        super.onEventMainThread(messageSendErrorEvent);
    }

    @Override
    public void onEventMainThread(Event.QuitDiscussionEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(Event.QuitGroupEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onPortraitItemClick(View view, UIConversation uiConversation) {
        super.onPortraitItemClick(view, uiConversation);
    }

    @Override
    public boolean onPortraitItemLongClick(View view, UIConversation uiConversation) {
        return super.onPortraitItemLongClick(view, uiConversation);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return super.onItemLongClick(parent, view, position, id);
    }

    @Override
    public boolean getGatherState(Conversation.ConversationType conversationType) {
        return super.getGatherState(conversationType);
    }


    /**
     * Inflates a fresh menu each time it is opened and shows it below the anchor view, which is
     * the tv_add header view passed from onClick. Its items send their clicks to onClick, which
     * dismisses this window after starting an activity.
     */
    private void showPopUp(View view) {
        mInflate = LayoutInflater.from(getContext()).inflate(R.layout.popwindows_mune, null);
        mPopupWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);//这里挺重要的，默认false
        // Outside-touchable together with a non-null background lets a tap outside the popup
        // dismiss it. The empty BitmapDrawable is only there to give it a background.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(view);
        mQunliao = mInflate.findViewById(R.id.qunliao);
        mHaoyou = mInflate.findViewById(R.id.haoyou);
        mGuanzhu = mInflate.findViewById(R.id.guanzhu);
        mSaoyisao = mInflate.findViewById(R.id.saoyisao);

        mQunliao.setOnClickListener(this);
        mHaoyou.setOnClickListener(this);
        mGuanzhu.setOnClickListener(this);
        mSaoyisao.setOnClickListener(this);
    }


    /**
     * Header rows and popup items share this one switch. The three header rows just start an
     * activity. Popup items also dismiss mPopupWindow, which is set by then because their views
     * only exist inside a popup that showPopUp created. Ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_guanzhu: {
                Intent intent = new Intent(getContext(), GuanZhu2Activity.class);
                startActivity(intent);
            }
            break;
            case R.id.rl_kanguo: {
                Intent intent = new Intent(getContext(), LookMeActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.rl_new: {
                Intent intent = new Intent(getContext(), NewLinActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.tv_add:
                showPopUp(v);
                break;
            case R.id.haoyou:
                Intent intent1 = new Intent(getContext(), LianXiRenActivity.class);
                startActivity(intent1);
                mPopupWindow.dismiss();
                break;
            case R.id.guanzhu:
                Intent intent2 = new Intent(getContext(), SearchActivity.class);
                startActivity(intent2);
                mPopupWindow.dismiss();
                break;
            case R.id.saoyisao:
                // The activity receives the integer extra under the key "id", which must match
                // what that activity reads.
                Intent intent3 = new Intent(getContext(), MipcaActivityCapture.class).putExtra("id", 520);
                startActivity(intent3);
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Sticky MAIN-thread delivery means the latest RedDotBean also arrives on registration, not
     * only when it is posted. The view null checks skip updates when the layout lacks those views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDotBean redDotBean) {

        String alert = redDotBean.getAlert();
        int num = redDotBean.getNum();
        // Example: num 3 with an empty alert shows badge "3" and the placeholder text, while num 0
        // with alert "hi" hides the badge but still shows "hi". The count and the text are decided
        // independently here.
        if (num > 0) {
            if (mNum != null) {
                mNum.setVisibility(View.VISIBLE);
                mNum.setText(num + "");
            }
        } else {
            if (mNum != null) {
                mNum.setVisibility(View.GONE);
            }

        }
        if (!TextUtils.isEmpty(alert)) {
            if (mContent != null) {
                mContent.setText(alert);
            }
        } else {
            if (mContent != null) {
                mContent.setText("暂无内容");
            }

        }
    }


    /**
     * Unregisters here rather than in onDestroyView, matching the isRegistered guard in
     * onCreateView, so the subscription lasts for the whole fragment lifetime.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The superclass inflates the layout, and the header ids used below are looked up in that
        // same view tree.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mContent = view.findViewById(R.id.content);
        mNum = view.findViewById(R.id.num);
        // Registered after mContent and mNum are looked up. A sticky event delivered during this
        // call on the main thread then finds the views. The SharedPreUtils values applied below
        // run afterwards and override what that event set. A view made again before onDestroy
        // keeps the one registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // No null check here, so the layout must contain system_message, and likewise rl_guanzhu,
        // rl_kanguo, rl_new, tv_add and have_friendR further down.
        View systemMessage = view.findViewById(R.id.system_message);
        systemMessage.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // The stored count and alert are cleared before posting, so a view created later
                // reads zero. postSticky replaces the previous sticky RedDotBean, so late
                // subscribers also get the cleared state. Because this runs on the main thread,
                // this fragment's MAIN-mode subscriber gets the event at once and hides the badge
                // before the activity opens.
                RedDotBean redDotBean = new RedDotBean();
                SharedPreUtils.putInt("notificationNum", 0, getContext());
                SharedPreUtils.putString("notificationAlert", "", getContext());
                redDotBean.setIsRead("Y");
                redDotBean.setNum(0);
                redDotBean.setAlert("");
                EventBus.getDefault().postSticky(redDotBean);
                Intent intent = new Intent(getContext(), XiaoXiActivity.class);
                startActivity(intent);
            }
        });


        // Restores the badge from stored values. This is not the same rule as onMessageEvent: with
        // num 0 the alert is ignored and the placeholder shown, and with num above 0 but an empty
        // alert mContent keeps whatever text it already had, such as text set by the sticky event
        // during registration.
        int num = SharedPreUtils.getInt("notificationNum", getContext());
        String alert = SharedPreUtils.getString("notificationAlert", getContext());
        if (num > 0) {
            mNum.setVisibility(View.VISIBLE);
            mNum.setText(num + "");
            if (!TextUtils.isEmpty(alert)) {
                mContent.setText(alert);
            }
        } else {
            mNum.setVisibility(View.GONE);
            mContent.setText("暂无内容");
        }

        mAllGuanzhu = view.findViewById(R.id.rl_guanzhu);
        mKanguo = view.findViewById(R.id.rl_kanguo);
        mNew = view.findViewById(R.id.rl_new);
        mAllGuanzhu.setOnClickListener(this);
        mKanguo.setOnClickListener(this);
        mNew.setOnClickListener(this);
        view.findViewById(R.id.tv_add).setOnClickListener(this);
        mFriendR = view.findViewById(R.id.have_friendR);
        // The row is shown only when the stored "qingqiu" value is exactly "true". Any other or
        // absent value hides it.
        mFriendR.setVisibility("true".equals(SharedPreUtils.getString("qingqiu", getContext())) ? View.VISIBLE : View.GONE);
        // Opening the requests screen hides the row and stores "false", so it stays hidden the
        // next time the view is created until something stores "true" again.
        mFriendR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FriRequestActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                mFriendR.setVisibility(View.GONE);
                SharedPreUtils.putString("qingqiu", "false", getContext());
            }
        });
        mFriendR.setLongClickable(true);
        // Returning true consumes the long press, so the click listener does not also fire.
        // Choosing "是" hides the row only in this view and leaves "qingqiu" as stored, so the row
        // can reappear when the view is rebuilt.
        mFriendR.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                mAlertDialog = builder.setTitle("是否忽略")
                        .setNeutralButton("否",(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismisses through the field, which holds the dialog built in
                                // this same long-press call.
                                mAlertDialog.dismiss();
                            }
                        }))
                        .setPositiveButton("是",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mFriendR.setVisibility(View.GONE);
                                mAlertDialog.dismiss();
                            }
                        })
                        .create();
                mAlertDialog.show();

                return true;
            }
        });

        return view;
    }


}
