// Stand-in for the RongCloud IM kit's unread-count observer (not served).
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
